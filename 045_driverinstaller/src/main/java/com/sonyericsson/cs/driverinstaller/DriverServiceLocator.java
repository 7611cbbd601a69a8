package com.sonyericsson.cs.driverinstaller;

import com.sonyericsson.cs.driverinstaller.model.DriverItem;
import com.sonyericsson.cs.driverinstaller.model.DriverSource;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

/**
 * Driver service locator class.
 */
public class DriverServiceLocator {

    static {
        lookupStrings = new String[] {
                decode(""), decode("")
        };
    }

    /**
     * logger private field.
     */
    private static LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * empty constructor
     */
    public DriverServiceLocator() {
    }

    /**
     * Get driver source service available or not.
     *
     * @return whether the driver service is available and enabled
     */
    public boolean isReady() {
        DriverSource driver = getDriverService();
        if (driver != null) {
            return driver.isEnabled();
        } else {
            logger.warn(ErrorCodes.EC_D2_007, lookupStrings[1]);
            return false;
        }
    }

    /**
     * @return the installation driver status list
     */
    public List<DriverItem> getUpdateStatuses() {
        DriverSource driver = getDriverService();
        if (driver != null) {
            return driver.getInstalledDrivers();
        } else {
            logger.warn(ErrorCodes.EC_D2_008, lookupStrings[0]);
            List<DriverItem> returnValue = new ArrayList<DriverItem>(1);
            returnValue.add(DriverItem.ERROR);
            return returnValue;
        }
    }

    /**
     * @return the remove drivers status list
     */
    public List<DriverItem> getRemoveStatuses() {
        DriverSource driver = getDriverService();
        if (driver != null) {
            return driver.getAvailableDrivers();
        } else {
            logger.warn(ErrorCodes.EC_D2_009, lookupStrings[0]);
            List<DriverItem> returnValue = new ArrayList<DriverItem>(1);
            returnValue.add(DriverItem.ERROR);
            return returnValue;
        }
    }

    /**
     * @return the failed driver status list
     */
    public List<DriverItem> getInstallStatuses() {
        DriverSource driver = getDriverService();
        if (driver != null) {
            return driver.getFailedDrivers();
        } else {
            logger.warn(ErrorCodes.EC_D2_010, lookupStrings[0]);
            List<DriverItem> returnValue = new ArrayList<DriverItem>(1);
            returnValue.add(DriverItem.ERROR);
            return returnValue;
        }
    }

    /**
     * @return the pending driver status list
     */
    public List<DriverItem> getRestartStatuses() {
        DriverSource driver = getDriverService();
        if (driver != null) {
            return driver.getPendingDrivers();
        } else {
            logger.warn(ErrorCodes.EC_D2_011, lookupStrings[0]);
            List<DriverItem> returnValue = new ArrayList<DriverItem>(1);
            returnValue.add(DriverItem.ERROR);
            return returnValue;
        }
    }

    /**
     * Combines the given statuses into one: while the status is SUCCESS the next status is
     * taken, and ERROR overrides NEED_RESTART.
     *
     * @param statusList the statuses to combine
     * @return the combined status, ERROR for a null or empty list
     */
    public DriverItem combineStatus(List<DriverItem> statusList) {
        DriverItem currentStatus = DriverItem.SUCCESS;
        boolean f = DriverServiceLocator.flag != 0;
        if (statusList == null || statusList.isEmpty()) {
            return DriverItem.ERROR;
        }
        for (DriverItem status : statusList) {
            switch (statusOrdinalMap()[currentStatus.ordinal()]) {
            case 1:
                currentStatus = status;
                if (f) {
                    break;
                }
            case 2:
                if (status == DriverItem.ERROR) {
                    currentStatus = status;
                }
                break;
            case 3:
                break;
            default:
                break;
            }
        }

        return currentStatus;
    }

    /**
     * Looks up the driver service; returns null if it cannot be obtained.
     */
    private DriverSource getDriverService() {
        try {
            BundleContext context = FrameworkUtil.getBundle(getClass()).getBundleContext();
            ServiceReference serviceReference = context.getServiceReference(DriverSource.class.getName());
            return (DriverSource) context.getService(serviceReference);
        } catch (NullPointerException e) {
            return null;
        }
    }

    /**
     * Maps status ordinals to switch cases.
     * @return the ordinal map
     */
    static int[] statusOrdinalMap() {
        final int[] result = statusOrdinalCache;
        if (result != null) {
            return result;
        }
        final int[] map = new int[DriverItem.values().length];
        try {
            map[DriverItem.ERROR.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) {
        }
        try {
            map[DriverItem.NEED_RESTART.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {
        }
        try {
            map[DriverItem.SUCCESS.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {
        }
        statusOrdinalCache = map;
        return map;
    }

    /**
     * Decodes an obfuscated string by XOR-ing each character with a five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int position = 0;
        while (position < chars.length) {
            int key;
            switch (position % 5) {
            case 0:
                key = 44;
                break;
            case 1:
                key = 8;
                break;
            case 2:
                key = 85;
                break;
            case 3:
                key = 25;
                break;
            default:
                key = 76;
                break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        }
        return new String(chars).intern();
    }

    /**
     * Cached ordinal map
     */
    private static int[] statusOrdinalCache;

    /**
     * Flow flag read by combineStatus.
     */
    static public int flag;

    /**
     * Encrypted application string piece
     */
    private static final String[] lookupStrings;

}
