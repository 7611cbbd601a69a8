package com.sonyericsson.cs.ma3.serviceclient.core.device.model;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.MISCommunicationChannel;

/**
 * The device of type 4 (the tertiary USB id): a device with its own port, found by the start-up scan, whose
 * connection is opened over that port when its channel is handed on, as a {@link ListingDevice} opens its own.
 */
public class DeviceConnection2 extends ListingDevice {

    private static Logger2 logger6 = Log.getDefaultLogger();

    private final MISCommunicationChannel channel = new MISCommunicationChannel();

    /**
     * @param id the device id (its descriptor's id)
     * @param port the port of the device
     * @param p the log tags of the device
     */
    public DeviceConnection2(String id, String port, TagProvider p) {
        super(id, p);
        setPath(getBasePath() + port);
    }

    @Override
    public int getKind() {
        return 4;
    }

    /**
     * Shows the state of a device on this station. Gap: which light and state each value pair means is named
     * nowhere; the pair is logged.
     * @param device the device whose state is shown
     * @param light the first value (0 at the start and end of a run)
     * @param value the second value (3 while a run lasts, 0 after)
     */
    public void setState(AbstractDevice device, int light, int value) {
        logger6.logDebug(device.getIdentifier() + " " + light + " " + value, handler);
    }

    /**
     * Shows the result of a device's run on this station (the tasks that end a run call it with 1, 1); as
     * {@link #setState(AbstractDevice, int, int)}.
     */
    public void update(AbstractDevice device, int light, int value) {
        setState(device, light, value);
    }

    /**
     * @return the box channel the device is reached over
     */
    public MISCommunicationChannel getChannel() {
        return channel;
    }

    /**
     * Selects the box channel of the device (DeviceHandlerScript: 1 or 2 by the script's channel mode, false). Gap: which
     * channel each value means is named nowhere; the pair is logged, as {@link #setState(AbstractDevice, int, int)}.
     */
    public void setChannel(int number, boolean flag) {
        logger6.logDebug(getIdentifier() + " " + number + " " + flag, handler);
    }

    /**
     * Shows on this station that a device's run failed (DeviceHandlerScript calls it with 1, 1 when the device ends in
     * another state than 0 or 5); as {@link #setState(AbstractDevice, int, int)}.
     */
    public void resetChannel(AbstractDevice device, int light, int value) {
        setState(device, light, value);
    }
}
