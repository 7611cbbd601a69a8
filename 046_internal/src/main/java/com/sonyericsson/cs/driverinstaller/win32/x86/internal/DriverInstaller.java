/*
 * Installs and uninstalls device driver packages on Windows. Each public operation first builds a
 * base directory from a system property and two fixed path parts, then gathers the package
 * archives that exist there into two-element entries holding a path and an optional name. Which
 * archives are gathered depends on an OS property, on whether a device was detected when this
 * object was built, and on the static DriverRegistry.flag. For each entry the archive is unzipped
 * into a temp folder and handed to DriverRegistry, with open and close calls around the batch, and
 * the DriverResult objects are collected. Uninstalling can also raise the shared flag, which
 * changes later gathering.
 */
package com.sonyericsson.cs.driverinstaller.win32.x86.internal;

import com.sonyericsson.cs.driverinstaller.ErrorCodes;
import com.sonyericsson.cs.driverinstaller.api.DriverInstallerInterface;
import com.sonyericsson.cs.driverinstaller.api.DriverResult;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.uac.UacHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Methods are not synchronized, and DriverRegistry.flag and retryCount are shared static state, so
 * concurrent use of several instances can interleave flag reads and writes.
 */
public class DriverInstaller implements DriverInstallerInterface {

    /**
     * Set in the static initializer after the string table, so it is ready before any instance
     * method runs.
     */
    private static LoggerInterface logger;
    /**
     * One registry per installer, opened and closed once around each install or uninstall batch.
     */
    private final DriverRegistry driverRegistry = new DriverRegistry();
    /**
     * Evaluated once, when the instance is constructed, so a device attached or removed later does
     * not change which files this instance selects.
     */
    private final boolean deviceDetected = new com.sonyericsson.cs.devicemanager.DeviceManager().isDeviceDetected();
    /**
     * Public and static, and not changed in this class; any nonzero value makes uninstallDrivers
     * bump DriverRegistry.flag.
     */
    public static int retryCount = 0;
    /**
     * Filled once in the static initializer; every message, property key and file name below is
     * read from it by fixed index, so the entry order must not change.
     */
    private static final String[] strings;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            // Each entry is decoded separately and kept at the same index, so the table has as
            // many entries as the encoded array.
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
        logger = LoggingHandler.createLogger();
    }

    // XOR-decodes an obfuscated string with a five-step repeating key
    private static String decode(String caesar) {
        char[] chars = caesar.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 32;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        // The decoded text has the same length as the input, and interning makes equal results
        // share a single String instance.
        return new String(chars).intern();
    }

    /**
     * Package-private, so only code in this package can create an installer.
     */
    DriverInstaller() {
    }

    /**
     * Reports support only for an elevated process; otherwise it logs a message and returns false
     * without further checks.
     */
    public boolean isSupported() {
        if (UacHelper.isElevated()) {
            return true;
        }
        logger.info(strings[7]);
        return false;
    }

    public List<DriverResult> installDrivers() {
        List<String[]> drivers = new ArrayList<>(6);
        // If the property is unset, String.valueOf turns null into the text "null", so the path
        // then begins with that literal word.
        String basePath = new StringBuilder(String.valueOf(System.getProperty(strings[2]))).append(File.separator)
                .append(strings[1]).append(File.separator).append(strings[0]).toString();
        File baseDir = new File(basePath);
        // The gathering order fixes the install order and the order of the returned results: rule
        // files, then USB-mode, TCP and update files.
        drivers.addAll(getRuleFiles(baseDir));
        drivers.addAll(getUsbModeRuleFiles(baseDir));
        drivers.addAll(getTcpRuleFiles(baseDir));
        drivers.addAll(getUpdateRuleFiles(baseDir));
        return installDriverFiles(drivers);
    }

    public List<DriverResult> uninstallDrivers() {
        // The flag is read before the uninstall batch, and the increment below is applied to this
        // earlier value.
        int flag = DriverRegistry.flag;
        List<String[]> drivers = new ArrayList<>(6);
        String basePath = new StringBuilder(String.valueOf(System.getProperty(strings[2]))).append(File.separator)
                .append(strings[1]).append(File.separator).append(strings[0]).toString();
        File baseDir = new File(basePath);
        drivers.addAll(getRuleFiles(baseDir));
        drivers.addAll(getUsbModeRuleFiles(baseDir));
        drivers.addAll(getTcpRuleFiles(baseDir));
        drivers.addAll(getUpdateRuleFiles(baseDir));
        List<DriverResult> uninstalDrivers = uninstallDriverFiles(drivers);
        // With a nonzero retryCount the shared flag rises by one after each call, for example from
        // 0 to 1, so later calls skip the flag-0 early returns in the gathering methods.
        if (retryCount != 0) {
            flag++;
            DriverRegistry.flag = flag;
        }
        return uninstalDrivers;
    }

    /**
     * Recovery uses its own single-archive list, which is the only one whose entries carry a
     * driver name.
     */
    public List<DriverResult> installRecoveryDrivers() {
        List<String[]> recoveryDriverList = new ArrayList<>(1);
        String basePath = new StringBuilder(String.valueOf(System.getProperty(strings[2]))).append(File.separator)
                .append(strings[1]).append(File.separator).append(strings[0]).toString();
        recoveryDriverList.addAll(getRecoveryRuleFiles(new File(basePath)));
        return installDriverFiles(recoveryDriverList);
    }

    public List<DriverResult> uninstallRecoveryDrivers() {
        List<String[]> recoveryDriverList = new ArrayList<>(1);
        String basePath = new StringBuilder(String.valueOf(System.getProperty(strings[2]))).append(File.separator)
                .append(strings[1]).append(File.separator).append(strings[0]).toString();
        recoveryDriverList.addAll(getRecoveryRuleFiles(new File(basePath)));
        return uninstallDriverFiles(recoveryDriverList);
    }

    /**
     * Adds both MTP archives when present, then ADB archives under a chain of conditions; each
     * entry's second slot is null.
     */
    private List<String[]> getRuleFiles(File baseDir) {
        int flag = DriverRegistry.flag;
        List<String[]> fileList = new ArrayList<>(3);
        File mtpRuleFile = new File(baseDir, new StringBuilder(String.valueOf(File.separator)).append(strings[22]).toString());
        File mtpRuleFileWow64 = new File(baseDir, new StringBuilder(String.valueOf(File.separator)).append(strings[21]).toString());
        File adbDeviceRuleFile = new File(baseDir, new StringBuilder(String.valueOf(File.separator)).append(strings[17]).toString());
        File adbWin7RuleFile = new File(baseDir, new StringBuilder(String.valueOf(File.separator)).append(strings[19]).toString());
        File adbRuleFile = new File(baseDir, new StringBuilder(String.valueOf(File.separator)).append(strings[16]).toString());
        if (mtpRuleFile.exists()) {
            fileList.add(new String[]{mtpRuleFile.getAbsolutePath(), null});
        }
        if (mtpRuleFileWow64.exists()) {
            fileList.add(new String[]{mtpRuleFileWow64.getAbsolutePath(), null});
        }
        // Only on an OS whose property contains the given text: a missing device archive ends the
        // search there, and with flag 0 adding it also ends the search, so the later ADB files are
        // skipped.
        if (System.getProperty(strings[18]).indexOf(strings[20]) != -1) {
            if (!adbDeviceRuleFile.exists()) {
                return fileList;
            }
            fileList.add(new String[]{adbDeviceRuleFile.getAbsolutePath(), null});
            if (flag == 0) {
                return fileList;
            }
        }
        // The same pattern applies on a detected device, and the last archive is reached only when
        // neither branch returned early.
        if (deviceDetected) {
            if (!adbRuleFile.exists()) {
                return fileList;
            }
            fileList.add(new String[]{adbRuleFile.getAbsolutePath(), null});
            if (flag == 0) {
                return fileList;
            }
        }
        if (adbWin7RuleFile.exists()) {
            fileList.add(new String[]{adbWin7RuleFile.getAbsolutePath(), null});
        }
        return fileList;
    }

    /**
     * On a detected device the 64-bit archive is tried first; if it is missing, the other archive
     * is not checked either, and with flag 0 only the 64-bit one is returned.
     */
    private List<String[]> getUsbModeRuleFiles(File baseDir) {
        List<String[]> fileList = new ArrayList<>(1);
        File mtpUsbmodeRuleFile = new File(baseDir, new StringBuilder(String.valueOf(File.separator)).append(strings[5]).toString());
        File mtpUsbmodeRule64File = new File(baseDir, new StringBuilder(String.valueOf(File.separator)).append(strings[6]).toString());
        if (deviceDetected) {
            if (!mtpUsbmodeRule64File.exists()) {
                return fileList;
            }
            fileList.add(new String[]{mtpUsbmodeRule64File.getAbsolutePath(), null});
            if (DriverRegistry.flag == 0) {
                return fileList;
            }
        }
        if (mtpUsbmodeRuleFile.exists()) {
            fileList.add(new String[]{mtpUsbmodeRuleFile.getAbsolutePath(), null});
        }
        return fileList;
    }

    /**
     * Returns at most one entry, when the TCP archive exists.
     */
    private List<String[]> getTcpRuleFiles(File baseDir) {
        List<String[]> fileList = new ArrayList<>(1);
        File mtpTcpRuleFile = new File(baseDir, new StringBuilder(String.valueOf(File.separator)).append(strings[8]).toString());
        if (mtpTcpRuleFile.exists()) {
            fileList.add(new String[]{mtpTcpRuleFile.getAbsolutePath(), null});
        }
        return fileList;
    }

    /**
     * This follows the same rules as the USB-mode method: on a detected device the second archive
     * is reached only if the first exists and the flag is nonzero.
     */
    private List<String[]> getUpdateRuleFiles(File baseDir) {
        List<String[]> fileList = new ArrayList<>(1);
        File driverUpdateFile64RuleFileWow64 = new File(baseDir, new StringBuilder(String.valueOf(File.separator)).append(strings[23]).toString());
        File driverUpdateFile64RuleFile = new File(baseDir, new StringBuilder(String.valueOf(File.separator)).append(strings[24]).toString());
        if (deviceDetected) {
            if (!driverUpdateFile64RuleFile.exists()) {
                return fileList;
            }
            fileList.add(new String[]{driverUpdateFile64RuleFile.getAbsolutePath(), null});
            if (DriverRegistry.flag == 0) {
                return fileList;
            }
        }
        if (driverUpdateFile64RuleFileWow64.exists()) {
            fileList.add(new String[]{driverUpdateFile64RuleFileWow64.getAbsolutePath(), null});
        }
        return fileList;
    }

    /**
     * Returns an empty list when the recovery archive is absent, and the batch methods then only
     * log a zero count and open and close the registry.
     */
    private List<String[]> getRecoveryRuleFiles(File baseDir) {
        List<String[]> fileList = new ArrayList<>(1);
        File driverRuleFile = new File(baseDir, new StringBuilder(String.valueOf(File.separator)).append(strings[4]).toString());
        if (driverRuleFile.exists()) {
            // The second slot supplies the name passed to DriverRegistry.install or uninstall.
            fileList.add(new String[]{driverRuleFile.getAbsolutePath(), strings[3]});
        }
        return fileList;
    }

    /**
     * Opens the registry, handles each entry in list order, closes with the position that open
     * returned, and returns one result per archive that extracted and installed without an
     * IOException.
     */
    private List<DriverResult> installDriverFiles(List<String[]> driverFilesList) {
        int flag = DriverRegistry.flag;
        logger.debug(new StringBuilder(strings[26]).append(driverFilesList.size()).append(strings[9]).toString());
        List<DriverResult> driverList = new ArrayList<>(driverFilesList.size());
        int originalTreePosition = this.driverRegistry.open(strings[25]);
        // With flag 0 the loop starts in the "advance" state: for a list of two it handles index
        // 0, moves on to index 1, then finds 2 not less than the size, closes the registry and
        // returns.
        boolean hasNext = flag == 0;
        int i = 0;
        while (true) {
            Object entry;
            if (hasNext) {
                if (i < driverFilesList.size()) {
                    hasNext = false;
                    continue;
                }
                this.driverRegistry.close(originalTreePosition);
                if (flag == 0) {
                    return driverList;
                }
                entry = driverList;
            } else {
                entry = driverFilesList.get(i);
            }
            String driverPath = ((String[]) entry)[0];
            // Null for the normal driver lists and a fixed name for recovery entries.
            String driverName = driverFilesList.get(i)[1];
            // The last four characters, the archive extension, are dropped, so a path ending in
            // \abc.zip gives an extraction folder named abc under the temp directory.
            String extractPath = new StringBuilder(String.valueOf(UacHelper.getTempDirectory())).append(File.separator)
                    .append(new File(driverPath.substring(0, driverPath.length() - 4)).getName()).toString();
            File extractDir = new File(extractPath);
            String oemInfPath = new StringBuilder(String.valueOf(UacHelper.getDataDirectory())).append(File.separator).append(strings[10]).toString();
            File oemInf = new File(oemInfPath);
            // mkdirs also returns false when the folder already exists, so a failure is only
            // logged and extraction is still attempted.
            if (!extractDir.mkdirs()) {
                logger.info(new StringBuilder(strings[12]).append(extractDir.getAbsolutePath())
                        .append(strings[11]).toString());
            }
            try {
                // The install is done on the extracted copy, which is deleted only after a
                // successful install; if extraction or install throws, no result is added and the
                // folder stays.
                new com.sonyericsson.cs.generic.zip.ZipExtractor(new ZipFile(driverPath)).extract(extractDir);
                driverList.add(this.driverRegistry.install(extractDir, oemInf, driverName));
                com.sonyericsson.cs.generic.files.FileUtils.deleteRecursively(extractDir);
            } catch (ZipException e1) {
                logger.error(ErrorCodes.EC_D2_003, new StringBuilder(strings[14]).append(e1).toString());
            } catch (IOException e2) {
                logger.error(ErrorCodes.EC_D2_004, new StringBuilder(strings[14]).append(e2).toString());
            }
            i++;
            hasNext = true;
        }
    }

    /**
     * This mirrors installDriverFiles step for step, with its own log text, registry key and error
     * codes, and it calls DriverRegistry.uninstall on each extracted archive.
     */
    private List<DriverResult> uninstallDriverFiles(List<String[]> driverFilesList) {
        int flag = DriverRegistry.flag;
        logger.debug(new StringBuilder(strings[15]).append(driverFilesList.size()).append(strings[9]).toString());
        List<DriverResult> driverList = new ArrayList<>(driverFilesList.size());
        // The returned position is passed back to close once all entries are handled, whatever the
        // number of failures.
        int originalTreePosition = this.driverRegistry.open(strings[13]);
        boolean hasNext = flag == 0;
        int i = 0;
        while (true) {
            Object entry;
            if (hasNext) {
                if (i < driverFilesList.size()) {
                    hasNext = false;
                    continue;
                }
                this.driverRegistry.close(originalTreePosition);
                if (flag == 0) {
                    return driverList;
                }
                entry = driverList;
            } else {
                entry = driverFilesList.get(i);
            }
            String driverPath = ((String[]) entry)[0];
            String driverName = driverFilesList.get(i)[1];
            String extractPath = new StringBuilder(String.valueOf(UacHelper.getTempDirectory())).append(File.separator)
                    .append(new File(driverPath.substring(0, driverPath.length() - 4)).getName()).toString();
            File extractDir = new File(extractPath);
            String oemInfPath = new StringBuilder(String.valueOf(UacHelper.getDataDirectory())).append(File.separator).append(strings[10]).toString();
            File oemInf = new File(oemInfPath);
            if (!extractDir.mkdirs()) {
                logger.info(new StringBuilder(strings[12]).append(extractDir.getAbsolutePath())
                        .append(strings[11]).toString());
            }
            try {
                new com.sonyericsson.cs.generic.zip.ZipExtractor(new ZipFile(driverPath)).extract(extractDir);
                // Each archive is unpacked again here because uninstall works from the extracted
                // files together with the same OEM INF path used for install.
                driverList.add(this.driverRegistry.uninstall(extractDir, oemInf, driverName));
                com.sonyericsson.cs.generic.files.FileUtils.deleteRecursively(extractDir);
            } catch (ZipException e1) {
                logger.error(ErrorCodes.EC_D2_005, new StringBuilder(strings[14]).append(e1).toString());
            } catch (IOException e2) {
                logger.error(ErrorCodes.EC_D2_006, new StringBuilder(strings[14]).append(e2).toString());
            }
            i++;
            hasNext = true;
        }
    }
}
