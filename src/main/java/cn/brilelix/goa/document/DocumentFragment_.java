/*
 * Subclass that runs DocumentFragment through the fragment lifecycle: onCreate reads the "title"
 * argument, onCreateView supplies the layout, and onViewCreated triggers view binding. Binding
 * finds the tab strip and pager, then calls setupViews and init in that order. A nested builder
 * creates instances with the title packed into the arguments bundle.
 */
package cn.brilelix.goa.document;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.goa.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DocumentFragment_ extends DocumentFragment implements HasViews, OnViewChangedListener {

    public final static String TITLE_ARG = "title";
    /**
     * Per-instance notifier. init_ registers this fragment on it while it is the current notifier,
     * and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current static notifier is swapped for this instance's own before init_ registers
        // the listener, then restored afterwards. Without the swap, the registration would attach
        // to whatever notifier was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists or after onDestroyView. Callers must therefore
        // handle missing views.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used when it supplies one. Otherwise the layout from the class
        // annotation is inflated, without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.include_list_viewpager, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view and widget references so a destroyed view hierarchy is not kept alive.
        // The next onCreateView and onViewChanged rebind them.
        contentView_ = null;
        tabs = null;
        viewpager = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires the binding in onViewChanged only once the view exists, so internalFindViewById
        // can find the widgets.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The widgets must be bound before setupViews and init run, because both work with them.
        tabs = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        viewpager = ((ViewPager) hasViews.internalFindViewById(R.id.viewpager));
        setupViews();
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // Only overwrites title when the key is present, so a bundle without it leaves title
            // null.
            if (args.containsKey(TITLE_ARG)) {
                title = args.getString(TITLE_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_ , DocumentFragment>
    {


        public DocumentFragment build() {
            // Builds this subclass rather than the base class, so the lifecycle wiring above
            // applies. Arguments set through title() travel in the bundle.
            DocumentFragment_ fragment_ = new DocumentFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ title(String title) {
            args.putString("title", title);
            return this;
        }

    }

}
