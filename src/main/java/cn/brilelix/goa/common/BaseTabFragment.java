/*
 * Base for tab screens. setupViews builds the pager pages, then links the TabLayout to the
 * ViewPager. The subclass must assign tabs and viewpager before setupViews runs.
 */
package cn.brilelix.goa.common;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs over a ViewPager of fragments. Subclasses add their pages in setupViewPager, after calling
 * super, which makes a new adapter.
 */
public class BaseTabFragment extends Fragment {
    protected TabLayout tabs;
    protected ViewPager viewpager;
    protected Adapter adapter;

    protected void setupViews() {
        setupViewPager(viewpager);
        // setupWithViewPager takes the tab titles from the pager's adapter. The override must have
        // set the adapter on the pager by now, because the base only creates it.
        tabs.setupWithViewPager(viewpager);
    }

    protected void setupViewPager(ViewPager viewPager) {
        adapter = new Adapter(getChildFragmentManager());
    }

    /** Pages of fragments, each with its tab title. */
    public static class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public Adapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * The two lists grow together, so position i gives the fragment and the title that were
         * added in the same call.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
