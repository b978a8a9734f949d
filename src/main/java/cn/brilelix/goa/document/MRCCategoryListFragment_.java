/*
 * Subclass of MRCCategoryListFragment that binds its views through the AndroidAnnotations
 * notifier. onCreate registers it as a listener and copies the isSign argument into the field.
 * onViewCreated fires the notifier, so onViewChanged looks up recyclerview and nodata and then
 * calls init(). onDestroyView drops those references. FragmentBuilder_ makes instances whose
 * arguments carry isSign under IS_SIGN_ARG.
 */
package cn.brilelix.goa.document;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.goa.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MRCCategoryListFragment_
    extends MRCCategoryListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key written by the builder's isSign and read back by injectFragmentArguments_.
     */
    public final static String IS_SIGN_ARG = "isSign";
    /**
     * Root view searched by internalFindViewById; null before onCreateView and after
     * onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this instance's own so the registration in
        // init_ lands on it. Restoring the previous one afterwards keeps other fragments'
        // registrations apart.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the superclass supplies no view, fragment_base_recycle_list is the default layout.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_base_recycle_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and bound views lets the old hierarchy be collected while the fragment
        // lives on. onViewChanged binds them again for the next view.
        contentView_ = null;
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

    public static MRCCategoryListFragment_ .FragmentBuilder_ builder() {
        return new MRCCategoryListFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are bound before init() runs, so init() can use recyclerview and nodata.
        recyclerview = hasViews.internalFindViewById(R.id.recyclerview);
        nodata = hasViews.internalFindViewById(R.id.nodata);
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments, or no isSign key, the field keeps the value the superclass gave it.
        if (args_!= null) {
            if (args_.containsKey(MRCCategoryListFragment_.IS_SIGN_ARG)) {
                isSign = args_.getBoolean(MRCCategoryListFragment_.IS_SIGN_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MRCCategoryListFragment_.FragmentBuilder_, MRCCategoryListFragment>
    {


        @Override
        public MRCCategoryListFragment build() {
            MRCCategoryListFragment_ fragment_ = new MRCCategoryListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Returns the builder so calls chain, e.g. builder().isSign(true).build() puts true under
         * IS_SIGN_ARG.
         */
        public MRCCategoryListFragment_ .FragmentBuilder_ isSign(boolean isSign) {
            args.putBoolean(MRCCategoryListFragment_.IS_SIGN_ARG, isSign);
            return this;
        }

    }

}
