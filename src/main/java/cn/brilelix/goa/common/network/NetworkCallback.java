/*
 * Callback contract for NetworkImpl. NetworkImpl calls only parseJson, passing the HTTP status
 * code as status.
 */
package cn.brilelix.goa.common.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the replies of NetworkImpl.loadData on the main thread, with the tag the request was
 * sent with.
 */
public interface NetworkCallback {

	void getNetwork(String data, String method);

	void parseJson(int status, JSONObject json, String tag) throws JSONException;
}
