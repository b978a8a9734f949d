/*
 * Lets the user edit mobile, office phone, office address or password, one at a time. The five
 * panels in views share the screen: setVisibilities shows one and hides the rest, and the save
 * menu item appears only when the main panel is hidden. saveAll posts the field of whichever edit
 * panel is visible. On a status-1 reply, parseJson toasts, saves a new password, logs in again
 * through checkUserPassword to reload Global.sPerson, and returns to the main panel. Back and Up
 * return to the main panel before leaving the screen.
 */
package cn.brilelix.goa.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseActivity;
import cn.brilelix.goa.model.AccountInfo;
import cn.brilelix.goa.model.Person;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.blankj.utilcode.util.ToastUtils;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@OptionsMenu(R.menu.menu_save)
@EActivity(R.layout.activity_edit_personal_info)
public class PersonalInfoEditActivity extends BaseActivity {

    @ViewById
    LinearLayout mainPage, changePassword;
    @ViewById
    TextView mobile, phone, address, password;
    @ViewById
    EditText changeMobile, changePhone, newPassword, oldPassword, changeAddress;

    /**
     * checkUserPassword rebuilds this with a fresh timestamp, and parseJson matches login replies
     * against the latest value.
     */
    public String HOST_LOGIN = Global.HOST + "/checkLogin?IsAjax=1" + Util.getTimestamp();
    String URL_UPDATE_PASSWORD = Global.HOST + "/updateUserPass";
    String URL_UPDATE_MOBILE =  Global.HOST + "/updateUserMobile";
    String URL_UPDATE_PHONE =  Global.HOST + "/updateUserOfficePhone";
    String URL_UPDATE_ADDRESS =  Global.HOST + "/updateUserOfficeAddress";

    /**
     * Index 0 is the main page, then the mobile, phone, address and password panels; init fills
     * it, and setVisibilities needs that done first.
     */
    View[] views = new View[5];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @AfterViews
    void init() {
        // Also called after a successful re-login, so the labels show the reloaded person data.
        Person.DataBean data = Global.sPerson.getData();
        mobile.setText(data.getMobile());
        phone.setText(data.getOfficePhone());
        address.setText(data.getOfficeAddress());
        views[0] = mainPage;
        views[1] = changeMobile;
        views[2] = changePhone;
        views[3] = changeAddress;
        views[4] = changePassword;
    }

    /**
     * Matches the target with equals; the others become INVISIBLE, which keeps their layout space.
     * Invalidating the menu makes onPrepareOptionsMenu re-check whether the save item shows.
     */
    void setVisibilities(View shown) {
        for (View view : views) {
            if (view.equals(shown)) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
            invalidateOptionsMenu();
        }
    }

