package com.sonyericsson.cs.winmobile;

import java.io.IOException;

/**
 * The native layer provide several functionalities.
 *
 */
public interface NativeLayer {
    public static final int CONST_A = 1000;

    public static final int CONST_B = 0;
    public static final int CONST_C = 1;
    public static final int CONST_D = 2;
    public static final int CONST_E = 3;
    public static final int CONST_F = 4;

    /**
     * Registers a native code callback for connection and/or disconnection events of Windows Mobile devices.
     * @param callbackInterface The interface object, which will be invoked by the native code
     * @throws WinMobileException
     */
    public void setCallbackInterface(NativeCallbackInterface callbackInterface) throws WinMobileException;

    /**
     * Enables either the ActiveSync service or the Windows Mobile Device Center
     * service, depending on the operating system of the host.
     *
     * @return the result code of the native call
     * @throws WinMobileException
     */
    public int enableSyncApplication() throws WinMobileException;

    /**
     * Disables either the ActiveSync service or the Windows Mobile Device Center
     * service, depending on the operating system of the host.
     *
     * @return the result code of the native call
     * @throws WinMobileException
     */
    public int disableSyncApplication() throws WinMobileException;

    /**
     * Copies file from the host Windows machine to the remote Windows Mobile
     * Device.
     *
     * @param strDeviceId
     *            The unique deviceId of the Windows Mobile Device.
     * @param strPCFilePath
     *            The full path along with the name of the file on the Windows
     *            Machine to be copied
     * @param strDeviceFilePath
     *            The full path to the destination folder on the Windows Mobile Device
     * @param isWinMo2K
     *            Flag passed on to the native layer.
     * @return void
     * @throws WinMobileException, IOException
     */
    public void copyFileFromPCToRemoteDevice(String strDeviceId, String strPCFilePath,
            String strDeviceFilePath, boolean isWinMo2K) throws WinMobileException, IOException;

    /**
     * Executes the given file on the remote Windows Mobile Device.
     *
     * @param strDeviceId
     *            The unique Device ID of the Windows Mobile Device
     * @param strTarget
     *            The full source path and filename in the Windows Mobile Device
     * @param strAppID
     *            The Name of the APP id to be executed
     * @return void
     * @throws IOException
     */
    public void executeFileOnRemoteDevice(String strDeviceId, String strTarget, String strAppID)
            throws IOException;

    /**
     * Gets the path to the temporary folder on the Windows Mobile Device.
     *
     * @param strDeviceId
     *            The unique deviceId of the Windows Mobile Device
     * @return The path of the temporary folder on the Windows Mobile Device
     * @throws WinMobileException
     */
    public String getTempPathOnRemoteDevice(String strDeviceId) throws WinMobileException;

    /**
     * Retrieves the info about the Windows Mobile devices currently connected to the host
     * Windows PC.
     *
     * @return The array of RAPIDevice objects containing the info about the
     *         connected Windows Mobile devices. An empty array will be returned,
     *         if no devices are connected.
     *         A null object will be returned if the native function fails.
     */
    public RAPIDevice[] getConnectedDevices() throws WinMobileException;

}
