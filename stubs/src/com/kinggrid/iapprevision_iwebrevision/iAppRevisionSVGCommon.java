/*
 * Stand-in for the Kinggrid iAppRevision SDK (licensed, not served by any registry): loads the
 * saved signatures of a document's fields. The SDK checks its serial number first; the number in
 * this app is a placeholder and this stand-in accepts none, so no request goes out and every
 * field comes back without a picture.
 */
package com.kinggrid.iapprevision_iwebrevision;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class iAppRevisionSVGCommon {
    public enum StampAlign {
        ALIGN_RIGHT
    }

    private static iAppRevisionSVGCommon instance;

    public static synchronized iAppRevisionSVGCommon getInstance(Activity activity) {
        if (instance == null) instance = new iAppRevisionSVGCommon();
        return instance;
    }

    public void setStampAlign(StampAlign stampAlign) {
    }

    public void loadRevision(String url, String recordId, List<FieldEntity> fields, String userName,
                             iAppRevisionServer.iAppLoadCallBack callBack) {
        List<FieldEntity> loaded = new ArrayList<>(fields);
        new Handler(Looper.getMainLooper()).post(() -> callBack.onLoadRevisionFinish(loaded));
    }
}
