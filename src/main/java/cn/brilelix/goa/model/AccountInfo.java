/*
 * Reads and writes the saved login account and two login flags in private preferences, fetching
 * the SharedPreferences anew on every call. getAccount builds a fresh AccountInfo from the stored
 * uid and password. saveAccount and logout touch only those two keys. Each flag has a getter and a
 * same-named setter.
 */
package cn.brilelix.goa.model;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brilelix.goa.App;
import cn.brilelix.goa.Global;

/**
 * The saved login account and login options, kept in the SharedPreferences named Global.PRF_NAME.
 */
public class AccountInfo {

    private static final String KEY_UID = "uid";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_REMEMBER_PASSWORD = "rememberPassword";
    private static final String KEY_USE_VPN = "useVPN";

    public String uid;

    public String password;

    private static SharedPreferences preferences() {
        return App.getContext().getSharedPreferences(Global.PRF_NAME, Context.MODE_PRIVATE);
    }

    public static AccountInfo getAccount() {
        AccountInfo account = new AccountInfo();
        // Missing keys read as empty strings, not null, so on first launch or after logout both
        // fields are empty.
        account.uid = preferences().getString(KEY_UID, "");
        account.password = preferences().getString(KEY_PASSWORD, "");
        return account;
    }

    public static void saveAccount(String uid, String password) {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a following getAccount already sees the new values.
        preferences().edit().putString(KEY_UID, uid).putString(KEY_PASSWORD, password).apply();
    }

    /**
     * Forgets the saved account; the login options stay.
     */
    public static void logout() {
        preferences().edit().remove(KEY_UID).remove(KEY_PASSWORD).apply();
    }

    public static boolean rememberPassword() {
        // Defaults to true, so remembering the password stays on until the user turns it off; the
        // VPN flag instead defaults to false.
        return preferences().getBoolean(KEY_REMEMBER_PASSWORD, true);
    }

    public static void rememberPassword(boolean remember) {
        preferences().edit().putBoolean(KEY_REMEMBER_PASSWORD, remember).apply();
    }

    public static boolean useVPN() {
        return preferences().getBoolean(KEY_USE_VPN, false);
    }

    public static void useVPN(boolean use) {
        preferences().edit().putBoolean(KEY_USE_VPN, use).apply();
    }
}
