/*
 * Sets up application-wide services once per process. It keeps the application context in a static
 * field for code that has no context of its own, and initialises the utility library, the slider's
 * image loader and the crash manager. It also starts the QbSdk web environment with a callback
 * that only logs whether the X5 core loaded. On termination it clears the shared HTTP client.
 */
package cn.brilelix.goa;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import cn.brilelix.goa.common.network.MyAsyncHttpClient;
import cn.brilelix.goa.desktop.PicassoImageLoadingService;

import com.blankj.utilcode.util.Utils;
import com.pgyersdk.crash.PgyCrashManager;
import com.tencent.smtt.sdk.QbSdk;

import ss.com.bannerslider.Slider;

public class App extends Application {

    private static Context sContext;

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();

        Utils.init(this);
        Slider.init(new PicassoImageLoadingService(this));

        PgyCrashManager.register();

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                Log.d("app", " onViewInitFinished is " + isX5Core);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        MyAsyncHttpClient.clear();
    }
}
