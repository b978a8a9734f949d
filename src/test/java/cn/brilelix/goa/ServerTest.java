package cn.brilelix.goa;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import cn.brilelix.goa.common.network.MyAsyncHttpClient;
import cn.brilelix.goa.model.Person;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import oaserver.OaServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the app's tests: a fresh stand-in OA server on 127.0.0.1 for each test, with the app's
 * hosts pointed at it and the shared HTTP client made anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected OaServer server;

    @Before
    public void startServer() throws Exception {
        server = new OaServer(0);
        Global.HOST = server.url() + "/mobile";
        Global.HOST_DESKTOP = server.url() + "/";
        Global.FILE_SERVER = server.url();
        Global.sPerson = null;
        // The user has let the app use storage, so list screens ask for nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (String name : new String[]{"sClient", "sCookieStore"}) {
            Field field = MyAsyncHttpClient.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until the server has received n requests in all and the app has handled their replies. */
    protected void idleUntilAnswered(int n) {
        idleUntil(() -> server.received().size() >= n);
        idle();
    }

    /**
     * Runs the main looper until it is idle and no HTTP work of the app is under way (no thread in
     * the HTTP client's code), three checks in a row.
     */
    protected static void idle() {
        int quiet = 0;
        long end = System.currentTimeMillis() + 10000;
        while (quiet < 3) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = httpBusy() || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
            if (System.currentTimeMillis() > end) fail("timed out waiting for the app's requests");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static boolean httpBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) continue;
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith("com.loopj.")) return true;
            }
        }
        return false;
    }

    /** Signs in as "zhangsan" with the app's login request, as LoginActivity does. */
    protected void signIn() {
        RequestParams params = new RequestParams();
        params.put("uid", "zhangsan");
        params.put("password", "123456");
        params.put("mobileSystem", "ANDROID");
        MyAsyncHttpClient.createClient(App.getContext()).post(Global.HOST + "/checkLogin?IsAjax=1", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Global.sPerson = new Gson().fromJson(response.toString(), Person.class);
                Global.FILE_SERVER = response.optJSONObject("data").optString("downLoadIp");
            }
        });
        idleUntil(() -> Global.sPerson != null);
    }
}
