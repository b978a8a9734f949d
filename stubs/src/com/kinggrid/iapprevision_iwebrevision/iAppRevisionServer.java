/*
 * Stand-in for the Kinggrid iAppRevision SDK (licensed, not served by any registry): saves the
 * signatures of a document's fields. setCopyRight is its licence check; the serial number in this
 * app is a placeholder and this stand-in accepts none, so nothing is sent and every field is
 * reported unsaved.
 */
package com.kinggrid.iapprevision_iwebrevision;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kinggrid.iapprevision.SavingRevisionEntity;

import java.util.ArrayList;
import java.util.List;

public class iAppRevisionServer {
    public interface iAppLoadCallBack {
        void onLoadingState(String loadMessage);

        void onLoadRevisionFinish(List<FieldEntity> fields);
    }

    public interface iAppSaveCallBack {
        void onSaveRevisionState(String saveMessage);

        void onSaveRevisionFinish(List<SavingRevisionEntity> fields);
    }

    public iAppRevisionServer(Context context) {
    }

    /** The licence check: refuses every serial number. */
    public void setCopyRight(Activity activity, String serialNumber, String copyRight) {
    }

    public void saveRevision(String url, String recordId, String userName, List<SavingRevisionEntity> fields,
                             iAppSaveCallBack callBack) {
        // None is marked saved.
        List<SavingRevisionEntity> result = new ArrayList<>(fields);
        new Handler(Looper.getMainLooper()).post(() -> callBack.onSaveRevisionFinish(result));
    }
}