    /**
     * 上传文件
     *
     * @param actionUrl
     * @param file
     */
    public void uploadFile(String actionUrl, File file) throws IOException {
        // Sends the file as a multipart form part named "file" with type text/plain, and blocks
        // the calling thread until the reply arrives. The response is closed unread, and an
        // IOException from the call reaches the caller.
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("text/plain"), file))
                .build();
        Request request = new Request.Builder()
                .url(actionUrl)
                .post(requestBody)
                .build();
        client.newCall(request).execute().close();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Save is hidden on the main page because no field is being edited there.
        if (mainPage.getVisibility() == View.VISIBLE) {
            menu.findItem(R.id.action_save).setVisible(false);
        } else {
            menu.findItem(R.id.action_save).setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Click(R.id.member_mobile)
    void changeMobile() {
        setVisibilities(changeMobile);
        // Pre-fills the editor with the current value so the user edits rather than retypes it.
        changeMobile.setText(Global.sPerson.getData().getMobile());
    }

    @Click(R.id.member_phone)
    void changePhone() {
        setVisibilities(changePhone);
        changePhone.setText(Global.sPerson.getData().getOfficePhone());
    }

    @Click(R.id.member_office_address)
    void changeAddress() {
        setVisibilities(changeAddress);
        changeAddress.setText(Global.sPerson.getData().getOfficeAddress());
    }

    @Click(R.id.member_password)
    void changePassword() {
        setVisibilities(changePassword);
    }

    @OptionsItem(R.id.action_save)
    void saveAll() {
        // Checks mobile, phone, password, then address, and the first visible panel wins; on the
        // main page nothing is sent.
        RequestParams params = new RequestParams();
        if (changeMobile.getVisibility() == View.VISIBLE) {
            params.put("mobile", changeMobile.getText().toString().trim());
            postRequest(URL_UPDATE_MOBILE, params, URL_UPDATE_MOBILE);
        } else if (changePhone.getVisibility() == View.VISIBLE) {
            params.put("officePhone", changePhone.getText().toString().trim());
            postRequest(URL_UPDATE_PHONE, params, URL_UPDATE_PHONE);
        } else if (changePassword.getVisibility() == View.VISIBLE) {
            // Trimming before the check rejects input made only of spaces, for example "   "
            // becomes empty and only a toast appears. The old password is sent untrimmed.
            String targetPwd = newPassword.getText().toString().trim();
            if(TextUtils.isEmpty(targetPwd)){
                ToastUtils.showShort("不支持空格或者空密码");
                return;
            }

            params.put("oldPass", oldPassword.getText().toString());
            params.put("password", targetPwd);
            postRequest(URL_UPDATE_PASSWORD, params, URL_UPDATE_PASSWORD);
        } else if (changeAddress.getVisibility() == View.VISIBLE) {
            params.put("officeAddress", changeAddress.getText().toString().trim());
            postRequest(URL_UPDATE_ADDRESS, params, URL_UPDATE_ADDRESS);
        }
    }

    /**
     * 用保存的账号重新登录，刷新用户信息
     */
    void checkUserPassword() {
        // Logs in again with the saved uid and password, and the reply is handled by the
        // HOST_LOGIN branch of parseJson. Any exception, for example from reading the saved
        // account, is only printed.
        showProgressBar(true, "登录中...");
        CloudOALog.d("");
        try {
            AccountInfo accountInfo = AccountInfo.getAccount();
            Log.d("checkUserPassword", "accountInfo _ "+accountInfo.uid);
            RequestParams params = new RequestParams();
            params.put("uid", accountInfo.uid);
            params.put("password", accountInfo.password);
            params.put("mobileSystem", "ANDROID");
            HOST_LOGIN = Global.HOST + "/checkLogin?IsAjax=1" + Util.getTimestamp();
            postRequest(HOST_LOGIN, params, HOST_LOGIN);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void parseJson(int statusCode, JSONObject json, String url) {
        try {
            super.parseJson(statusCode, json, url);

            // The four update endpoints share one handler and return early, so they never reach
            // the login branch.
            if (URL_UPDATE_PASSWORD.equals(url) || URL_UPDATE_ADDRESS.equals(url)||
                    URL_UPDATE_MOBILE.equals(url) || URL_UPDATE_PHONE.equals(url)) {
                if(json.optInt("status")==1){
                    showMiddleToast("保存成功");
                    AccountInfo accountInfo = AccountInfo.getAccount();
                    Log.d("checkUserPassword", "accountInfo _ "+accountInfo.uid);
                    // The new password is saved before checkUserPassword runs, so the re-login
                    // sends the updated credentials.
                    if(URL_UPDATE_PASSWORD.equals(url) && changePassword.getVisibility() == View.VISIBLE){ // 更新密码成功
                        AccountInfo.saveAccount(AccountInfo.getAccount().uid, newPassword.getText().toString().trim());
                    }

                    checkUserPassword();
                    // An edit panel is visible at this point, so this returns to the main page
                    // rather than closing the screen.
                    onBackPressed();
                } else {
                    String desc = json.optString("desc");
                    if (TextUtils.isEmpty(desc)) desc = "保存失败";
                    showMiddleToast(desc);
                }
                return;
            }

            // Compared ignoring case against the URL from the latest checkUserPassword call.
            if (HOST_LOGIN.equalsIgnoreCase(url)) {

                try {
                    int status = json.optInt("status", 0);
                    if (status == 1) {
                        // Global.sPerson is replaced before downLoadIp is read; if data or
                        // downLoadIp is missing, the JSONException is caught with the new person
                        // already stored.
                        Global.sPerson = gson.fromJson(json.toString(), Person.class);
                        Global.FILE_SERVER = json.getJSONObject("data").getString("downLoadIp");
                        init();

                    } else {
                        String desc = json.optString("desc");
                        if (TextUtils.isEmpty(desc)) desc = "保存失败";
                        showMiddleToast(desc);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // A visible edit panel is dismissed first, and only the main page leaves the activity.
        if (mainPage.getVisibility() == View.INVISIBLE) {
            setVisibilities(mainPage);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button mirrors back: it returns from an edit panel to the main page, otherwise it
        // finishes the activity.
        if (item.getItemId() == android.R.id.home) {
            if (mainPage.getVisibility() == View.INVISIBLE) {
                setVisibilities(mainPage);
                return true;
            } else {
                finish();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }
}
