/*
 * Stand-in for the Kinggrid iAppRevision SDK (licensed, not served by any registry): what the two
 * handwriting dialogs share. The SDK checks its serial number before it opens a window; the
 * number in this app is a placeholder and this stand-in accepts none, so no window opens and the
 * listener is told, once the caller's turn has ended, that there is no result.
 */
package com.kinggrid.apprevision;

import android.os.Handler;
import android.os.Looper;

import com.kinggrid.iapprevision.iAppRevisionFont;
import com.kinggrid.iapprevision_iwebrevision.iAppRevisionSVGCommon;

abstract class RevisionDialog {
    private OnFinishSVGListener listener;

    /** The settings below only shape a window, and none opens. */
    public void setContentFontInfo(int color, int size, iAppRevisionFont font) {
    }

    public void setStampAlign(iAppRevisionSVGCommon.StampAlign stampAlign) {
    }

    public void setLoadBitmapSize(int size) {
    }

    public void setAddStamp(boolean addStamp) {
    }

    public void setBuildHistoryData(boolean buildHistoryData) {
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
