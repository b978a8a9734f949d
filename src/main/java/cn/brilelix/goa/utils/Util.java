/*
 * Holds static helpers used across screens.
 */
package cn.brilelix.goa.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Small static helpers shared by the screens.
 */
public class Util {

    private static long lastTimestamp;

    /**
     * Milliseconds since the epoch, but never the same value twice: several screens tell their
     * replies apart by the timestamp in the URL.
     */
    public static synchronized String getTimestamp() {
        // If two calls fall in the same millisecond, the second gets the last value plus one
        // (1000, then 1001). synchronized keeps concurrent callers from getting the same value.
        lastTimestamp = Math.max(System.currentTimeMillis(), lastTimestamp + 1);
        return String.valueOf(lastTimestamp);
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The object as text; null gives "". */
    public static String formattedStr(Object object) {
        return object == null ? "" : String.valueOf(object);
    }
}
