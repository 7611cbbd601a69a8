package com.sonyericsson.cs.ma3.serviceclient.core.device.io;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;

/**
 * The channel of the MIS service box that a device of type 4 ({@link
 * com.sonyericsson.cs.ma3.serviceclient.core.device.model.DeviceConnection2}) is reached over. Plain stand-in for the
 * box, a device that can't be had here: what each configuration value means is named nowhere, so the values are
 * logged and nothing is sent.
 */
public class MISCommunicationChannel {

    private static Logger2 logger = Log.getDefaultLogger();

    /**
     * Configures the channel (DeviceHandlerScript: (2, 0, 1) or (1, 0, 1) by the script's channel mode). Gap: logged.
     */
    public void configure(int first, int second, int third) {
        logger.logDebug(first + " " + second + " " + third);
    }

    /**
     * @return false: the stand-in box is never connected (connection/SettingsCache.isDeviceConnected)
     */
    public boolean isConnected() {
        return false;
    }

    /**
     * @return 0: the stand-in box reports no channel state (connection/SettingsCache.isDeviceConnected)
     */
    public int getState() {
        return 0;
    }
}
