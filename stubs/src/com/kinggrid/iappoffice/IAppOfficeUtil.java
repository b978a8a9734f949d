/*
 * Stand-in for the Kinggrid iAppOffice SDK (licensed, not served by any registry), which hands a
 * document on the office server to the separate iAppOffice editor app. Here it asks the system to
 * edit the file at the server address, naming the record, the file type and the user.
 */
package com.kinggrid.iappoffice;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class IAppOfficeUtil {
    private Activity activity;
    private final String userName;

    public IAppOfficeUtil(Activity activity, String userName) {
        this.activity = activity;
        this.userName = userName;
    }

    public void openWebFile(String url, String recordId, String fileType) {
        if (activity == null) return;
        Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(url));
        intent.putExtra("recordId", recordId);
        intent.putExtra("fileType", fileType);
        intent.putExtra("userName", userName);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可以编辑正文的应用", Toast.LENGTH_SHORT).show();
        }
    }

    public void unInitIAppOffice() {
        activity = null;
    }
}
