package com.sonyericsson.cs.common.utils.drivertools.implementation;

import com.sonyericsson.cs.common.utils.CacheKey;
import com.sonyericsson.cs.common.utils.FileRegistry;
import com.sonyericsson.cs.common.utils.drivertools.DeviceInstanceTool;
import com.sonyericsson.cs.common.utils.drivertools.DeviceInstanceTool.DeviceInstanceMatchMethod;
import com.sonyericsson.cs.common.utils.drivertools.DeviceInstanceTool.DeviceInstanceState;
import com.sonyericsson.cs.common.utils.drivertools.DriverInstallInfo;
import com.sonyericsson.cs.common.utils.drivertools.NetworkDeviceInstanceCleanUp;

public abstract class AbstractDriverTool implements DeviceInstanceTool {

    public static int trackInstallEvents = 0;

    private static final String errorMessage;

    // Decodes the XOR-encoded error message.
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
                    switch (index % 5) {
                        case 0:
                            key = 23;
                            break;
                        case 1:
                            key = 6;
                            break;
                        case 2:
                            key = 101;
                            break;
                        case 3:
                            key = 76;
                            break;
                        default:
                            key = 97;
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
                errorMessage = decoded;
                break;
            }
            flag = 0;
        }
    }

    /**
     * Counts the device instances matching the given network devices.
     *
     * @param network device to search for
     * @param matchMethod Which property to compare with.
     * @param state which state to match
     * @return the result of the native count
     */
    @Override
    public int countDeviceInstances(NetworkDeviceInstanceCleanUp[] network, DeviceInstanceMatchMethod matchMethod,
            DeviceInstanceState state) {
        return DriverToolsAPI.countDeviceInstancesFor(network,
                PlugAndPlayManagerImpl.toNativeMatchMethod(matchMethod),
                PlugAndPlayManagerImpl.toNativeState(state)
        );
    }

    /**
     * Counts the device instances matching the given ids.
     *
     * @param instanceId IDs used for matching against, see <code>matchMethod</code> for further explanation.
     * @param matchMethod Which property to compare with.
     * @param state which state to match
     * @return the result of the native count
     */
    @Override
    public int countDeviceInstances(String[] instanceId, DeviceInstanceMatchMethod matchMethod,
            DeviceInstanceState state) {
        return DriverToolsAPI.countDeviceInstancesFor(instanceId,
                PlugAndPlayManagerImpl.toNativeMatchMethod(matchMethod),
                PlugAndPlayManagerImpl.toNativeState(state)
        );
    }


    @Override
    public int installDrivers(String absoluteDriverInfPath, String hardwareOrCompatibleId) {
        return 0;
    }

    /**
     * Searches for drivers for the given hardware id.
     *
     * @param hardwareId the hardware id to match on
     * @param matchOn which condition to match on
     * @param matchState the device instance states to search in
     * @return the drivers found by the native search
     */
    @Override
    public DriverInstallInfo[] discoverDriversFor(String hardwareId, DeviceInstanceMatchMethod matchOn,
            DeviceInstanceState matchState) {
        return DriverToolsAPI.discoverDriversFor(hardwareId,
                PlugAndPlayManagerImpl.toNativeMatchMethod(matchOn),
                PlugAndPlayManagerImpl.toNativeState(matchState));
    }

    public AbstractDriverTool() {

        if (!PlugAndPlayManagerImpl.loadNativeLibrary(
                FileRegistry.getFile(CacheKey.GENERAL_DLL)
        )) {
            throw new IllegalStateException(errorMessage);
        }

    }
}
