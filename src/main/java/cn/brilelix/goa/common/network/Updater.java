/*
 * Wraps the Pgyer update check and reports the outcome through a single listener.
 */
package cn.brilelix.goa.common.network;

import android.app.Activity;

import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

/**
 * Checks for a new app version through Pgyer and tells the listener how the check ended.
 */
public class Updater {

    public interface OnCheckFinishedListener {
        /** No new version: go on. */
        void onNext();

        /** A new version is available. */
        void onNew();
    }

    private final Activity activity;

    private OnCheckFinishedListener listener;

    public Updater(Activity activity) {
        this.activity = activity;
    }

    public void setOnCheckFinishedListener(OnCheckFinishedListener listener) {
        // The listener is read when the result arrives, so it may be set or replaced at any time
        // before then.
        this.listener = listener;
    }

    public void checkUpdate() {
        PgyUpdateManager.register(activity, new UpdateManagerListener() {
            @Override
            public void onNoUpdateAvailable() {
                // With no listener set, the result is dropped.
                if (listener != null) listener.onNext();
            }

            @Override
            public void onUpdateAvailable(String version) {
                // The version string is not passed on; the listener learns only that a new version
                // exists.
                if (listener != null) listener.onNew();
            }
        });
    }
}
