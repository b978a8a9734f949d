package cn.brilelix.goa.utils;

import android.util.Log;

import cn.brilelix.goa.Global;

/**
 * Logs under Global.TAG; a message with arguments is formatted with String.format.
 */
public class CloudOALog {

    public static void d(String msg, Object... args) {
        Log.d(Global.TAG, format(msg, args));
    }

    public static void v(String msg, Object... args) {
        Log.v(Global.TAG, format(msg, args));
    }

    public static void i(String msg, Object... args) {
        Log.i(Global.TAG, format(msg, args));
    }

    public static void e(String msg, Object... args) {
        Log.e(Global.TAG, format(msg, args));
    }

    private static String format(String msg, Object... args) {
        return args.length == 0 ? msg : String.format(msg, args);
    }
}
