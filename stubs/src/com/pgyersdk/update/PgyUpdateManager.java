/*
 * Stand-in for the Pgyer update SDK (not served by any registry). A check answers on the main
 * thread, like a finished network check, with "no update" unless setNewVersion named one for the
 * next check. unRegister drops an answer not yet delivered.
 */
package com.pgyersdk.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PgyUpdateManager {

    private static String newVersion;
    private static Handler handler;
    private static Runnable pending;

    /** The version the next check reports as new (null: no update). */
    public static void setNewVersion(String version) {
        newVersion = version;
    }

    public static void register(Activity activity, UpdateManagerListener listener) {
        final String version = newVersion;
        newVersion = null;
        unRegister();
        handler = new Handler(Looper.getMainLooper());
        pending = () -> {
            pending = null;
            if (version == null) {
                listener.onNoUpdateAvailable();
            } else {
                listener.onUpdateAvailable(version);
            }
        };
        handler.post(pending);
    }

    public static void unRegister() {
        if (handler != null && pending != null) {
            handler.removeCallbacks(pending);
        }
        pending = null;
    }
}
