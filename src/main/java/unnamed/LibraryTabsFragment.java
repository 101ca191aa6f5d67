/*
 * Shows a swipeable tab strip over a ViewPager. onCreateView inflates the layout and calls
 * setupTabs, which adds a custom tab header, attaches one LibraryPagerAdapter to both the pager
 * and the SmartTabLayout, and opens on initialTab. The pager, tab titles, starting tab and current
 * page index are static, so they are shared by all instances and readable from other code.
 * currentPage is kept up to date by the page-change listener.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.R;

public class LibraryTabsFragment extends Fragment {
    public View rootView;
    public static int currentPage = 0;
    public static ViewPager viewPager = null;
    public SmartTabLayout tabLayout = null;
    public static String[] tabTitles = new String[]{"Songs", "Artists", "Albums", "Folder", "Playlist"};
    public static int initialTab = 0;

    public LibraryTabsFragment() {
    }

    /**
     * Passes the text through the fragment arguments bundle under the key "text", so it survives
     * the system recreating the fragment.
     */
    public static LibraryTabsFragment newInstance(String text) {
        LibraryTabsFragment f = new LibraryTabsFragment();
        Bundle b = new Bundle();
        b.putString("text", text);
        f.setArguments(b);
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.mp3_fragment_text,
                container, false);

        setupTabs();

        return rootView;
    }

    public void setupTabs() {

        ViewGroup root = (ViewGroup) rootView.findViewById(R.id.tab);
        // The tab view is inflated with attachToRoot false and then added explicitly, so it gets
        // the container's layout params without being attached twice.
        root.addView(LayoutInflater.from(this.getActivity()).inflate(R.layout.mp3_custom_tab, root, false));
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        tabLayout = (SmartTabLayout) rootView.findViewById(R.id.viewpagertab);
        // The adapter gets the activity's fragment manager rather than this fragment's child
        // manager, so the page fragments are owned by the hosting activity.
        LibraryPagerAdapter adapter =
                new LibraryPagerAdapter(getActivity().getSupportFragmentManager(), getContext());
        tabLayout.setCustomTabView(adapter);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        // This runs after the adapter is set, because before that the pager has no pages to move
        // to.
        viewPager.setCurrentItem(initialTab);
        try {
            // The off-screen limit equals the number of tab titles (five), so every tab's page
            // stays alive instead of being rebuilt on each swipe.
            viewPager.setOffscreenPageLimit(tabTitles.length);
        } catch (Exception e) {
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {


            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                //this will give the current page when page is scrolled
                Log.e("#pagescroo", String.valueOf(position));
            }

            @Override
            public void onPageSelected(int position) {
                //this will give the position of the view pager
                Log.e("#pageselec", String.valueOf(position));
                // Records the selected tab in the shared static field, so other code can tell
                // which page is showing.
                currentPage = position;
            }
        });

    }
}
