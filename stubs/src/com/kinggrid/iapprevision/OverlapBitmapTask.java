/*
 * Stand-in for the Kinggrid iAppRevision SDK (licensed, not served by any registry): merges a
 * signature into the picture file of a field and hands the merged picture back.
 */
package com.kinggrid.iapprevision;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class OverlapBitmapTask {
    private final String path;
    private final Bitmap bitmap;
    private final boolean replace;
    private final iAppRevisionUtil.OverlapBitmapCallBack callBack;
    private boolean deleteExistFile;

    public OverlapBitmapTask(Context context, String path, Bitmap bitmap, boolean replace,
                             iAppRevisionUtil.OverlapBitmapCallBack callBack) {
        this.path = path;
        this.bitmap = bitmap;
        this.replace = replace;
        this.callBack = callBack;
    }

    /** This stand-in shows no progress messages either way. */
    public OverlapBitmapTask showMessage(boolean showMessage) {
        return this;
    }

    /** Whether the file is removed before the merge, so only the new picture remains. */
    public OverlapBitmapTask setDeleteExistFile(boolean deleteExistFile) {
        this.deleteExistFile = deleteExistFile;
        return this;
    }

    public void execute() {
        if (deleteExistFile) new File(path).delete();
        Bitmap result = bitmap == null ? null : iAppRevisionUtil.overlapBitmapToFile(path, bitmap, replace);
        callBack.updateBitmap(result);
    }
}
