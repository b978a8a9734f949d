/*
 * Binds the views of the fragment_works layout into WorksFragment's fields and hooks up its click
 * handler. onCreate registers this fragment on its own notifier, and onCreateView keeps the
 * inflated root in contentView_. onViewCreated then fires the notifier, which calls onViewChanged
 * to look up each view through internalFindViewById and finally run init(). onDestroyView drops
 * every view reference, and builder() creates instances that carry arguments.
 */
package cn.brilelix.goa.desktop;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.goa.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ss.com.bannerslider.Slider;

public final class WorksFragment_
    extends WorksFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public WorksFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the registration inside init_ attach to
        // onViewChangedNotifier_; restoring the previous notifier afterwards leaves any other
        // component's notifier untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    public<T extends View> T internalFindViewById(int id) {
        // Yields null before onCreateView or after onDestroyView; the cast is unchecked, so a
        // mismatched target type fails with ClassCastException at the caller's assignment.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass may supply its own root; fragment_works is inflated only when it returns
        // null, with attachToRoot false because the fragment manager attaches the view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_works, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references lets the destroyed hierarchy be released while the fragment
        // instance lives on; the next onViewChanged binds them again.
        contentView_ = null;
        desktop_items = null;
        banner_slider = null;
        tabs = null;
        viewpager = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        desktop_items = ((RecyclerView) hasViews.internalFindViewById(R.id.desktop_items));
        banner_slider = ((Slider) hasViews.internalFindViewById(R.id.banner_slider));
        tabs = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        viewpager = ((ContentWrappingViewPager) hasViews.internalFindViewById(R.id.viewpager));
        // Any lookup here yields null if the layout has no view with that id.
        View view_document_more = hasViews.internalFindViewById(R.id.document_more);

        if (view_document_more!= null) {
            view_document_more.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WorksFragment_.this.toDocument();
                }

            }
            );
        }
        // Runs last so init() can rely on every field above already being bound.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after the superclass has handled the view, so lookups resolve against the
        // stored contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, WorksFragment>
    {


        @Override
        public WorksFragment build() {
            // Instantiating this subclass rather than WorksFragment makes the view binding above
            // take place; args holds whatever the builder collected.
            WorksFragment_ fragment_ = new WorksFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
