/*
 * Sends one POST per loadData call and reduces every handler outcome to a single parseJson call on
 * the stored callback.
 */
package cn.brilelix.goa.common.network;

import android.support.v4.app.FragmentActivity;

import cn.brilelix.goa.utils.CloudOALog;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts through the shared client of MyAsyncHttpClient, so the session cookie is kept, and hands
 * each JSON reply to the callback on the main thread with the tag the request was sent with. A
 * reply that is no JSON object reaches it as {"status":0,"desc":"网络错误"}.
 */
public class NetworkImpl {
	private final FragmentActivity activity;
	private final NetworkCallback callback;

	public NetworkImpl(FragmentActivity activity, NetworkCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void loadData(String url, RequestParams params, final String tag) {
		CloudOALog.d("post %s %s", url, params);
		MyAsyncHttpClient.createClient(activity).post(activity, url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				deliver(statusCode, response, tag);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// A success whose body is plain text or a JSON array is treated like a network
				// error. The callback gets the fallback object together with the real HTTP status
				// code.
				deliver(statusCode, null, tag);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
				deliver(statusCode, null, tag);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// On a failure with a JSON body, the server's own error object is delivered, so
				// the callback sees the server's fields rather than the fallback's.
				deliver(statusCode, errorResponse, tag);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				deliver(statusCode, null, tag);
			}
		});
	}

	private void deliver(int statusCode, JSONObject json, String tag) {
		try {
			if (json == null) {
				json = new JSONObject().put("status", 0).put("desc", "网络错误");
			}
			callback.parseJson(statusCode, json, tag);
		} catch (JSONException e) {
			CloudOALog.e(e.toString());
		}
	}
}
