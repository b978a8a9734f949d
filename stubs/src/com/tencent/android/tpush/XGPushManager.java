/*
 * Stand-in for the Tencent push SDK (not served by any registry): registration binds the device to
 * an account locally and reports success; no message is ever pushed.
 */
package com.tencent.android.tpush;

import android.content.Context;

import java.util.UUID;

public class XGPushManager {

    private static String account;

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        if (XGPushConfig.token == null) {
            XGPushConfig.token = UUID.randomUUID().toString();
        }
        XGPushManager.account = account;
        // Answers synchronously, before returning; the Tencent SDK answers later, once its server
        // replies.
        callback.onSuccess(XGPushConfig.token, 0);
    }

    public static void unregisterPush(Context context) {
        account = null;
    }

    /** The account the device is registered for, or null. */
    public static String getAccount() {
        return account;
    }
}
