/*
 * Declares the static native calls used to remove and count device instances, discover drivers,
 * abort cleanup, wait for pending install events and install a driver, plus the integer codes
 * those calls take and return. PlugAndPlayManagerImpl loads the native library and converts its
 * enum arguments into the MATCH_ON_ and STATE_ codes here before calling in. Each native method
 * needs its implementation linked first, otherwise the JVM throws UnsatisfiedLinkError.
 */
package com.sonyericsson.cs.common.utils.drivertools.implementation;

import com.sonyericsson.cs.common.utils.drivertools.DeviceInstanceCleanupCallback;
import com.sonyericsson.cs.common.utils.drivertools.DriverInstallInfo;
import com.sonyericsson.cs.common.utils.drivertools.NetworkDeviceInstanceCleanUp;

public class DriverToolsAPI {

    public static native int removeDeviceInstance(
            NetworkDeviceInstanceCleanUp[] networkDeviceHwInstanceIds, int searchByInstanceIdString,
            int searchByDeviceState,
            DeviceInstanceCleanupCallback cleanupCallback);

    public static native int removeDeviceInstance(String[] searchById, int searchByInstanceIdString,
            int searchByDeviceState,
            DeviceInstanceCleanupCallback cleanupCallback);

    public static native int countDeviceInstancesFor(NetworkDeviceInstanceCleanUp[] searchById, int searchBy,
            int matchOn);

    public static native int countDeviceInstancesFor(String[] searchById, int searchByInstanceIdString,
            int state);

    /**
     * Returns an array of DriverInstallInfo built by the native side for the given id, match code
     * and state code.
     */
    public static native DriverInstallInfo[] discoverDriversFor(String infId, int matchMethod, int state);

    public static native void setAbortCleanup(boolean
            abortCleanup);

    /**
     * PlugAndPlayManagerImpl reads the result as 1 for no pending events, 0 for events still
     * pending, and -1 or any other value as a failure.
     */
    public static native int waitNoPendingInstallEvents(long timeoutMillis);

    /**
     * The timeout is in seconds; PlugAndPlayManagerImpl passes 180.
     */
    public static native int installDrivers(String driverInf, int timeoutSeconds, String deviceId);

    /**
     * Codes to compare with the value returned by installDrivers.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_RESTART_NEEDED = 1;
    public static final int RESULT_ERROR = -1;
    /**
     * STATE_PRESENT_OR_NON_PRESENT is 0, which is also the default of an unset int array entry, so
     * PlugAndPlayManagerImpl stores 3 for that state in its map and translates it back to this
     * constant.
     */
    public static final int MATCH_ON_DEVICE_ID = 1;
    public static final int MATCH_ON_HARDWARE_ID = 2;
    public static final int MATCH_ON_HARDWARE_ID_SUBSTRING = 3;
    public static final int MATCH_ON_REGISTRY_PROPERTY_SUBSTRING = 4;
    public static final int STATE_PRESENT_OR_NON_PRESENT = 0;
    public static final int STATE_PRESENT = 1;
    public static final int STATE_NON_PRESENT = 2;
    public static final int BUFFER_SIZE = 256;
    public static final String hiddenText;

    // Decodes the XOR-encoded text.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] source = chars;
        int flag = 1;
        while (true) {
            if (flag == 0) {
                char[] current = source;
                int position = index;
                while (true) {
                    char ch = current[position];
                    int key;
                    // Same in-place XOR scheme as the other classes, with its own five-key cycle;
                    // the inner loop decodes one char per pass and then returns control to the
                    // index check below.
                    switch (index % 5) {
                        case 0:
                            key = 104;
                            break;
                        case 1:
                            key = 79;
                            break;
                        case 2:
                            key = 90;
                            break;
                        case 3:
                            key = 117;
                            break;
                        default:
                            key = 76;
                            break;
                    }
                    current[position] = (char) (ch ^ key);
                    index++;
                    if ((limit = limit) != 0) {
                        break;
                    }
                    current = source;
                    position = limit;
                }
                flag = 1;
                continue;
            }
            if ((limit = limit) <= index) {
                String decoded = new String(source).intern();
                int position = limit;
                hiddenText = decoded;
                break;
            }
            flag = 0;
        }
    }

}
