/*
 * Runs the schedule fragment's view binding through AndroidAnnotations' notifier, and the order of
 * calls matters. onCreate registers this fragment as a listener while its own notifier is current.
 * onCreateView stores the tree the superclass inflates. onViewCreated notifies, and at that point
 * onViewChanged binds nodata from that tree and starts the first load through init().
 * internalFindViewById answers from the stored tree only and returns null when there is none.
 */
package cn.brilelix.goa.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.goa.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the nodata view of ScheduleFragment and runs its init() once the view exists.
 */
public final class ScheduleFragment_
    extends ScheduleFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and put back once onCreate is done, so only registrations
        // made during init_ and super.onCreate go to this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No layout of its own: the superclass inflates fragment_base_list.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        nodata = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after the superclass's onViewCreated means nodata is bound and init() runs
        // each time a view is created. A recreated view therefore starts a fresh load.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        nodata = hasViews.internalFindViewById(R.id.nodata);
        init();
    }
}
