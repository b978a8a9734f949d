/*
 * Runs CategoryInquiryListFragment inside the AndroidAnnotations view lifecycle. onCreate
 * registers the fragment for view-change callbacks and copies the id1 argument before the
 * superclass runs. onCreateView keeps the root view, and onViewCreated fires onViewChanged, which
 * looks up recyclerview and nodata from that root and then calls init. onDestroyView drops the
 * root and both view fields when the view is torn down.
 */
package cn.brilelix.goa.document;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.goa.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryInquiryListFragment_
    extends CategoryInquiryListFragment
    implements HasViews, OnViewChangedListener
{

    public final static String ID1_ARG = "id1";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while super.onCreate runs and is then restored, so the
        // registration in init_ attaches to this fragment's notifier and not to whichever notifier
        // was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            // There is no root before onCreateView or after onDestroyView, so a lookup then
            // returns null instead of throwing.
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the superclass supplies no view, the list layout is inflated here so that
        // onViewChanged can find recyclerview and nodata.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_base_recycle_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the superclass's view fields stops the fragment from holding the destroyed view
        // tree while it waits to be shown again.
        recyclerview = null;
        nodata = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerview = hasViews.internalFindViewById(R.id.recyclerview);
        nodata = hasViews.internalFindViewById(R.id.nodata);
        // init runs only after both lookups, so it gets the views already set, and it runs again
        // every time the view is recreated.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments, or no id1 key, id1 keeps its current value.
        if (args_!= null) {
            if (args_.containsKey(CategoryInquiryListFragment_.ID1_ARG)) {
                id1 = args_.getInt(CategoryInquiryListFragment_.ID1_ARG);
            }
        }
    }
}
