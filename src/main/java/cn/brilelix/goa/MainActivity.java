/*
 * Hosts the signed-in main screen: a toolbar, a bottom navigation bar that swaps one of three
 * lazily created fragments into the container, and dialogs for logging out and switching
 * organisation. Network calls go through the inherited postRequest, and every reply comes back to
 * parseJson, which tells them apart by the request URL string. Switching organisation takes two
 * round trips. refreshOrgs fetches the list into sPersons, and that reply opens the switch dialog.
 * The user's pick is kept in orgId, and switchOrg posts it; its reply replaces Global.sPerson and
 * Global.FILE_SERVER and rebuilds the personal fragment. Global.sPerson must be set for onCreate
 * to get past its first check.
 */
package cn.brilelix.goa;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.brilelix.goa.common.BaseActivity;
import cn.brilelix.goa.common.PageManager;
import cn.brilelix.goa.contacts.BottomBarContactsFragment_;
import cn.brilelix.goa.desktop.WorksFragment_;
import cn.brilelix.goa.model.Person;
import cn.brilelix.goa.model.Persons4CurrentUser;
import cn.brilelix.goa.personal.BottomBarPersonalFragment_;
import cn.brilelix.goa.utils.CloudOALog;

import com.loopj.android.http.RequestParams;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.List;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements
        BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Organisations of the current user, filled only by the HOST_GET_ORGS reply;
     * showSwitchOrgDialog iterates it, so it must be set before that dialog opens.
     */
    public static List<Persons4CurrentUser.DataEntity> sPersons;

    private static MainActivity sInstance;

    public Toolbar toolbar;

    public BottomNavigationView bottomNavigationView;

    /**
     * Fragment currently shown; when an unknown menu item is chosen, onNavigationItemSelected
     * keeps this last value, so it shows the same fragment again and still returns true.
     */
    Fragment fragment = null;

    Fragment worksFragment = null;

    Fragment contactsFragment = null;

    Fragment personalFragment = null;

    /**
     * Organisation id picked in the switch dialog: showSwitchOrgDialog resets it to the current
     * organisation, the radio listener overwrites it, and switchOrg sends it.
     */
    String orgId = "735865";

    /**
     * Full request URLs double as keys: each is passed to postRequest and compared with the url
     * that parseJson receives, so the same string must be used on both sides.
     */
    String HOST_GET_ORGS = Global.HOST + "/getAllPersons4CurrentUser";

    String HOST_SWITCH_ORG = Global.HOST + "/switchOrgan";

    void registerPush() {

        String token = XGPushConfig.getToken(this);

        // Registers this device under the signed-in user's uid, so Global.sPerson must be non-null
        // here; both callbacks only log the outcome.
        XGPushManager.registerPush(getApplicationContext(), Global.sPerson.getData().getUid(),
                new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        Log.w("TPush",
                                "+++ register push sucess. token:" + data
                                        + "flag" + flag);
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        Log.w("TPush",
                                "+++ register push fail. token:" + data
                                        + ", errCode:" + errCode + ",msg:"
                                        + msg);
                    }
                });

        token = XGPushConfig.getToken(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back after the process was killed, the user is gone: sign in again.
        if (Global.sPerson == null) {
            startActivity(new Intent(this, LoginActivity_.class));
            finish();
            return;
        }
        setContentView(R.layout.app_bar_main);

        sInstance = this;

        // Push registration reads Global.sPerson, which is why it comes after the sign-in check;
        // setupViews needs the layout set above for its findViewById calls.
        registerPush();

        setupViews();
    }

    @Override
    protected void onDestroy() {
        // Undoes the push registration made in onCreate before the activity is torn down.
        XGPushManager.unregisterPush(getApplicationContext());
        super.onDestroy();
    }

    public void setupViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Guarded so that a null action bar does not stop the rest of setup.
        try {
            getSupportActionBar().setHomeButtonEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

//        Get bottom navigation view
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);

        if (personalFragment == null) worksFragment = new WorksFragment_();
        // The works fragment is the start page; replace rather than add leaves only one fragment
        // in the container.
        fragment = worksFragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();

    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        CloudOALog.d("GOA", "title = " + item.getTitle() );

        // Each tab's fragment is created on first use and reused after that, so switching back
        // shows the same instance instead of building a new one.
        switch (item.getItemId()) {
            case R.id.navigation_contacts:
                if (contactsFragment == null)
                    contactsFragment = new BottomBarContactsFragment_();
                fragment = contactsFragment;
                break;
            case R.id.navigation_dashboard:
                if (personalFragment == null)
                    personalFragment = new BottomBarPersonalFragment_();
                fragment = personalFragment;
                break;
            case R.id.navigation_notifications:
                if (worksFragment == null) worksFragment = new WorksFragment_();
                fragment = worksFragment;
                break;
        }

        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
            return true;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it offers logout, and the screen only closes when the server
        // confirms the logout in parseJson.
        showLogoutDialog();
    }

    public void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Confirm sends the logout request; cancel just closes the dialog.
        builder.setPositiveButton("确认", (dialogInterface, i) -> postLogout())
                .setNegativeButton("取消", (dialogInterface, i) -> {
                })
                .setMessage("确定退出？");
        builder.create().show();
    }

    public void showSwitchOrgDialog() {

        // Starts from the current organisation, so confirming without changing the choice is
        // caught by switchOrg and sends nothing.
        orgId = Global.sPerson.getData().getOrganId();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        RadioGroup radioGroup = new RadioGroup(this);
        radioGroup.setPadding(40, 25, 40, 25);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        for (Persons4CurrentUser.DataEntity dataEntity : sPersons) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText(dataEntity.getOrganName());
            // The tag holds the organisation id as an Integer; the change listener turns it back
            // into orgId with toString.
            radioButton.setTag(Integer.valueOf(dataEntity.getOrganId()));
            radioButton.setPadding(16, 16, 16, 16);
            radioGroup.addView(radioButton, params);
            
            // set checked current organ
            try {
                // The button is already in the group here and has its view id, so check can select
                // it by that id.
                if (orgId.equals(dataEntity.getOrganId()))
                    radioGroup.check(radioButton.getId());
            } catch (Exception e) {
                CloudOALog.v("check orgId equal");
                e.printStackTrace();
            }
        }

        // Set radio button listener to get orgId
        radioGroup.setOnCheckedChangeListener((radioGroup1, i) -> {
            CloudOALog.v("checkedId = " + i);
            // i is the id of the newly checked button; the button is looked up in the group to
            // read its tag.
            RadioButton rb = radioGroup1.findViewById(i);
            orgId = rb.getTag().toString();
            CloudOALog.v("orgId = " + orgId);
        });

        builder.setView(radioGroup);

        // Confirm runs switchOrg with whatever orgId holds at that moment.
        builder.setPositiveButton("确认", (dialogInterface, i) -> switchOrg())
                .setNegativeButton("取消", (dialogInterface, i) -> {
                })
                .setMessage("切换部门？");

        builder.create().show();
    }

    private void postLogout() {
        RequestParams params = new RequestParams();
        params.put("pageSize", PageManager.DEFAULT_PAGE_SIZE);

        // HOST_DATA is inherited; it is set here so parseJson can recognise the logout reply by
        // the same string.
        HOST_DATA = Global.HOST + "/logout";

        postRequest(HOST_DATA, params, HOST_DATA);

    }

    @Override
    public void parseJson(int statusCode, JSONObject jsonObject, String url) {
        try {
            // Replies are matched by the URL they were posted to; any exception, such as a
            // malformed body, is caught by the outer catch and only printed.
            if (HOST_DATA.equals(url)) {
                // Only status 1 counts as a successful logout; any other reply leaves the screen
                // open.
                if (jsonObject.optInt("status") == 1) {
                    Global.exit();
                    finish();
                }
            }else if (HOST_GET_ORGS.equals(url)) {
                showProgressBar(false);

                CloudOALog.v("HOST_GET_ORGS");

                Persons4CurrentUser persons = gson.fromJson("" + jsonObject, Persons4CurrentUser.class);
                sPersons = persons.getData();

                showSwitchOrgDialog();

            }else if (HOST_SWITCH_ORG.equals(url)) {
                showProgressBar(false);

                CloudOALog.v("HOST_SWITCH_ORG");

                try {
                    Person person = gson.fromJson("" + jsonObject, Person.class);
                    Global.sPerson = person;
                    // The file server address is read from the raw JSON after Global.sPerson is
                    // already replaced; a missing key throws here and skips refreshMain.
                    Global.FILE_SERVER = jsonObject.getJSONObject("data").getString("downLoadIp");

                    refreshMain();

                    CloudOALog.d("Global.FILE_SERVER = " + Global.FILE_SERVER);
                } catch (Exception e) {
                    CloudOALog.e("parse person info error");
                    e.printStackTrace();
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshMain() {
        // The cached personal fragment is swapped for a new instance built after the switch, and
        // it is shown whichever tab was active.
        personalFragment = new BottomBarPersonalFragment_();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.container, personalFragment).commit();
    }

    public void refreshOrgs() {
        // First step of switching: parseJson handles the reply, fills sPersons and opens the
        // dialog.
        showProgressBar(true, "获取部门列表...");
        RequestParams params = new RequestParams();
        params.put("pageSize", PageManager.DEFAULT_PAGE_SIZE);

        postRequest(HOST_GET_ORGS, params, HOST_GET_ORGS);
    }

    private void switchOrg() {
        // Example: with a current organId of "12" and the dialog left on "12", the method returns
        // here and sends no request.
        if (orgId.equals(Global.sPerson.getData().getOrganId())) return;

        showProgressBar(true, "切换部门...");
        RequestParams params = new RequestParams();
        params.put("pageSize", PageManager.DEFAULT_PAGE_SIZE);
        params.put("organId", orgId);

        postRequest(HOST_SWITCH_ORG, params, HOST_SWITCH_ORG);
    }

}
