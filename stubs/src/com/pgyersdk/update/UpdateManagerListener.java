/*
 * Stand-in for the Pgyer update SDK (not served by any registry): the answer of an update check.
 */
package com.pgyersdk.update;

public interface UpdateManagerListener {

    void onNoUpdateAvailable();

    void onUpdateAvailable(String version);
}
