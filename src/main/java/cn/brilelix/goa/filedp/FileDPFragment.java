/*
 * Tabbed screen with two pages, both InboxListFragment_, told apart only by the id1 argument: 0
 * for the first tab and 1 for the second. setupViewPager adds both to the adapter inherited from
 * BaseTabFragment after the superclass call, then attaches it to the pager.
 */
package cn.brilelix.goa.filedp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseTabFragment;
import cn.brilelix.goa.utils.CloudOALog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.include_list_viewpager)
public class FileDPFragment extends BaseTabFragment {


    @AfterViews
    void init(){
        // Runs after views are bound in onViewCreated, when the host activity is attached, so its
        // title can be set.
        getActivity().setTitle(getString(R.string.filedp));
    }

    @Override
    protected void setupViewPager(ViewPager viewPager) {
        CloudOALog.d("viewPager = " + viewPager);
        super.setupViewPager(viewPager);
        Fragment inboxListfragment = new InboxListFragment_();
        Bundle bundle = new Bundle();
        bundle.putInt("id1",0);
        inboxListfragment.setArguments(bundle);
        adapter.addFragment(inboxListfragment, "收件箱");

        Fragment sendlistfragment = new InboxListFragment_();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("id1",1);
        sendlistfragment.setArguments(bundle1);
        adapter.addFragment(sendlistfragment, "发件箱");
        // Set only after both pages are added, so the pager sees both tabs at once.
        viewPager.setAdapter(adapter);
    }
}
