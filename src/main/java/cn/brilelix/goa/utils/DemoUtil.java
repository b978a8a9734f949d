/*
 * Picks the app's external cache folder, and falls back to the internal cache when none is
 * available.
 */
package cn.brilelix.goa.utils;

import android.content.Context;

import java.io.File;

public class DemoUtil {

    /** The folder downloads are saved in. */
    public static File getParentFile(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}
