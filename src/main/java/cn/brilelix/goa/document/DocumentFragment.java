/*
 * Picks which document-list tabs to show from the optional title argument and sets the activity
 * title to match. Six list fragments are built with "id1" or "isSign" arguments, and the title
 * selects which two or four go into the inherited adapter before it is attached to the pager.
 */
package cn.brilelix.goa.document;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseTabFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment(R.layout.include_list_viewpager)
public class DocumentFragment extends BaseTabFragment {

    /**
     * Optional tab-set selector. When null, the activity keeps the default title, and the chain in
     * setupViewPager falls through to showing all four tabs.
     */
    @FragmentArg
    String title;


    /**
     * Sets the default title first, then replaces it only when a title argument was given. An
     * empty string still counts as given.
     */
    @AfterViews
    void init() {
        getActivity().setTitle(getString(R.string.documenthandle));
        if (title != null) {
            getActivity().setTitle(title);
        }
    }

    /**
     * Adds tabs to the inherited adapter, which is then attached to the given pager. The adapter
     * must already exist when this runs, and the super call comes first.
     */
    protected void setupViewPager(ViewPager viewPager) {
        super.setupViewPager(viewPager);

        // The two pending-list tabs differ only by "id1": 0 for the received list and 1 for the
        // sent list. The two handled-list tabs below reuse the same 0/1 split.
        CategoryListFragment receivedDocFragment = new CategoryListFragment_();
        Bundle rDocBundle = new Bundle();
        rDocBundle.putInt("id1", 0);
        receivedDocFragment.setArguments(rDocBundle);

        CategoryListFragment sDocFragment = new CategoryListFragment_();
        Bundle sDocBundle = new Bundle();
        sDocBundle.putInt("id1", 1);
        sDocFragment.setArguments(sDocBundle);

        CategoryInquiryListFragment rDocUpdatedFragment = new CategoryInquiryListFragment_();
        Bundle rDocUpdateBundle = new Bundle();
        rDocUpdateBundle.putInt("id1", 0);
        rDocUpdatedFragment.setArguments(rDocUpdateBundle);

        CategoryInquiryListFragment sDocUpdatedFragment = new CategoryInquiryListFragment_();
        Bundle sDocUpdateBundle = new Bundle();
        sDocUpdateBundle.putInt("id1", 1);
        sDocUpdatedFragment.setArguments(sDocUpdateBundle);

        // Both sign-in tabs use one fragment class. The "isSign" flag picks unsigned (false) or
        // signed (true) items, and it also controls whether that tab shows a search menu.
        MRCCategoryListFragment unsignFragment = new MRCCategoryListFragment_();
        Bundle unsignBundle = new Bundle();
        unsignBundle.putBoolean("isSign", false);
        unsignFragment.setArguments(unsignBundle);

        MRCCategoryListFragment signFragment = new MRCCategoryListFragment_();
        Bundle signBundle = new Bundle();
        signBundle.putBoolean("isSign", true);
        signFragment.setArguments(signBundle);

        // Matching is case-insensitive against string resources, so a title equal to none of the
        // three labels, or none at all, shows all four tabs.
        if (getString(R.string.document_manual_register).equalsIgnoreCase(title)) {
            adapter.addFragment(unsignFragment, "待签收文");
            adapter.addFragment(signFragment, getString(R.string.document_sign_in));
        } else if (getString(R.string.documenthandle).equalsIgnoreCase(title)) {
            adapter.addFragment(receivedDocFragment, "待办收文");
            adapter.addFragment(sDocFragment, "待办发文");
        } else if (getString(R.string.documenthandled).equalsIgnoreCase(title)) {
            adapter.addFragment(rDocUpdatedFragment, "已办收文");
            adapter.addFragment(sDocUpdatedFragment, "已办发文");
        } else {
            adapter.addFragment(receivedDocFragment, "待办收文");
            adapter.addFragment(sDocFragment, "待办发文");
            adapter.addFragment(rDocUpdatedFragment, "已办收文");
            adapter.addFragment(sDocUpdatedFragment, "已办发文");
        }
        // With one tab or none, the tab strip gives nothing to switch between, so it is hidden.
        if (adapter.getCount() <= 1) {
            tabs.setVisibility(View.GONE);
        }

        viewPager.setAdapter(adapter);

    }
}
