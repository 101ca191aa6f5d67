/*
 * Supplies the library's swipeable pages and their tab labels: getItem maps each position to a
 * fresh fragment, while the page count and titles come from LibraryTabsFragment.tabTitles, and
 * createTabView turns each title into a centered white text tab.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.R;

/**
 * The pages of LibraryTabsFragment, one per entry of its tabTitles, and the tab view of each.
 */
public class LibraryPagerAdapter extends FragmentPagerAdapter implements SmartTabLayout.TabProvider {

    public Context context;

    public LibraryPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 3 get the songs, artist, album and folder fragments; any higher position
        // gets the saved-playlists tab from newInstance(true).
        switch (position) {
            case 0:
                return new AllSongFragment();
            case 1:
                return new ArtistFragment();
            case 2:
                return new AlbumFragment();
            case 3:
                return new FolderFragment();
            default:
                return FolderFragment.newInstance(true);
        }
    }

    @Override
    public int getCount() {
        // The pager reaches only positions below this count, so the length of tabTitles decides
        // whether the default branch is ever used.
        return LibraryTabsFragment.tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return LibraryTabsFragment.tabTitles[position];
    }

    @Override
    public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
        TextView tab = new TextView(context);
        tab.setText(adapter.getPageTitle(position));
        tab.setGravity(Gravity.CENTER);
        tab.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // setPadding takes pixels, so the 32 on each side does not scale with screen density.
        tab.setPadding(32, 0, 32, 0);
        tab.setTextColor(ContextCompat.getColor(context, R.color.whitecolor));
        return tab;
    }
}
