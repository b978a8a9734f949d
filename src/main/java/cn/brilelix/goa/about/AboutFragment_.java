/*
 * Inflates fragment_about, binds about_name and about_version once the view exists, then calls
 * init() to fill them. onCreate registers this fragment with its own notifier, and onViewCreated
 * fires it. onDestroyView drops every view reference, so each new view of the fragment is bound
 * afresh.
 */
package cn.brilelix.goa.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.goa.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutFragment_
        extends AboutFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when there is no view, either before onCreateView or after onDestroyView.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass is kept. Only a null result falls back to inflating
        // fragment_about, which is not attached to container because the fragment manager adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_about, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment holds no destroyed views while it lives on without one, for
        // example on the back stack.
        contentView_ = null;
        about_name = null;
        about_version = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        about_name = ((TextView) hasViews.internalFindViewById(R.id.about_name));
        about_version = ((TextView) hasViews.internalFindViewById(R.id.about_version));
        init();
    }
}
