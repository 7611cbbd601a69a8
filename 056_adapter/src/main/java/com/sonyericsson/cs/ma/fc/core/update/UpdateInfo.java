package com.sonyericsson.cs.ma.fc.core.update;

import com.sonyericsson.cs.ma3.core.update.UpdateStatus;

import java.net.URL;

/**
 * The information on the update of the application: where the update server is and whether an
 * update is available.
 */
public interface UpdateInfo {

    /**
     * @return the status of the application's update
     */
    UpdateStatus getUpdateStatus();

    /**
     * @return the address of the update server, null if it is malformed
     */
    URL getUpdateUrl();
}
