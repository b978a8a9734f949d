/*
 * Gives every app test a live test server and helpers for driving Robolectric. startServer points
 * Global's hosts at a new server and clears the HTTP client's static client and cookie store;
 * stopServer shuts the server down. Tests act through the UI and wait with idle, idleUntil or
 * idleUntilAnswered, which run the main looper while the app's HTTP threads work. They read
 * results through the server's received requests, the shown fragment, views and toasts.
 */
package cn.brilelix.goa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brilelix.goa.common.network.MyAsyncHttpClient;
import cn.brilelix.goa.model.Person;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import oaserver.OaServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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
        // HOST carries the /mobile path that the app's requests extend; for example, signIn posts
        // to HOST + "/checkLogin?IsAjax=1". HOST_DESKTOP keeps a trailing slash.
        Global.HOST = server.url() + "/mobile";
        Global.HOST_DESKTOP = server.url() + "/";
        Global.FILE_SERVER = server.url();
        // sPerson is static and outlives a test, so it is cleared to start each test signed out.
        Global.sPerson = null;
        // The user has let the app use storage, so list screens ask for nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // These private static fields survive between tests in the same JVM, so reflection sets
        // both to null and the values from an earlier test are gone.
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
        // The deadline uses wall-clock time because the HTTP replies come from real threads. The
        // 10 ms sleep gives those threads time to run between looper passes.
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
        // A received request does not mean its reply has been handled, so idle() follows to let
        // the response callbacks run.
        idle();
    }

    /** Runs the main looper until the server has received n requests to that route and the app has handled their replies. */
    protected void idleUntilAnswered(String route, int n) {
        idleUntil(() -> server.received(route).size() >= n);
        idle();
    }

    /** The request to that route that the server received last. */
    protected OaServer.Request last(String route) {
        List<OaServer.Request> list = server.received(route);
        // Fails with an index error if that route has received nothing.
        return list.get(list.size() - 1);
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
            // The count resets whenever an HTTP thread is busy or messages remain, so three quiet
            // passes in a row, about 30 ms, are needed. A single quiet pass could fall between a
            // request finishing and its reply being posted.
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
        // The calling thread is skipped because it is the one running the test. Any other thread
        // counts as busy while any frame of its stack belongs to a com.loopj. class.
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
        // Sends the login's parameters and route through the app's client, but opens no activity;
        // only the two globals below are set from the reply.
        MyAsyncHttpClient.createClient(App.getContext()).post(Global.HOST + "/checkLogin?IsAjax=1", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Global.sPerson = new Gson().fromJson(response.toString(), Person.class);
                // FILE_SERVER comes from the reply's data.downLoadIp, the value LoginTest expects
                // to equal server.url().
                Global.FILE_SERVER = response.optJSONObject("data").optString("downLoadIp");
            }
        });
        // Blocks until the reply is parsed. If sPerson is never set, the wait ends in a timeout
        // failure.
        idleUntil(() -> Global.sPerson != null);
    }

    /** The intent with which the works desk opens that module. */
    protected static Intent moduleIntent(String module) {
        // ModuleActivity_.intent is the AndroidAnnotations intent builder; module puts the extra
        // that names the module's screen.
        return ModuleActivity_.intent(RuntimeEnvironment.getApplication()).module(module).get();
    }

    /** Starts the activity the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) {
        try {
            // The class is looked up by the intent's component name and built with that intent, so
            // getIntent() in the activity returns it. setup() brings the activity up to resumed.
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity that the given one started last. */
    protected static <T extends Activity> T follow(Activity from) {
        // Robolectric's getNextStartedActivity takes the intent off the shadow's queue, so each
        // started activity is followed once; it gives null when nothing was started.
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** The fragment the screen shows: in its container, or on the detail screens in fragment_container. */
    protected static Fragment shown(FragmentActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Main screens show their tab in container, while screens such as NoticeListActivity put
        // their list in fragment_container.
        return fragment != null ? fragment : activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The views of that type in the tree under root, in order. */
    protected static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        // The search is depth first with each parent before its children, so the views come in
        // layout order.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view the list's adapter makes for that row. */
    protected static View row(ListView list, int position) {
        // A new row is made with no view to recycle, so this also works for rows that are off
        // screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** The text of the latest toast; utilcode's toasts carry theirs in a view of their own. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        String text = ShadowToast.getTextOfLatestToast();
        // Text set on the toast is read directly. When there is none, the first TextView in the
        // toast's own view is read instead.
        if (text != null && !text.isEmpty()) return text;
        List<TextView> texts = views(toast.getView(), TextView.class);
        return texts.isEmpty() ? null : texts.get(0).getText().toString();
    }

    /** Runs the main looper until the latest toast reads expected; fails after 10 s. */
    protected static void assertToast(String expected) {
        try {
            idleUntil(() -> expected.equals(toast()));
        } catch (AssertionError e) {
            // On timeout, assertEquals fails again so that the message shows both the expected and
            // the actual text.
            assertEquals(expected, toast());
        }
    }

    /** Draws the view into target/name.png, to be looked at; returns the picture. */
    protected static Bitmap savePng(View view, String name) throws IOException {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // target/ is relative to the working directory, which under Maven is the module root.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }
}
