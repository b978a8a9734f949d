/*
 * Stand-in for the Kinggrid iAppRevision SDK (licensed, not served by any registry): its debug
 * switch.
 */
package com.kinggrid.iapprevision_iwebrevision;

public class iAppRevision {
    public static boolean isDebug;
}
