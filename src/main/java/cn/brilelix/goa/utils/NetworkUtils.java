/*
 * Formats byte counts for display.
 */
package cn.brilelix.goa.utils;

import java.util.Locale;

public class NetworkUtils {

    /** A byte count as text, in units of 1000 (si) or 1024, e.g. "1.5 kB" or "1.5 KiB". */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        // exp is the largest power of the unit not above bytes: with si false, 1536 gives exp 1
        // and 1536/1024 = 1.5, so the result is "1.5 KiB".
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }
}
