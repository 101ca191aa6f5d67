package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * The wave page's pager: one page, the VisualizerView tagged "vv_sea", which MediaHolder then
 * holds so that the play and pause buttons reach it.
 */
public class PlayerPagerAdapter extends PagerAdapter {
    public final Context context;

    public PlayerPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        VisualizerView view = new VisualizerView(context, new Visualizer.VisualConfig());
        view.setTag("vv_sea");
        container.addView(view);
        MediaHolder.visualizer = view;
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
