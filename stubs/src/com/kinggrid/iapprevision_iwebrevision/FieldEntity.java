/*
 * Stand-in for the Kinggrid iAppRevision SDK (licensed, not served by any registry): one signing
 * field of a document, and what loading its signatures gave (a picture or an error message).
 */
package com.kinggrid.iapprevision_iwebrevision;

import android.graphics.Bitmap;

public class FieldEntity {
    private final String fieldName;
    private final int width;

    public FieldEntity(String fieldName, boolean flag, int width) {
        this.fieldName = fieldName;
        this.width = width;
    }

    public String getFieldName() {
        return fieldName;
    }

    /** Loading is refused (see iAppRevisionSVGCommon): no picture and no error message. */
    public Bitmap getFieldBitmap() {
        return null;
    }

    public String getErrorMsg() {
        return null;
    }

    @Override
    public String toString() {
        return fieldName + "(" + width + ")";
    }
}
