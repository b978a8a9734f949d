/*
 * Keeps one process-wide AsyncHttpClient with cookies persisted through a PersistentCookieStore,
 * and copies those cookies into the WebView CookieManager for Global.HOST_DESKTOP so web views see
 * the same session. createClient builds the client on its first call; later calls re-sync cookies
 * and return that same instance, ignoring their context. clear drops the stored cookies and
 * cancels requests but keeps the client.
 */
package cn.brilelix.goa.common.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.brilelix.goa.App;
import cn.brilelix.goa.Global;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;

import cz.msebera.android.httpclient.cookie.Cookie;

import java.util.Locale;

public class MyAsyncHttpClient {
    private static AsyncHttpClient sClient;
	private static PersistentCookieStore sCookieStore;

    public static AsyncHttpClient createClient(Context context) {
		if(sClient != null){
			updateCookies();
			return sClient;
		}

		sClient = new AsyncHttpClient();
		// Both timeouts are 90000 ms, that is 90 seconds.
		sClient.setConnectTimeout(90000);
		sClient.setResponseTimeout(90000);
		sClient.addHeader("X-Requested-With", "XMLHttpRequest");

		sCookieStore = new PersistentCookieStore(context);
		// give the sClient the cookieStore
		sClient.setCookieStore(sCookieStore);
		// updateCookies reads sCookieStore, so it can only run after the first createClient call
		// has built the store.
		updateCookies();


		// On SDK 28 this yields "Android 28 " followed by the app's version name.
		String userAgent = String.format(Locale.US, "Android %d %s",
				android.os.Build.VERSION.SDK_INT, Util.getAppVersionName(context));
		sClient.addHeader("User-Agent", userAgent);
		Log.d("GOA", "User-Agent = " + userAgent);

		return sClient;
    }

	/**
	 * 使用persistent cookie 作同步处理
	 */
	static void updateCookies(){
		for (Cookie cookie : sCookieStore.getCookies()) {
			// Only name=value is copied; the cookie's own domain, path and expiry are not passed
			// on, and CookieManager files it under the given URL.
			String cookieString = cookie.getName() + "=" + cookie.getValue();

			syncCookie(Global.HOST_DESKTOP, cookieString);
			Log.d("GOA", "formattedCookie: " + cookie.getName());
		}
	}

	public static void clear(){
        if(sCookieStore != null)
        	sCookieStore.clear();
        if(sClient != null)
        	sClient.cancelAllRequests(true);
	}

	public static boolean syncCookie(String urlString, String cookie) {
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true); // enable cookie
		cookieManager.setCookie(urlString, cookie);

		// Below API 21 syncing goes through CookieSyncManager; from 21 on, flush writes
		// CookieManager's cookies to storage.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			CookieSyncManager.createInstance(App.getContext()).sync();
		} else {
			cookieManager.flush();
		}

		String cookieString = cookieManager.getCookie(urlString);
		// True if any cookie is now stored for the URL, not necessarily the one just set.
		return !TextUtils.isEmpty(cookieString);
	}
}
