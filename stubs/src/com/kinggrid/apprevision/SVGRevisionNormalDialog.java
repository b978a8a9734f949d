/*
 * Stand-in for the Kinggrid iAppRevision SDK (licensed, not served by any registry): the tablet
 * handwriting dialog (free signing or word mode). Its licence check refuses (see RevisionDialog).
 */
package com.kinggrid.apprevision;

import android.app.Activity;
import android.graphics.Bitmap;

public class SVGRevisionNormalDialog extends RevisionDialog {
    public enum Mode {
        SIGN, WORD
    }

    public SVGRevisionNormalDialog(Activity activity, String serialNumber, String userName, String fieldName, boolean landscape) {
    }

    public void setStampBitmap(Bitmap stampBitmap) {
    }

    public void showRevisionWindow(Mode mode, boolean debug, StampMode stampMode, boolean fullScreen) {
        refuse();
    }
}
