package com.sonyericsson.cs.device.io.dfu.protocol.utils;

import java.io.IOException;

/**
 * The native calls that read the USB descriptors of a DFU device, found by its unique device id.
 */
public interface NativeLayer {

    /**
     * @return the identifier text of the device, lines of {@code NAME=value} (see {@link DeviceIdentifier})
     */
    String getIdentifiers(String uniqueDeviceId) throws IOException;

    /**
     * @return the transfer size of the DFU functional descriptor
     */
    int getPacketSize(String uniqueDeviceId) throws IOException;

    /**
     * @return the bmAttributes of the DFU functional descriptor
     */
    byte getBmAttributes(String uniqueDeviceId) throws IOException;
}
