package com.sonyericsson.cs.winmobile;

import java.io.File;
import java.io.IOException;

@com.sonyericsson.cs.common.c.a
public class NativeLayerImpl implements NativeLayer {

    // Messages, property names and library names used by this class
    private static final String[] texts;
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "" };
        texts = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] buffer = encoded[n].toCharArray();
            for (int i = 0, len = buffer.length; i < len; i++) {
                buffer[i] ^= i % 5 == 0 ? 58
                        : i % 5 == 1 ? 92
                                : i % 5 == 2 ? 74
                                        : i % 5 == 3 ? 13
                                                : 17;
            }
            texts[n] = new String(buffer).intern();
        }
    }

    /**
     * Load the Windows Mobile native library DLL. The native DLL will be loaded
     * from a directory path passed as the parameter during construction of this instance.
     *
     * @param strNativeDirPath
     *            The path to the directory containing the required native DLL.
     * @throws WinMobileException
     */
    public NativeLayerImpl(final String strNativeDirPath) throws WinMobileException {
        // A null object is passed. An exception will be thrown in this case.
        if (strNativeDirPath == null) {
            throw new WinMobileException(texts[5]);
        }

        // If it is a valid file object
        final File fileObject = new File(strNativeDirPath);
        if (!fileObject.exists()) {
            throw new WinMobileException(texts[4]);
        }

        if (!fileObject.isDirectory()) {
            throw new WinMobileException(texts[2]);
        }

        // Load the native library
        try {
            String nativeDirPath = strNativeDirPath;
            if (nativeDirPath.endsWith("") || nativeDirPath.endsWith("")) {
                nativeDirPath = nativeDirPath.substring(0, nativeDirPath.length() - 1);
            }
            System.load(nativeDirPath + "" + texts[1]);
        } catch (Throwable e) {
            final String strErrorMessage =
                    texts[0] + e.getClass().getName() + texts[3] + e.getMessage() + "";
            throw new WinMobileException(strErrorMessage);
        }
    }

    /**
     * Registers a native code callback for connection and/or disconnection events of Windows Mobile devices.
     * @param callbackInterface The interface object, which will be invoked by the native code
     * @throws WinMobileException
     */
    @Override
    public native void setCallbackInterface(NativeCallbackInterface callbackInterface) throws WinMobileException;

    /**
     * Enables either the ActiveSync service or the Windows Mobile Device Center
     * service, depending on the operating system of the host.
     *
     * @return the result code of the native call
     * @throws WinMobileException
     */
    @Override
    public int enableSyncApplication() throws WinMobileException {
    	final String propertyValue = System.getProperty(texts[6]);
    	if(texts[8].indexOf(propertyValue) > -1) {
    		return enableActiveSync();
    	} else {
    		return enableWindowsMobileDeviceCenterService(texts[7]);
    	}
    }

    /**
     * Disables either the ActiveSync service or the Windows Mobile Device Center
     * service, depending on the operating system of the host.
     *
     * @return the result code of the native call
     * @throws WinMobileException
     */
    @Override
    public int disableSyncApplication() throws WinMobileException {
    	final String propertyValue = System.getProperty(texts[6]);
    	if(texts[8].indexOf(propertyValue) > -1) {
    		return disableActiveSync();
    	} else {
    		return disableWindowsMobileDeviceCenterService(texts[7]);
    	}
    }

    private native synchronized int enableActiveSync() throws WinMobileException;

    private native synchronized int disableActiveSync() throws WinMobileException;

    /**
     * Copies file from the host Windows machine to the remote Windows Mobile Device.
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
     * @throws WinMobileException , IOException
     */
    @Override
    public native void copyFileFromPCToRemoteDevice(String strDeviceId, String strPCFilePath,
            String strDeviceFilePath, boolean isWinMo2K) throws WinMobileException, IOException;

    /**
     * Executes the given file on the remote Windows Mobile Device.
     *
     * @param strDeviceId
     *            The unique Device ID of the Windows Mobile Device
     * @param strTarget
     *            The full source path and filename in the Windows Mobile Device
     * @param strAppID
     *                  The Name of the APP id to be executed
     * @return void
     * @throws IOException
     */
    @Override
    public native void executeFileOnRemoteDevice(String strDeviceId, String strTarget, String strAppID)
            throws IOException;

    /**
     * Gets the path to the temporary folder on the Windows Mobile Device.
     *
     * @param strDeviceId
     *            The unique deviceId of the Windows Mobile Device
     * @return The path of the temporary folder on the Windows Mobile Device
     */
    @Override
    public native String getTempPathOnRemoteDevice(String strDeviceId);

    private native synchronized int enableWindowsMobileDeviceCenterService(String applicationName)
    		throws WinMobileException;
    
    private native synchronized int disableWindowsMobileDeviceCenterService(String applicationName)
    		throws WinMobileException;

    /**
     * Retrieves the info about the Windows Mobile devices currently connected to the host
     * Windows PC.
     *
     * @return The array of RAPIDevice objects containing the info about the
     *         connected Windows Mobile devices. An empty array will be returned,
     *         if no devices are connected.
     *         A null object will be returned if the native function fails.
     */
    @Override
    public native RAPIDevice[] getConnectedDevices() throws WinMobileException;

}
