/*
 * Formats a message with optional arguments and writes it to Android's log under one tag, at
 * debug, verbose, info or error level.
 */
package cn.brilelix.goa.utils;

import android.util.Log;

import cn.brilelix.goa.Global;

/**
 * Logs under Global.TAG.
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

    /** A message with a "%" is a format for the arguments; otherwise the arguments follow it. */
    private static String format(String msg, Object... args) {
        if (args.length == 0) return msg;
        // For example, ("saved %d", 3) gives "saved 3", while ("saved", 3, "x") gives "saved 3 x".
        if (msg.contains("%")) return String.format(msg, args);
        StringBuilder out = new StringBuilder(msg);
        for (Object arg : args) out.append(' ').append(arg);
        return out.toString();
    }
}
