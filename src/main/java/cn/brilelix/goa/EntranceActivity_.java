/*
 * Sets up the entrance screen. The entrance animation is loaded before the layout exists. Setting
 * activity_entrance then fires the view-changed callback, which binds container and calls init().
 * The per-instance notifier joins the two steps: init_ registers this activity while that notifier
 * is active, and every setContentView variant fires it. setContentView must therefore come after
 * init_, or no listener would be there to bind the views.
 */
package cn.brilelix.goa;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that loads the entrance animation, sets activity_entrance, binds container, then calls
 * init(). The launcher starts this class.
 */
public final class EntranceActivity_
        extends EntranceActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance, so its notifications reach only this activity's listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is active during creation so init_ registers the listener
        // there. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_entrance);
    }

    private void init_(Bundle savedInstanceState) {
        // The animation resource is loaded before the views exist, so init() can use it.
        this.entrance = AnimationUtils.loadAnimation(this, R.anim.entrance);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.container = ((RelativeLayout) hasViews.internalFindViewById(R.id.container));
        // Runs after container is assigned, so init() can start the animation on it.
        init();
    }

}
