/*
 * Base fragment that sends network requests through a NetworkImpl with itself as the callback, and
 * offers a blocking progress dialog and an inline progress container. postRequest marks isLoading
 * and starts a load; parseJson, the callback, clears isLoading and hides both indicators, so
 * subclasses that override it should call super to keep that state right. The dialog exists only
 * between onCreate, which builds it, and onDestroy, which dismisses and nulls it.
 */
package cn.brilelix.goa.common.network;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseFragment extends Fragment implements NetworkCallback {
	public final Gson gson = new Gson();

	public int id1;
	public int id2;
	public int id3;
	public int nextPage = 0;
	public PageInfo pageInfo = new PageInfo();
	public String title;
	public LinearLayout footer;
	public int stacklevel = 0;
	/**
	 * The timestamp is taken once, when the fragment instance is built, so every request using
	 * HOST_DATA from this instance carries the same value.
	 */
	public String HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
	public boolean isRefreshing = false;
	public boolean isLoading = false;
	public boolean isPaused = false;
	protected LayoutInflater mInflater;
	protected NetworkImpl networkImpl;
	/** Notification ProgressDialog */
	private ProgressDialog mProgressDialog;
	private View progressContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = LayoutInflater.from(getActivity());

		// getNetworkImpl rebuilds this lazily if it is ever null, so subclasses should go through
		// that getter.
		networkImpl = new NetworkImpl(getActivity(), this);
		mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.setIndeterminate(true);
		// Not cancelable, so the dialog stays until code hides it, usually in parseJson.
		mProgressDialog.setCancelable(false);
	}

	public void postRequest(String url, RequestParams params, String tag) {
		isLoading = true;
		getNetworkImpl().loadData(url, params, tag);
	}

	@Override
	public void getNetwork(String data, String method) {
	}

	@Override
	public void onDestroy() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		super.onDestroy();
	}

	public NetworkImpl getNetworkImpl() {
		if (networkImpl == null) {
			networkImpl = new NetworkImpl(getActivity(), this);
		}
		return networkImpl;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		CloudOALog.d("");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		CloudOALog.d("");
	}

	@Override
	public void parseJson(int status, JSONObject json, String tag) throws JSONException {
		isLoading = false;
		hideProgressBar();
		hideProgressContainer();
	}

	@Override
	public void onPause() {
		super.onPause();
		isPaused = true;
		CloudOALog.d("");
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Logs with an empty tag after printing the stack trace.
	 */
	public static void errorLog(Exception e) {
		e.printStackTrace();
		Log.e("", e + "");
	}

	protected void showProgressBar(boolean show) {
		showProgressBar(show, "");
	}

	/**
	 * Unlike hideProgressBar this has no null check, so it must only be called between onCreate
	 * and onDestroy.
	 */
	protected void showProgressBar(boolean show, String message) {
		if (show) {
			mProgressDialog.setMessage(message);
			mProgressDialog.show();
		} else {
			// hide keeps the dialog for reuse; only onDestroy dismisses it for good.
			mProgressDialog.hide();
		}
	}

	protected void hideProgressBar() {
		if (mProgressDialog != null)
			mProgressDialog.hide();
	}

	protected final void initProgressContainer() {
		// getView is null before onCreateView returns, so this must run after the view exists;
		// until it runs, showProgressContainer and hideProgressContainer do nothing.
		progressContainer = getView().findViewById(R.id.progressContainer);
	}

	public void showProgressContainer() {
		if (progressContainer != null)
			progressContainer.setVisibility(View.VISIBLE);

	}

	public void hideProgressContainer() {
		if (progressContainer != null)
			progressContainer.setVisibility(View.GONE);

	}

}
