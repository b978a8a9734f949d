/*
 * Stand-in for the Kinggrid iAppRevision SDK (licensed, not served by any registry): the listener a
 * signing dialog reports to. Only the members the app calls.
 */
package com.kinggrid.apprevision;

import android.graphics.Bitmap;
import android.view.View;

import com.kinggrid.iapprevision.SavingRevisionEntity;

public interface OnFinishSVGListener {
    /** The signed picture, or null when the dialog gave no result. */
    void setOnFinish(View view, Bitmap result, String fullTime);

    /** The signature as it is to be saved to the server. */
    void getUploadData(SavingRevisionEntity savingRevisionEntity);
}
