/*
 * Stand-in for the Kinggrid iAppRevision SDK (licensed, not served by any registry): one signing
 * field of a document, and what loading its signatures gave (a picture or an error message).
 */
package com.kinggrid.iapprevision_iwebrevision;

import android.graphics.Bitmap;

public class FieldEntity {
    private final String fieldName;
    private final boolean flag;
    private final int width;
    Bitmap fieldBitmap;
    String errorMsg;

    /** flag is kept as given: the app passes false and nothing here reads it. */
    public FieldEntity(String fieldName, boolean flag, int width) {
        this.fieldName = fieldName;
        this.flag = flag;
        this.width = width;
    }

    public String getFieldName() {
        return fieldName;
    }

    public Bitmap getFieldBitmap() {
        return fieldBitmap;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return fieldName + "(" + width + ")";
    }
}
