/*
 * Login screen that prefills the form from the stored account, checks input and connectivity, and
 * posts uid, password and the platform name to the server's checkLogin endpoint. The JSON reply is
 * matched to the request by comparing its url with HOST_LOGIN. On status 1 it stores the parsed
 * Person and the file server address globally and replaces the task with the main screen;
 * otherwise it shows the server's description.
 */
package cn.brilelix.goa;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.brilelix.goa.common.BaseActivity;
import cn.brilelix.goa.model.AccountInfo;
import cn.brilelix.goa.model.Person;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.loopj.android.http.RequestParams;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A login screen that offers login via user id/password.
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {


    @ViewById
    EditText uid;

    @ViewById
    EditText password;

    @ViewById
    CheckBox rememberPassword;

    @ViewById
    CheckBox useVPN;

    /**
     * Rebuilt with a fresh timestamp before every request; parseJson relies on it still holding
     * the url of the latest request.
     */
    public String HOST_LOGIN = Global.HOST + "/checkLogin?IsAjax=1" + Util.getTimestamp();

    @AfterViews
    void setUp() {
        AccountInfo account = AccountInfo.getAccount();
        uid.setText(account.uid);
        password.setText(account.password);
        rememberPassword.setChecked(AccountInfo.rememberPassword());
        rememberPassword.setOnCheckedChangeListener((btn, check) -> {
            AccountInfo.rememberPassword(check);
        });
        // The VPN option stays hidden, but its stored value is still loaded.
        useVPN.setVisibility(View.GONE);
        useVPN.setChecked(AccountInfo.useVPN());
    }

    @CheckedChange(R.id.useVPN)
    void onVPNCheckChanged() {
        useVPN.setOnCheckedChangeListener((button, checked) -> {

            AccountInfo.useVPN(checked);

        });
    }

    /**
     * Attempts to sign in the account specified by the login form.
     * If there are form errors (missing fields, no network), the
     * errors are presented and no actual login attempt is made.
     */
    @Click(R.id.login)
    public void attemptLogin() {
        // Store values at the time of the login attempt.
        String account = uid.getText().toString();
        String pwd = password.getText().toString();

        // Saving happens before validation, so empty or rejected values are stored too when the
        // box is checked.
        if (rememberPassword.isChecked()) {
            AccountInfo.saveAccount(account, pwd);
        }


        boolean cancel = false;
        View focusView = null;

        // Check that the device is connected.
        if (!NetworkUtils.isConnected()) {
            // Returns before any field is checked, so no focus change happens.
            showMiddleToast("设备未联网");
            return;
        }

        // Check for a non-empty password.
        if (TextUtils.isEmpty(pwd)) {
            focusView = password;
            cancel = true;
            showMiddleToast("密码不能为空");
        }

        // Check for a non-empty account.
        if (TextUtils.isEmpty(account)) {
            // Runs after the password check, so when both fields are empty the focus lands on uid
            // and both toasts are requested in turn.
            focusView = uid;
            cancel = true;
            showMiddleToast("用户名不能为空");
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner and send the login request.
            KeyboardUtils.hideSoftInput(this);
            showProgressBar(true,"登录中...");
            CloudOALog.d("useVPN = " + useVPN.isChecked());
            checkUserPassword();
        }
    }


    private void checkUserPassword() {
        showProgressBar(true, "登录中...");
        try {
            String account = uid.getText().toString();
            String pwd = password.getText().toString();

            RequestParams params = new RequestParams();
            params.put("uid", account);
            params.put("password", pwd);
            params.put("mobileSystem", "ANDROID");

            // Recomputing here means that, whenever the timestamp differs, a reply to an earlier
            // attempt no longer matches and is ignored by parseJson.
            HOST_LOGIN = Global.HOST + "/checkLogin?IsAjax=1" + Util.getTimestamp();

            postRequest(HOST_LOGIN, params, HOST_LOGIN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void parseJson(int code, JSONObject result, String url) {
        try {
            hideProgressBar();
            // The progress bar is hidden for every reply first; replies for other urls are then
            // ignored here.
            if (HOST_LOGIN.equals(url)) {
                // Any status other than 1 counts as failure, including a missing one, which optInt
                // reads as 0.
                if (result.optInt("status") == 1) {
                    try {
                        Global.sPerson = gson.fromJson(result.toString(), Person.class);
                        // If data or downLoadIp is missing, the exception is only logged,
                        // FILE_SERVER keeps its old value and navigation still happens, with
                        // sPerson already set.
                        Global.FILE_SERVER = result.getJSONObject("data").getString("downLoadIp");
                        CloudOALog.d("Global.FILE_SERVER = " + Global.FILE_SERVER);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    gotoMain();
                } else {
                    showMiddleToast(result.optString("desc"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void gotoMain() {
        CloudOALog.d("gotoMain");
        Intent intent = new Intent(this, MainActivity.class);
        // Clearing the task removes the login screen, so back does not return to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

}
