/*
 * Subclass of FileDPFragment that binds its views through the AndroidAnnotations notifier.
 * onCreate registers it, and onCreateView falls back to include_list_viewpager when the parent
 * gives no view. onViewCreated fires onViewChanged, which looks up tabs and viewpager, calls
 * setupViews() and then init(). It reads no fragment arguments; the builder only attaches the
 * Bundle it holds.
 */
package cn.brilelix.goa.filedp;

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

public final class FileDPFragment_
    extends FileDPFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to the notifier made current here; the previous one is put
        // back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created or after it is destroyed.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.include_list_viewpager, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Bound views are dropped with the hierarchy; onViewChanged binds fresh ones for a new
        // view.
        tabs = null;
        viewpager = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FileDPFragment_ .FragmentBuilder_ builder() {
        return new FileDPFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tabs = hasViews.internalFindViewById(R.id.tabs);
        viewpager = hasViews.internalFindViewById(R.id.viewpager);
        // setupViews() runs after tabs and viewpager are bound and before init() sets the title.
        setupViews();
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FileDPFragment_ .FragmentBuilder_, FileDPFragment>
    {


        @Override
        public FileDPFragment build() {
            FileDPFragment_ fragment_ = new FileDPFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
