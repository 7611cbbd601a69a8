/*
 * Static helpers for the service's self-update. They locate a data directory under the UAC data
 * directory and a state file within it, read the stored version from that file, and assemble an
 * UpdateSetup from the current ServiceConfig. buildUpdateRequest derives a package name, builds
 * the package and service URLs with ServiceUrlBuilder against the server address, and attaches
 * device info, directories, the driver precondition and download settings. ServiceConfigHolder
 * must already hold a configuration when buildUpdateRequest runs.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.update;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.domain.device.info.DeviceInfo;
import com.sonyericsson.cs.ma3.core.update.ServerSettings;
import com.sonyericsson.cs.ma3.core.update.UpdateInfoReader;
import com.sonyericsson.cs.ma3.core.update.UpdateSetup;
import com.sonyericsson.cs.ma3.core.update.download.DownloadSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.ServiceUrlBuilder;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;
import com.sonyericsson.cs.ma3.util.exception.ReadException;
import com.sonyericsson.cs.uac.UacHelper;

import java.io.File;
import java.util.Locale;

public final class UpdateHelper {

    /**
     * Five texts built once when the class loads: 0 is the state file suffix, 1 the data
     * subdirectory name, 2 the driver package suffix, 3 the argument shared by both URL builder
     * calls, and 4 the read-failure log message.
     */
    private static final String[] strings;
    private static LoggerInterface logger;

    static {
        strings = new String[]{
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
        };
        logger = LoggingHandler.createLogger();
    }

    private UpdateHelper() {
        // Empty constructor to make class non-instantiable
    }

    // XOR-decodes an embedded string with a five-value key cycle
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int l = 0; l < chars.length; l++) {
            final int key;
            switch (l % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[l] = (char) (chars[l] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Synchronized on the class, so concurrent reads of the state file run one at a time; a
     * ReadException is logged and yields null, while other exceptions propagate.
     */
    public static synchronized String readStoredVersion() {
        final File stateFile = getStateFile();
        try {
            return UpdateInfoReader.read(stateFile).getVersion();
        } catch (final ReadException e) {
            logger.warn(ErrorCodes.EC_A3_015, strings[4], e);
        }

        return null;
    }

    /**
     * Package-private; it joins the UAC data directory and strings[1] with the platform separator.
     */
    static String getDataDirectory() {
        return UacHelper.getDataDirectory() + File.separator + strings[1];
    }

    public static File getDataDirectoryFile() {
        return new File(getDataDirectory());
    }

    public static File getStateFile() {
        // strings[0] is appended with no separator added, so the path is the data directory path
        // followed directly by that text.
        return new File(getDataDirectory() + strings[0]);
    }

    public static UpdateSetup buildUpdateRequest() {
        final boolean flag = ServiceConfig.debug;
        final DeviceInfo deviceInfo = new DeviceInfo(false);

        ServiceConfig config = ServiceConfigHolder.getInstance();

        String name = config.getDisplayName();
        PackageName packageName = config.getAppIdentity();
        ServiceUrlBuilder builder = new ServiceUrlBuilder(name, packageName);

        builder.setBaseUrl(new ServerSettings().getServerAddress());

        // With no identity, the display name is lowercased with Locale.ROOT, so the result does
        // not depend on the default locale; for example, "Service" becomes "service".
        if (packageName == null) {
            name = name.toLowerCase(Locale.ROOT);
            if (flag) {
                ScriptCommand.flipFlag = !ScriptCommand.flipFlag;
                name = packageName.getValue();
            }
        }
        else {
            // When an identity is present, its value replaces the display name here, while the
            // builder still received the display name.
            name = packageName.getValue();
        }

        // For example, a name "abc" gives "abc" followed by strings[2].
        final String driverPackageName = name + strings[2];
        final String url = builder.buildUrl(driverPackageName, strings[3], null);
        final String url2 = builder.buildSimpleUrl(strings[3]);

        final UpdateSetup provisioningLauncher = new UpdateSetup();
        provisioningLauncher.setDeviceInfo(deviceInfo);

        provisioningLauncher.setPackageUrl(url);
        provisioningLauncher.setServiceUrl(url2);

        // The base directory and directory name together match the parts getDataDirectory joins,
        // so the setup works in the same folder as the state file.
        provisioningLauncher.setBaseDirectory(UacHelper.getDataDirectory());
        provisioningLauncher.setDirectoryName(strings[1]);

        provisioningLauncher.setPrecondition(new com.sonyericsson.cs.ma3.serviceclient.core.update.DriverInstallUpdate());

        // The second argument is the negation of isForceUpdate, so a forced update passes false.
        provisioningLauncher.setDownloadSettings(
                new DownloadSettings(
                        config.getDownloadPath(),
                        !config.isForceUpdate()));
        return provisioningLauncher;
    }

}
