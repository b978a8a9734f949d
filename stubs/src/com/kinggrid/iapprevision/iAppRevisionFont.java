/*
 * Stand-in for the Kinggrid iAppRevision SDK (licensed, not served by any registry): the font a
 * signature's name and date are written in.
 */
package com.kinggrid.iapprevision;

import android.graphics.Typeface;

public class iAppRevisionFont {
    public final String name;
    public final Typeface typeface;

    public iAppRevisionFont(String name, Typeface typeface) {
        this.name = name;
        this.typeface = typeface;
    }
}
