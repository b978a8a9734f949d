/*
 * Gives PersonalInfoEditActivity its layout and behaviour. onCreate registers this activity with
 * its own notifier and then sets activity_edit_personal_info. Each setContentView variant fires
 * the notifier, and its callback onViewChanged fills the view fields, wires the four member rows
 * to their change methods and calls init(). The options menu adds the save action, which calls
 * saveAll().
 */
package cn.brilelix.goa.personal;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.goa.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that sets the layout, binds the views, clicks and the save menu, then calls init().
 * Start this class, not PersonalInfoEditActivity.
 */
public final class PersonalInfoEditActivity_
        extends PersonalInfoEditActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is installed only while init_ and the superclass onCreate run, so this
        // activity's listener is registered with it. The notifier that was current before is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so the superclass's onCreate runs while the view
        // fields are still unbound; the binding and init() follow from this call.
        setContentView(R.layout.activity_edit_personal_info);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView path ends in a notification, so each new content view rebinds all
        // fields and calls init() again.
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
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        // The save item is inflated first, and the superclass's result decides whether the menu is
        // shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass gets the item first. Only if it does not consume the item is action_save
        // handled here; any other item is reported as unhandled.
        if (super.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == R.id.action_save) {
            saveAll();
            return true;
        }
        return false;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mainPage = ((LinearLayout) hasViews.internalFindViewById(R.id.mainPage));
        changePassword = ((LinearLayout) hasViews.internalFindViewById(R.id.changePassword));
        mobile = ((TextView) hasViews.internalFindViewById(R.id.mobile));
        phone = ((TextView) hasViews.internalFindViewById(R.id.phone));
        address = ((TextView) hasViews.internalFindViewById(R.id.address));
        password = ((TextView) hasViews.internalFindViewById(R.id.password));
        changeMobile = ((EditText) hasViews.internalFindViewById(R.id.changeMobile));
        changePhone = ((EditText) hasViews.internalFindViewById(R.id.changePhone));
        newPassword = ((EditText) hasViews.internalFindViewById(R.id.newPassword));
        oldPassword = ((EditText) hasViews.internalFindViewById(R.id.oldPassword));
        changeAddress = ((EditText) hasViews.internalFindViewById(R.id.changeAddress));
        // The member rows are looked up only to attach clicks. A row missing from the layout is
        // skipped rather than causing a failure.
        View view_member_mobile = hasViews.internalFindViewById(R.id.member_mobile);
        View view_member_phone = hasViews.internalFindViewById(R.id.member_phone);
        View view_member_office_address = hasViews.internalFindViewById(R.id.member_office_address);
        View view_member_password = hasViews.internalFindViewById(R.id.member_password);
        if (view_member_mobile != null) {
            view_member_mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonalInfoEditActivity_.this.changeMobile();
                }
            });
        }
        if (view_member_phone != null) {
            view_member_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonalInfoEditActivity_.this.changePhone();
                }
            });
        }
        if (view_member_office_address != null) {
            view_member_office_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonalInfoEditActivity_.this.changeAddress();
                }
            });
        }
        if (view_member_password != null) {
            view_member_password.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonalInfoEditActivity_.this.changePassword();
                }
            });
        }
        // init() runs last, after every field and click listener is bound, so it can rely on all
        // of them.
        init();
    }
}
