/*
 * Stand-in for the Kinggrid iAppRevision SDK (licensed, not served by any registry): the phone
 * handwriting dialog, writing line by line. Its licence check refuses (see RevisionDialog).
 */
package com.kinggrid.apprevision;

import android.app.Activity;

public class SVGRevisionGridDialog extends RevisionDialog {
    public SVGRevisionGridDialog(Activity activity, String serialNumber, String userName, String fieldName) {
    }

    public void setLineHeight(int lineHeight) {
    }

    public void showRevisionWindow(boolean debug, StampMode stampMode) {
        refuse();
    }
}
