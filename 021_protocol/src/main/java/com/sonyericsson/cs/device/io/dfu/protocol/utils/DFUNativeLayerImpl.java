package com.sonyericsson.cs.device.io.dfu.protocol.utils;

import java.io.IOException;

/**
 * The native implementation of {@link NativeLayer}; its library must be loaded before the first call.
 */
public class DFUNativeLayerImpl implements NativeLayer {

    @Override
    public native String getIdentifiers(String uniqueDeviceId) throws IOException;

    @Override
    public native int getPacketSize(String uniqueDeviceId) throws IOException;

    @Override
    public native byte getBmAttributes(String uniqueDeviceId) throws IOException;
}
