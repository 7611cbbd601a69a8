/*
 * An update precondition that holds only when the driver installer reports no pending restart and
 * no error. isFulfilled first combines the update statuses, then combines the install statuses,
 * but only if the device manager reports it is available. A NEED_RESTART or ERROR outcome in
 * either check logs a message and makes the result false. There is no early return, so one call
 * can log messages from both checks. The logger and the log texts are static, while each instance
 * owns its own DeviceManager and DriverServiceLocator.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.update;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.core.update.UpdatePrecondition;

import java.util.List;

public class DriverInstallUpdate implements UpdatePrecondition {

    /**
     * Four log texts: indexes 0 and 3 belong to the update-status check, and indexes 1 and 2 to
     * the install-status check.
     */
    private static final String[] strings;
    private static LoggerInterface logger;

    static {
        strings = new String[]{
                decode(""),
                decode(""),
                decode(""),
                decode(""),
        };
        logger = LoggingHandler.createLogger();
    }

    private final com.sonyericsson.cs.devicemanager.DeviceManager deviceManager = new com.sonyericsson.cs.devicemanager.DeviceManager();
    private final com.sonyericsson.cs.driverinstaller.DriverServiceLocator driverInstaller = new com.sonyericsson.cs.driverinstaller.DriverServiceLocator();

    /**
     * Package-private, so instances come from this package, as UpdateHelper's buildUpdateRequest
     * creates one.
     */
    DriverInstallUpdate() {
    }

    // XOR-decodes an embedded string with a five-value key cycle
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int l = 0; l < chars.length; l++) {
            final int key;
            switch (l % 5) {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 7;
                    break;
            }
            chars[l] = (char) (chars[l] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public boolean isFulfilled() {
        final boolean flag = ServiceConfig.debug;
        // Starts true and is only ever cleared, so SUCCESS and any status reaching the default
        // branch both count as fulfilled.
        boolean result = true;

        List errors = driverInstaller.getUpdateStatuses();
        // For example, if update statuses combine to SUCCESS and install statuses to ERROR, only
        // strings[2] is logged and the method returns false.
        switch (driverInstaller.combineStatus(errors)) {
            case SUCCESS:
                break;
            case NEED_RESTART:
                logger.info(strings[0]);
                result = false;
                if (flag) {
                    logger.info(strings[3]);
                    result = false;
                }
                break;
            case ERROR:
                logger.info(strings[3]);
                result = false;
                break;
            default:
                break;
        }

        // With no available device, the install statuses are never read, and the update statuses
        // alone decide the result.
        if (deviceManager.isAvailable()) {
            errors = driverInstaller.getInstallStatuses();
            switch (driverInstaller.combineStatus(errors)) {
                case SUCCESS:
                    break;
                case NEED_RESTART:
                    logger.info(strings[1]);
                    result = false;
                    if (flag) {
                        logger.info(strings[2]);
                        result = false;
                    }
                    break;
                case ERROR:
                    logger.info(strings[2]);
                    result = false;
                    break;
                default:
                    break;
            }
        }

        return result;
    }
}
