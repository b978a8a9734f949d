/*
 * Stand-in for the Tencent push SDK (not served by any registry): the device token, made on the
 * first registration of this process.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    static String token;

    /** The device token, or null before the first registration. */
    public static String getToken(Context context) {
        return token;
    }
}
