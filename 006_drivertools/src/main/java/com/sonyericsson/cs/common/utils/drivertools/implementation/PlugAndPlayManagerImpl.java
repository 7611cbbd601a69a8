/*
 * Implements the Plug and Play tool on top of the DriverToolsAPI natives: each public operation
 * converts its enum arguments through toNativeMatchMethod and toNativeState and forwards them to
 * the matching native call. The native library is loaded through loadNativeLibrary, which both
 * this constructor and the superclass constructor call, and a failed load makes construction throw
 * IllegalStateException. The static initializer decodes a table of eight strings used as log
 * messages, exception texts and the library name, and it is also where the logger and loaded
 * fields get their values.
 */
package com.sonyericsson.cs.common.utils.drivertools.implementation;

import com.sonyericsson.cs.common.utils.CacheKey;
import com.sonyericsson.cs.common.utils.FileRegistry;
import com.sonyericsson.cs.common.utils.LibraryLoader;
import com.sonyericsson.cs.common.utils.drivertools.DeviceInstanceCleanupCallback;
import com.sonyericsson.cs.common.utils.drivertools.DeviceInstanceTool.DeviceInstanceMatchMethod;
import com.sonyericsson.cs.common.utils.drivertools.DeviceInstanceTool.DeviceInstanceState;
import com.sonyericsson.cs.common.utils.drivertools.NetworkDeviceInstanceCleanUp;
import com.sonyericsson.cs.common.utils.drivertools.PlugAndPlayManagerTool;
import com.sonyericsson.cs.common.utils.drivertools.errors.ErrorCode;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;

import java.io.File;

public class PlugAndPlayManagerImpl extends AbstractDriverTool implements PlugAndPlayManagerTool {

    /**
     * Filled slot by slot in the static initializer: slot 0 is the constructor's failure text, 1
     * to 4 serve the error paths of pendingInstallEvents, 5 and 6 are info log texts, and 7 is the
     * library name handed to the loader.
     */
    private static final String[] messages;

