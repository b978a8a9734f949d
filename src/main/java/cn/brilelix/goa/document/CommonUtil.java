/*
 * Shows the given text as a short toast in the given context, in a single call.
 */
package cn.brilelix.goa.document;

import android.content.Context;
import android.widget.Toast;

public class CommonUtil {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
