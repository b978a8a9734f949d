/*
 * Opens downloaded files in other apps, builds their paths in the folder DemoUtil picks, and hands
 * a server URL to whichever app handles it.
 */
package cn.brilelix.goa.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import cn.brilelix.goa.App;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.util.Locale;

public class FileUtils {

    /** Opens the file with the app the system picks for its extension. */
    public static void openFile(File file, Activity activity) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()).toLowerCase(Locale.US);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort("没有可以打开此文件的应用");
        }
    }

    /** A file of that name in the download folder. */
    public static File getTempFile(Context context, String fileName) {
        return new File(DemoUtil.getParentFile(context), fileName);
    }

    /** Shows a file on the server in the browser. */
    public static void previewFile(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is required because the application context, not an activity, starts the
        // viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getContext().startActivity(intent);
    }
}