    // Decodes the XOR-encoded message table.
    static {
        // Decodes eight chunks one after another; nextCase starts at -1, so the default branch
        // stores the first result in slot 0, then each case k stores into slot k + 1. Tracing it:
        // -1 goes to slot 0, 0 to slot 1, and so on until case 6 writes slot 7.
        String[] messageTable = new String[8];
        String[] table = messageTable;
        int slot = 0;
        String chunk = "";
        int nextCase = -1;
        l1: while (true) {
            int currentCase = nextCase;
            char[] chars = chunk.toCharArray();
            int length = chars.length;
            int index = 0;
            int limit = length;
            char[] source = chars;
            int flag = 1;
            while (true) {
                if (flag == 0) {
                    char[] current = source;
                    int position = index;
                    // One pass XORs the char at index with a key chosen by index % 5 and advances
                    // index; the loop always exits after that one char, since it is entered only
                    // while index < limit, which makes limit nonzero.
                    while (true) {
                        char ch = current[position];
                        int key;
                        switch (index % 5) {
                            case 0:
                                key = 125;
                                break;
                            case 1:
                                key = 122;
                                break;
                            case 2:
                                key = 1;
                                break;
                            case 3:
                                key = 97;
                                break;
                            default:
                                key = 41;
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
                // Once every char of the chunk is decoded, the interned result is stored and the
                // switch sets the next slot and chunk, restarting the outer loop with continue l1.
                if ((limit = limit) <= index) {
                    String decoded = new String(source).intern();
                    int position = limit;
                    switch (currentCase) {
                        case 0:
                            table[slot] = decoded;
                            table = messageTable;
                            slot = 2;
                            chunk = "";
                            nextCase = 1;
                            continue l1;
                        case 1:
                            table[slot] = decoded;
                            table = messageTable;
                            slot = 3;
                            chunk = "";
                            nextCase = 2;
                            continue l1;
                        case 2:
                            table[slot] = decoded;
                            table = messageTable;
                            slot = 4;
                            chunk = "";
                            nextCase = 3;
                            continue l1;
                        case 3:
                            table[slot] = decoded;
                            table = messageTable;
                            slot = 5;
                            chunk = "";
                            nextCase = 4;
                            continue l1;
                        case 4:
                            table[slot] = decoded;
                            table = messageTable;
                            slot = 6;
                            chunk = "";
                            nextCase = 5;
                            continue l1;
                        case 5:
                            table[slot] = decoded;
                            table = messageTable;
                            slot = 7;
                            chunk = "";
                            nextCase = 6;
                            continue l1;
                        // Last chunk: publishes the table and assigns loaded and logger, which are
                        // declared further down without initializers, so these values stand; an
                        // initializer on those declarations would run after this block and
                        // overwrite them.
                        case 6:
                            table[slot] = decoded;
                            messages = messageTable;
                            loaded = false;
                            logger = LoggerFactory.getLogger();
                            break l1;
                        default:
                            table[slot] = decoded;
                            table = messageTable;
                            slot = 1;
                            chunk = "";
                            nextCase = 0;
                            continue l1;
                    }
                }
                flag = 0;
            }
        }
    }

    private static Logger logger;

    /**
     * Records a successful native load; loadNativeLibrary returns early once it is true and leaves
     * it false after a failed load, so the next call tries again.
     */
    private static boolean loaded;

    public PlugAndPlayManagerImpl() {
        super();
        // super() has already called loadNativeLibrary with the same file and thrown on failure,
        // so loaded is normally true here and the call returns at once.
        if (!loadNativeLibrary(FileRegistry.getFile(CacheKey.GENERAL_DLL))) {
            throw new IllegalStateException(messages[0]);
        }
    }

    @Override
    public int installDrivers(String absoluteDriverInfPath, String hardwareOrCompatibleId) {
        logger.info(messages[6]);
        // Logs, then calls the native installer with a fixed 180-second timeout and returns its
        // code unchanged, to be compared with the RESULT_ constants of DriverToolsAPI.
        return DriverToolsAPI.installDrivers(absoluteDriverInfPath, 180, hardwareOrCompatibleId);
    }

    /**
     * Removes device instances.
     *
     * @param removeId the Ids that identify which device instances to remove
     * @param matchMethod which criterion to match on
     * @param state which state to search for.
     * @param cleanupCallback callback passed on to the native cleanup
     * @return the result of the native removal
     */
    @Override
    public int removeDeviceInstances(String[] removeId, DeviceInstanceMatchMethod matchMethod,
            DeviceInstanceState state,
            DeviceInstanceCleanupCallback cleanupCallback) {
        // The enum conversions run before the native call, so a null enum fails with
        // NullPointerException and an unmapped one with IllegalArgumentException, without reaching
        // native code.
        return DriverToolsAPI.removeDeviceInstance(removeId, toNativeMatchMethod(matchMethod), toNativeState(state),
                cleanupCallback);
    }

    /**
     * Removes device instances.
     *
     * @param networkDeviceRemoveIds the network devices that identify which device instances to remove
     * @param matchMethod which criterion to match on
     * @param state which state to search for.
     * @param cleanupCallback callback passed on to the native cleanup
     * @return the result of the native removal
     */
    @Override
    public int removeDeviceInstances(NetworkDeviceInstanceCleanUp[] networkDeviceRemoveIds,
            DeviceInstanceMatchMethod matchMethod,
            DeviceInstanceState state,
            DeviceInstanceCleanupCallback cleanupCallback) {
        return DriverToolsAPI.removeDeviceInstance(networkDeviceRemoveIds,
                toNativeMatchMethod(matchMethod), toNativeState(state),
                cleanupCallback);
    }

    /**
     * Sets whether an on-going cleanup should be aborted.
     *
     * @param abortCleanup true/false
     */
    @Override
    public void setAbortCleanup(boolean abortCleanup) {
        // Forwards to the native flag; nothing is stored on the Java side.
        DriverToolsAPI.setAbortCleanup(abortCleanup);
    }

    /**
     * Counts successful waits while trackInstallEvents is nonzero; failed waits throw before
     * reaching the increment.
     */
    public static int pendingEventCount = 0;

    /**
     * Waits in the native part for pending install events.
     *
     * @param maxDelay maximum time to wait
     * @return false if the native wait returns 0, true if it returns 1
     */
    @Override
    public boolean pendingInstallEvents(long maxDelay) throws InterruptedException {
        boolean isInstallEventPending = false;

        // The native result is read as 0: events pending, so the method returns false; 1: none
        // pending, logged and returned as true; -1 or any other value: logged with its own error
        // code and turned into InterruptedException.
        switch (DriverToolsAPI.waitNoPendingInstallEvents(maxDelay)) {
            case 0:
                isInstallEventPending = true;
                break;
            case 1:
                isInstallEventPending = false;
                logger.info(messages[5]);
                break;
            case -1:
                logger.error(
                        ErrorCode.EC_A2_005,
                        messages[4]
                );
                throw new InterruptedException(messages[2]);
            default:

                logger.error(
                        ErrorCode.EC_A2_006,
                        messages[3]
                );
                throw new InterruptedException(messages[1]);
        }

        boolean isNoInstallEventPending = !isInstallEventPending;

        // Reached only after a 0 or 1 result, as both error cases throw above.
        if (trackInstallEvents != 0) {
            pendingEventCount++;
        }
        return isNoInstallEventPending;
    }

    /**
     * @param parent to load dynamic libraries from
     * @return boolean successful or not
     */
    public synchronized static boolean loadNativeLibrary(File parent) {
        // The method is synchronized on the class, so concurrent callers load one at a time; after
        // one success every later call returns here.
        if (loaded) {
            return true;
        }

        // Appends the platform separator so the directory path ends with it before LibraryLoader
        // converts it.
        String DRIVER_LIBRARIES_PATH = LibraryLoader.toLibraryPath(
                new StringBuilder(String.valueOf(parent.getPath())).append(File.separator).toString()
        );

        boolean result
                = new PrimaryDriverLibraryLoader().load(DRIVER_LIBRARIES_PATH, messages[7], null);

        loaded = result;
        return loaded;
    }

    // Maps a match method to its native constant.
    protected static int toNativeMatchMethod(DeviceInstanceMatchMethod matchMethod) {

        // The map holds native codes by enum ordinal and the switch returns the same constants;
        // for example MATCH_ON_HARDWARE_ID maps to 2, and case 2 returns MATCH_ON_HARDWARE_ID. An
        // entry left at 0, such as one whose constant was missing at runtime, falls to default and
        // throws.
        switch (getMatchMethodMap()[matchMethod.ordinal()]) {
            case 1:
                return DriverToolsAPI.MATCH_ON_DEVICE_ID;
            case 2:
                return DriverToolsAPI.MATCH_ON_HARDWARE_ID;
            case 3:
                return DriverToolsAPI.MATCH_ON_HARDWARE_ID_SUBSTRING;
            case 4:
                return DriverToolsAPI.MATCH_ON_REGISTRY_PROPERTY_SUBSTRING;
            default:
                throw new IllegalArgumentException();
        }
    }

    // Maps a device instance state to its native constant.
    protected static int toNativeState(DeviceInstanceState state) {
        // The map stores 3 for PRESENT_OR_NON_PRESENT, and case 3 turns it into
        // STATE_PRESENT_OR_NON_PRESENT, which is 0; storing 0 directly would look like an unset
        // entry and throw.
        switch (getStateMap()[state.ordinal()]) {
            case 1:
                return DriverToolsAPI.STATE_PRESENT;
            case 2:
                return DriverToolsAPI.STATE_NON_PRESENT;
            case 3:
                return DriverToolsAPI.STATE_PRESENT_OR_NON_PRESENT;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Lazily built cache of native match codes indexed by DeviceInstanceMatchMethod ordinal, null
     * until the first call.
     */
    private static int[] matchMethodMap;

    static int[] getMatchMethodMap() {
        int[] localVarRef = matchMethodMap;
        // No lock guards the cache; concurrent first callers may each build an array, but every
        // such array holds the same values and either may be kept.
        if (localVarRef != null) {
            return localVarRef;
        }

        // Sized by the number of enum constants, with every entry starting at 0, which the
        // converters treat as unmapped.
        int[] localVarRef2 = new int[DeviceInstanceMatchMethod.values().length];

        // NoSuchFieldError is raised if the enum class loaded at runtime lacks this constant;
        // catching it leaves that entry at 0 instead of failing the whole map.
        try {
            localVarRef2[DeviceInstanceMatchMethod.MATCH_ON_DEVICE_ID.ordinal()] =
                    DriverToolsAPI.MATCH_ON_DEVICE_ID;
        } catch (NoSuchFieldError ignore) {
        }

        try {
            localVarRef2[DeviceInstanceMatchMethod.MATCH_ON_HARDWARE_ID.ordinal()] =
                    DriverToolsAPI.MATCH_ON_HARDWARE_ID;
        } catch (NoSuchFieldError ignore) {
        }

        try {
            localVarRef2[DeviceInstanceMatchMethod.MATCH_ON_HARDWARE_ID_SUBSTRING.ordinal()] =
                    DriverToolsAPI.MATCH_ON_HARDWARE_ID_SUBSTRING;
        } catch (NoSuchFieldError ignore) {
        }

        try {
            localVarRef2[DeviceInstanceMatchMethod.MATCH_ON_REGISTRY_PROPERTY_SUBSTRING.ordinal()] =
                    DriverToolsAPI.MATCH_ON_REGISTRY_PROPERTY_SUBSTRING;
        } catch (NoSuchFieldError ignore) {
        }

        matchMethodMap = localVarRef2;
        return localVarRef2;

    }

    private static int[] stateMap;

    /**
     * Builds and caches the state map the same way as getMatchMethodMap, indexed by
     * DeviceInstanceState ordinal.
     */
    static int[] getStateMap() {
        int[] localVarRef = stateMap;
        if (localVarRef != null) {
            return localVarRef;
        }
        int[] localVarRef2 = new int[DeviceInstanceState.values().length];
        try {
            localVarRef2[DeviceInstanceState.NON_PRESENT.ordinal()] =
                    DriverToolsAPI.STATE_NON_PRESENT;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            localVarRef2[DeviceInstanceState.PRESENT.ordinal()] =
                    DriverToolsAPI.STATE_PRESENT;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            // Literal 3 rather than STATE_PRESENT_OR_NON_PRESENT, because that constant is 0 and
            // would look unset to toNativeState.
            localVarRef2[DeviceInstanceState.PRESENT_OR_NON_PRESENT.ordinal()] = 3;
        } catch (NoSuchFieldError ignore) {
        }
        stateMap = localVarRef2;
        return localVarRef2;
    }

}
