package com.sonyericsson.cs.ma3.serviceclient.core.sync;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.iocommunication.MISNativeAPI;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.common.utils.PathUtils;
import com.sonyericsson.cs.ma3.common.security.Crypt;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.config.SettingsFile;
import com.sonyericsson.cs.ma3.targetapp.FileApplicationRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.errors.BaseServiceException;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.api.SessionHandle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * This class handles the firmware update.
 */
public class FirmwareUpdater implements RequestHandler {
    /** This field holds a reference to an instance of logger. */
    private static Logger2 logger;
    /** Attempt counter, set to 1 after a failed update and shared with the update thread. */
    private int attempts;
    /** Specifies if the update is done. */
    private boolean done;
    /** Firmware part passed as the first buffer to the device; the smaller of the two zip entries. */
    private byte[] firmwareData;
    /** Firmware part passed as the second buffer to the device; the larger of the two zip entries. */
    private byte[] firmwareAux;
    /** The length in bytes of the firmwareData part. */
    private int firmwareDataLength;
    /** The length in bytes of the firmwareAux part. */
    private int firmwareAuxLength;
    /** The maximum number of update attempts. */
    private static int maxRetries;
    /** Default progress limit. */
    private final int defaultLimit = 100;
    /** Listener passed to execute. */
    private ProgressListener callback;
    private static final String[] strings;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
        logger = Log.getDefaultLogger();
        maxRetries = 2;
    }

    /**
     * Reverses the XOR masking of a stored string.
     *
     * @param encoded
     *            The masked string.
     * @return The plain string.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 108;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Checks every connected device and updates the firmware of those whose version does not match.
     *
     * @param callback
     *            The progress listener.
     * @throws BaseServiceException
     *             If the native library cannot be initialized.
     */
    @Override
    public void execute(ProgressListener callback) throws BaseServiceException {
        // Save the listener
        this.callback = callback;

        MISNativeAPI api = new MISNativeAPI();
        String pathToLibraryFiles = PathUtils.resolvePath(SettingsFile.getProperty(strings[25]));

        if (!api.init(pathToLibraryFiles, null)) {
            throw new BaseServiceException(FormattedMessage.warningOnly(strings[27]), strings[24], null);
        }

        String[] allSerials = api.getAllSerials();

        if (allSerials == null || allSerials.length == 0) {
            logger.logError(strings[20]);
            return;
        }

        String serialNumber = null;
        try {
            serialNumber = readSerialNumber();
        } catch (Exception e) {
            // No reference version available
            return;
        }

        for (int i = 0; i < allSerials.length; i++) {
            if (strings[26].equals(allSerials[i])) {
                logger.logDebug(strings[23]);
                return;
            }

            try {
                api.open(Integer.parseInt(allSerials[i]));

                if (checkFirmwareVersion(api, allSerials[i], serialNumber, null)) {
                    // Firmware is already up to date
                    closeApi(api);
                    continue;
                }

                try {
                    loadFirmwareFiles();
                } catch (Exception e) {
                    closeApi(api);
                    logger.logDebug(IdConstants.FIRMWARE_LOAD_FAILED, strings[22], e);
                    break;
                }

                flashDevice(api, allSerials[i]);
            } catch (Exception e) {
                closeApi(api);
                logger.logDebug(IdConstants.FIRMWARE_UPDATE_ERROR, strings[21], e);
            }
        }

        this.done = true;
    }

    /**
     * Closes the JNI instance.
     *
     * @param api
     *            The JNI instance handle.
     */
    private void closeApi(MISNativeAPI api) {
        try {
            api.close();
        } catch (Exception ignore) {
        }
    }

    /**
     * Compares the firmware version of the opened device with the expected version.
     *
     * @param api
     *            JNI instance handle.
     * @param serialNumber
     *            The serial number of the device.
     * @param snFW
     *            The expected firmware version.
     * @param sessionLogger
     *            Session specific logger.
     * @return True, if the firmware version matches.
     * @throws Exception
     *             On error.
     */
    private boolean checkFirmwareVersion(MISNativeAPI api, String serialNumber, String snFW, TagProvider sessionLogger) throws Exception {
        boolean versionMatches = false;

        String firmwareVersion = api.getFirmwareVersion();
        logger.logError(strings[19] + serialNumber + strings[17] + firmwareVersion, sessionLogger);
        if (firmwareVersion != null && firmwareVersion.length() == 15) {
            versionMatches = snFW.equals(firmwareVersion);
        } else {
            logger.logError(strings[18], sessionLogger);
        }

        if (versionMatches) {
            logger.logError(strings[15] + serialNumber + strings[14], sessionLogger);
        } else {
            logger.logError(strings[15] + serialNumber + strings[16], sessionLogger);
        }
        return versionMatches;
    }

    /**
     * Returns the cached serial, or else the 15 character version read from the firmware package.
     *
     * @throws Exception
     *             If the version is missing or malformed.
     */
    private String readSerialNumber() throws Exception {
        String cachedSerialNumber = readCachedSerial();

        if (cachedSerialNumber == null) {
            FileApplicationRegistry fwPartFolder = new FileApplicationRegistry(new File(SettingsFile.getProperty(strings[5])));
            String serialNumberEntry = fwPartFolder.getFile(strings[3]).aVersion;
            logger.logError(strings[0] + serialNumberEntry + "");

            if (serialNumberEntry == null || serialNumberEntry.length() != 15) {
                throw new Exception(strings[2] + serialNumberEntry + strings[1]);
            }
            // The version must parse completely with the date pattern
            SimpleDateFormat dateFormat = new SimpleDateFormat(strings[4]);
            ParsePosition parsePos = new ParsePosition(0);
            dateFormat.parse(serialNumberEntry, parsePos);
            if (parsePos.getIndex() != 15) {
                throw new Exception(strings[6] + serialNumberEntry + "");
            }
            return serialNumberEntry;
        }
        return cachedSerialNumber;
    }

    /**
     * Updates the device firmware.
     *
     * @param api
     *            The JNI instance handle.
     * @param serialNumber
     *            Serial number of the target device.
     * @throws Exception
     *             If the update or the wait after the reset fails.
     */
    private void flashDevice(MISNativeAPI api, String serialNumber) throws Exception {
        this.startUpdate(serialNumber);
        boolean firmwareUpdateSuccess = false;
        int attempt = 0;

        try {
            setLeds(api, true);
            while (attempt < maxRetries) {
                logger.logError(strings[31] + serialNumber);
                // Start the firmware update
                firmwareUpdateSuccess = api.updateFirmware(this.firmwareData, this.firmwareDataLength, this.firmwareAux, this.firmwareAuxLength);

                if (firmwareUpdateSuccess) {
                    logger.logError(strings[29] + serialNumber + strings[30]);
                    break;
                }

                this.attempts = 1;
                logger.logDebug(IdConstants.FIRMWARE_ATTEMPT_FAILED, strings[29] + serialNumber + strings[28]);
                if (attempt == maxRetries - 1) {
                    // Notify the user that update for a device failed.
                    FormattedMessage msg = FormattedMessage.verboseWithArgs(strings[32], new String[]{serialNumber});
                    ServiceClientManager.getSession().getSessionHandle().showMessage(msg);
                }

                attempt++;
            }
        } finally {
            setLeds(api, false);
            // Reset the device (if the firmware was updated)
            if (firmwareUpdateSuccess) {
                api.resetDevice();
                api.close();
                // Wait 12 seconds after the reset
                Thread.currentThread();
                Thread.sleep(12000);
            }
            this.done = true;
        }
    }

    /**
     * Loads the firmware files.
     */
    private void loadFirmwareFiles() throws Exception {
        SessionHandle sessionHandle = ServiceClientManager.getSession().getSessionHandle();
        if (firmwareAux != null && firmwareData != null) {
            return;
        }

        //
        // Load the file
        //

        File file = new File(SettingsFile.getUserHome() + strings[8] + strings[3]);

        if (!file.exists()) {
            sessionHandle.showMessage(FormattedMessage.verboseOnly(strings[10]));
            throw new Exception(strings[9]);
        }

        ZipInputStream zipIn = new ZipInputStream(new FileInputStream(file));

        //
        // Read the first part
        //

        ZipEntry entry = zipIn.getNextEntry();
        byte[] fileBinary = this.readEntry(zipIn, entry.getSize());
        byte[] mac = this.extractSignature(fileBinary);
        byte[] firstPart = this.stripSignature(fileBinary);

        if (!this.verifyMac(firstPart, mac)) {
            sessionHandle.showMessage(FormattedMessage.verboseOnly(strings[12]));
            throw new Exception(strings[11] + entry.getName() + strings[7]);
        }


        //
        // Read the second part
        //

        zipIn.closeEntry();
        entry = zipIn.getNextEntry();
        fileBinary = this.readEntry(zipIn, entry.getSize());
        mac = this.extractSignature(fileBinary);
        byte[] secondPart = this.stripSignature(fileBinary);

        if (!this.verifyMac(secondPart, mac)) {
            sessionHandle.showMessage(FormattedMessage.verboseOnly(strings[12]));
            throw new Exception(strings[11] + entry.getName() + strings[7]);
        }

        // The larger part is used as firmwareAux
        if (firstPart.length > secondPart.length) {
            this.firmwareAux = firstPart;
            this.firmwareAuxLength = firstPart.length;
            this.firmwareData = secondPart;
            this.firmwareDataLength = secondPart.length;
        } else {
            this.firmwareAux = secondPart;
            this.firmwareAuxLength = secondPart.length;
            this.firmwareData = firstPart;
            this.firmwareDataLength = firstPart.length;
        }

        zipIn.close();
    }

    /**
     * This method turns LEDs on or off.
     *
     * @param api
     *            The JNI instance handle.
     * @param state
     *            True turns the LEDs on, false turns them off.
     */
    private void setLeds(MISNativeAPI api, boolean state) {
        int ledState = state ? 1 : 0;
        try {
            api.setLEDState(0, ledState);
            api.setLEDState(2, ledState);
            api.setLEDState(4, ledState);
            api.setLEDState(6, ledState);
        } catch (IOException e) {}
    }

    /**
     * Reads a zip file entry.
     *
     * @param zipIn
     *            Zip file input stream.
     * @param entrySize
     *            The size of the entry in bytes, or -1 if it is not known.
     * @return A byte array with the file entry contents.
     */
    private byte[] readEntry(ZipInputStream zipIn, long entrySize) throws IOException {
        ByteArrayOutputStream tInput = new ByteArrayOutputStream();
        long bufferPos = 0;

        byte[] buffer = new byte[1024];
        int bytesRead = zipIn.read(buffer);

        while (bytesRead != -1) {
            bufferPos += bytesRead;
            if (entrySize >= 0 && bufferPos > entrySize) {
                throw new IOException("Zip entry is larger than its declared size");
            }
            tInput.write(buffer, 0, bytesRead);
            bytesRead = zipIn.read(buffer);
        }
        if (entrySize >= 0 && bufferPos != entrySize) {
            throw new IOException("Zip entry is smaller than its declared size");
        }
        return tInput.toByteArray();
    }

    /**
     * Reads the signature bytes from a byte array.
     *
     * @param binaryInput
     *            The byte array.
     * @return The signature bytes.
     */
    private byte[] extractSignature(byte[] binaryInput) throws IOException {
        if (binaryInput.length < 20) {
            throw new IOException("Zip entry is too short to hold a signature");
        }
        byte[] macin = new byte[20];
        System.arraycopy(binaryInput, binaryInput.length - 20, macin, 0, 20);

        return macin;
    }

    /**
     * Strips the signature bytes from a byte array.
     *
     * @param binaryInput
     *            The byte array.
     * @return The array without the signature bytes.
     */
    private byte[] stripSignature(byte[] binaryInput) {
        byte[] result = new byte[binaryInput.length - 20];
        System.arraycopy(binaryInput, 0, result, 0, binaryInput.length - 20);

        return result;
    }

    /**
     * Computes the MAC of the data and compares it with the given signature.
     *
     * @param firmwareBinary
     *            The data.
     * @param mac
     *            The signature.
     * @return True, if the signature matches the data.
     * @throws Exception
     *             On error.
     */
    private boolean verifyMac(byte[] firmwareBinary, byte[] mac) throws Exception {
        byte[] mac1 = Crypt.createMAC(firmwareBinary);
        int compareMAC = ByteUtils.compareBytes(mac1, mac);

        return compareMAC == 0;
    }

    private void startUpdate(String serialNumber) {
        this.done = false;

        new UpdateThread(this, serialNumber).start();
    }

    /**
     * Reads the cached serial from a file.
     *
     * @return The serial number, or null if the file is missing or the first read does not give 15 characters.
     */
    private String readCachedSerial() {
        String cachedSerial = null;
        File cacheFile = new File(strings[13]);

        if (cacheFile.exists()) {
            FileReader snFile = null;

            try {
                snFile = new FileReader(cacheFile);
                char[] readBuffer = new char[15];

                int readCount = snFile.read(readBuffer);
                if (readCount == 15) {
                    cachedSerial = new String(readBuffer);
                }
            } catch (Exception e) {} finally {
                if (snFile != null) {
                    try {
                        snFile.close();
                    } catch (IOException e) {}
                }
            }
        }

        return cachedSerial;
    }

    /**
     * @return the callback
     */
    static ProgressListener getCallback(FirmwareUpdater fu) {
        return fu.callback;
    }

    /**
     * @return the done
     */
    static boolean isDone(FirmwareUpdater fu) {
        return fu.done;
    }

    static int incrementAttempts(FirmwareUpdater fu) {
        return fu.attempts++;
    }

    /**
     * @return the attempts
     */
    static int getAttempts(FirmwareUpdater fu) {
        return fu.attempts;
    }
}
