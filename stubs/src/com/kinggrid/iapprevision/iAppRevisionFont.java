/*
 * Stand-in for the Kinggrid iAppRevision SDK (licensed, not served by any registry): the font a
 * signature's name and date are written in.
 */
package com.kinggrid.iapprevision;

import android.graphics.Typeface;

public class iAppRevisionFont {
    public iAppRevisionFont(String name, Typeface typeface) {
    }
}
