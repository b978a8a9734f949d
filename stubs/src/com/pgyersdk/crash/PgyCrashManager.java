/*
 * Stand-in for the Pgyer crash-report SDK (not served by any registry): registering only records
 * that the app asked for crash reporting; nothing is sent anywhere.
 */
package com.pgyersdk.crash;

public class PgyCrashManager {

    private static boolean registered;

    public static void register() {
        registered = true;
    }

    public static boolean isRegistered() {
        return registered;
    }
}
