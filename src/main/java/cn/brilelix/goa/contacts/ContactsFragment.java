/*
 * Contacts screen: a tab pager of four address-book lists, plus a search menu item that opens
 * ContactSearchActivity. AndroidAnnotations inflates the layout, builds the options menu, calls
 * init once the views are bound, and routes the search item to search. setupViewPager fills the
 * inherited adapter and then hands it to the pager.
 */
package cn.brilelix.goa.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseTabFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;

@EFragment(R.layout.include_list_viewpager)
@OptionsMenu(R.menu.menu_fragment_search)
public class ContactsFragment extends BaseTabFragment {

    @AfterViews
    void init() {
        getActivity().setTitle(getString(R.string.contacts));
    }

    @Override
    protected void setupViewPager(ViewPager viewPager) {
        // The base implementation runs before any tab is added; adapter is inherited from
        // BaseTabFragment.
        super.setupViewPager(viewPager);
        // The first two tabs use CategoryListFragment and the last two use
        // CategoryListGroupFragment. Each gets its own Bundle whose "id1" is 0, 1, 2 and 4 in
        // turn.
        Fragment fragment1 = new CategoryListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("id1", 0);
        fragment1.setArguments(bundle1);
        Fragment fragment2 = new CategoryListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("id1", 1);
        fragment2.setArguments(bundle2);
        Fragment fragment3 = new CategoryListGroupFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("id1", 2);
        fragment3.setArguments(bundle3);
        Fragment fragment4 = new CategoryListGroupFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putInt("id1", 4);
        fragment4.setArguments(bundle4);
        adapter.addFragment(fragment1, "全部通讯簿");
        adapter.addFragment(fragment2, "本单位");
        adapter.addFragment(fragment3, "单位通讯簿");
        adapter.addFragment(fragment4, "个人通讯簿");
        // The adapter is attached only after all four fragments are added.
        viewPager.setAdapter(adapter);
    }

    @OptionsItem(R.id.search)
    void search() {
        Intent i = new Intent(getContext(), ContactSearchActivity.class);
        getActivity().startActivity(i);
    }
}
