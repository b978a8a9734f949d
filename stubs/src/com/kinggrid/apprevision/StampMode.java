/*
 * Stand-in for the Kinggrid iAppRevision SDK (licensed, not served by any registry): what a
 * signature's stamp shows (picture and/or text).
 */
package com.kinggrid.apprevision;

public enum StampMode {
    TEXTTEXT, IMGNULL, NULLTEXT, IMGTEXT
}
