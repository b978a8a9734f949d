/*
 * Shared base for screens that post requests and show progress. onCreate builds the NetworkImpl
 * and the progress dialog, so postRequest and the progress methods work only after it has run.
 * Replies come back to parseJson with the request's tag. The base version hides both the dialog
 * and the progress container, so overrides call super first.
 */
package cn.brilelix.goa.common;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.network.NetworkCallback;
import cn.brilelix.goa.common.network.NetworkImpl;
import cn.brilelix.goa.common.network.PageInfo;
import cn.brilelix.goa.utils.Util;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base screen: posts through NetworkImpl with itself as the callback, and owns one progress
 * dialog and the optional R.id.progressContainer view.
 */
public class BaseActivity extends AppCompatActivity implements NetworkCallback {
    public final Gson gson = new Gson();
    /**
     * The timestamp is taken once, when the activity object is built. Every request from one
     * instance shares this URL unless a subclass reassigns it.
     */
    public String HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
    public String code;
    public int nextPage = 0;
    public boolean isRefreshing = false;
    public PageInfo pageInfo = new PageInfo();
    private NetworkImpl networkImpl;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        networkImpl = new NetworkImpl(this, this);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        // Not cancelable, so the user cannot dismiss it while a request runs; only code hides it.
        mProgressDialog.setCancelable(false);
    }

    @Override
    protected void onDestroy() {
        // hide() keeps the dialog attached to the window; dismiss() here releases it before the
        // activity goes away.
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    public void postRequest(String url, RequestParams params, String tag) {
        networkImpl.loadData(url, params, tag);
    }

    @Override
    public void getNetwork(String data, String method) {
    }

    @Override
    public void parseJson(int status, JSONObject json, String tag) throws JSONException {
        hideProgressBar();
        dismissProgressContainer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showMiddleToast(String message) {
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(message);
    }

    protected void showProgressBar(boolean show) {
        showProgressBar(show, "");
    }

    protected void showProgressBar(boolean show, String message) {
        if (show) {
            mProgressDialog.setMessage(message);
            mProgressDialog.show();
        } else {
            mProgressDialog.hide();
        }
    }

    protected void hideProgressBar() {
        mProgressDialog.hide();
    }

    public void showProgressContainer() {
        setProgressContainer(View.VISIBLE);
    }

    public void dismissProgressContainer() {
        setProgressContainer(View.GONE);
    }

    private void setProgressContainer(int visibility) {
        View progressContainer = findViewById(R.id.progressContainer);
        // Does nothing when the current layout has no R.id.progressContainer.
        if (progressContainer != null) progressContainer.setVisibility(visibility);
    }
}
