/*
 * Wires up the login form. onCreate registers this activity with its own notifier. Setting
 * activity_login then fires onViewChanged, which binds the two text fields and the two checkboxes,
 * attaches the handlers and finally calls setUp(). The handlers only forward to attemptLogin() and
 * onVPNCheckChanged(), so the login logic lives in the superclass. Any setContentView overload
 * triggers the same binding, so replacing the content rebinds the fields and runs setUp() again.
 */
package cn.brilelix.goa;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that sets activity_login, binds the form fields, the login click and the useVPN check
 * handler, then calls setUp(). Start this class, not LoginActivity.
 */
public final class LoginActivity_
        extends LoginActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is active during creation so init_ registers the listener
        // there. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_login);
    }

    private void init_(Bundle savedInstanceState) {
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
        // Lookups run against the activity's window, so they return null for ids that are missing
        // from the current layout.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These assignments are not null-checked. An id missing from the layout leaves its field
        // null, and setUp() has to cope with that.
        this.uid = ((EditText) hasViews.internalFindViewById(R.id.uid));
        this.password = ((EditText) hasViews.internalFindViewById(R.id.password));
        this.rememberPassword = ((CheckBox) hasViews.internalFindViewById(R.id.rememberPassword));
        this.useVPN = ((CheckBox) hasViews.internalFindViewById(R.id.useVPN));
        View view_login = hasViews.internalFindViewById(R.id.login);

        // Each handler is set only when the layout has that view.
        if (view_login != null) {
            // Each tap calls attemptLogin() again; repeated taps are not filtered here.
            view_login.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LoginActivity_.this.attemptLogin();
                }

            }
            );
        }
        if (this.useVPN != null) {
            // The listener fires on every change of the checked state, whether the user or code
            // makes it. A setChecked in setUp() that changes the box therefore also calls
            // onVPNCheckChanged().
            this.useVPN.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    LoginActivity_.this.onVPNCheckChanged();
                }

            }
            );
        }
        // Runs after every field above is assigned, so setUp() can fill them.
        setUp();
    }

}
