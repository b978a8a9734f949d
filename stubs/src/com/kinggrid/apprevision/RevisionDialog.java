/*
 * Stand-in for the Kinggrid iAppRevision SDK (licensed, not served by any registry): what the two
 * handwriting dialogs share. The SDK checks its serial number before it opens a window; the
 * number in this app is a placeholder and this stand-in accepts none, so no window opens and the
 * listener is told, once the caller's turn has ended, that there is no result.
 */
package com.kinggrid.apprevision;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.kinggrid.iapprevision.iAppRevisionFont;
import com.kinggrid.iapprevision_iwebrevision.iAppRevisionSVGCommon;

abstract class RevisionDialog {
    final Activity activity;
    final String serialNumber;
    final String userName;
    final String fieldName;
    int fontColor;
    int fontSize;
    iAppRevisionFont font;
    iAppRevisionSVGCommon.StampAlign stampAlign;
    int bitmapSize;
    boolean addStamp;
    boolean buildHistoryData;
    private OnFinishSVGListener listener;

    RevisionDialog(Activity activity, String serialNumber, String userName, String fieldName) {
        this.activity = activity;
        this.serialNumber = serialNumber;
        this.userName = userName;
        this.fieldName = fieldName;
    }

    public void setContentFontInfo(int color, int size, iAppRevisionFont font) {
        this.fontColor = color;
        this.fontSize = size;
        this.font = font;
    }

    public void setStampAlign(iAppRevisionSVGCommon.StampAlign stampAlign) {
        this.stampAlign = stampAlign;
    }

    public void setLoadBitmapSize(int size) {
        this.bitmapSize = size;
    }

    public void setAddStamp(boolean addStamp) {
        this.addStamp = addStamp;
    }

    public void setBuildHistoryData(boolean buildHistoryData) {
        this.buildHistoryData = buildHistoryData;
    }

    public void setOnFinishListener(OnFinishSVGListener listener) {
        this.listener = listener;
    }

    /** The licence check refuses the serial number: no window, and no result. */
    void refuse() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.setOnFinish(null, null, null);
        });
    }
}
