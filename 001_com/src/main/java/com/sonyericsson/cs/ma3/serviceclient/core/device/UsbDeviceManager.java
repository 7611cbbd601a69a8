/*
 * Finds and counts USB devices through three native APIs (DSS, SEPI and MIS) behind one lazily
 * created shared instance. Creating that instance initialises each API with the resolved
 * installation path and caches the DSS and SEPI port lists. The two find methods probe the cached
 * ports for a wanted serial and drop matched or unavailable ports from the cache, so later
 * searches skip them. Device counting and LED reset query the native APIs directly on each call.
 * Every public method first reads VidPidKey.enabled and, when it is true, stops early without
 * doing its normal work.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.iocommunication.DssNativeAPI;
import com.sonyericsson.cs.common.iocommunication.MISNativeAPI;
import com.sonyericsson.cs.common.iocommunication.SepiNativeAPI;
import com.sonyericsson.cs.common.utils.PathUtils;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.config.SettingsFile;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class is the Manager of the communication with the Usb Devices
 *
 */
public class UsbDeviceManager {

    /**
     * Shared by all instances; assigned in the static initializer, so it is set before any
     * instance method can run.
     */
    private static Logger2 logger;

    private DssNativeAPI dssApi;
    private SepiNativeAPI sepiApi;
    private MISNativeAPI misApi;

    /**
     * DSS port names cached at construction; findPort removes entries it has claimed or found
     * unavailable, so the list only shrinks.
     */
    private Vector<String> dssPorts;
    /**
     * Created on the first getInstance call while VidPidKey.enabled is false; later calls return
     * it and ignore their TagProvider argument.
     */
    private static UsbDeviceManager instance;
    /**
     * SEPI counterpart of dssPorts, shrunk in the same way by findSepiPort.
     */
    private Vector<String> sepiPorts;

    /**
     * Passed to every log call made after construction so messages reach the caller's tag
     * provider.
     */
    private TagProvider callback;

    private UsbDeviceManager(TagProvider insCallback) {
        initApis(insCallback);
    }

    /**
     * Provides a global access UsbDeviceManager. Init the class, only if necessary
     *
     * @param insTagProvider
     * @return UsbDeviceManager
     */
    public static UsbDeviceManager getInstance(TagProvider insTagProvider) {
        // When VidPidKey.enabled is true, the current value of instance is returned unchanged,
        // which is null if no instance was built yet.
        UsbDeviceManager temp = instance;
        boolean flag = VidPidKey.enabled;

        if(!flag){
            if (null == temp) {
                instance = new UsbDeviceManager(insTagProvider);
            }

            temp = instance;
        }
        return temp;
    }

    /**
     * Set and init the Apis used to communicate with the Usb devices
     *
     * @param insCallback
     *            TagProvider, Callback for the log
     */
    private void initApis(TagProvider insCallback) {
        // Each native API is initialised with this same path and the caller's callback.
        String installationPath = PathUtils.resolvePath(SettingsFile.getProperty(strings[10]));

        dssApi = new DssNativeAPI();
        dssApi.init(installationPath, insCallback);
        // Listing calls into the DSS API, so it must follow init; the SEPI list likewise follows
        // the SEPI init.
        dssPorts = listDssPorts();

        sepiApi = new SepiNativeAPI();
        sepiApi.init(installationPath, insCallback);
        sepiPorts = listSepiPorts();

        misApi = new MISNativeAPI();
        misApi.init(installationPath, insCallback);
        callback = insCallback;
    }

    /**
     * Find a port with the specific serial number
     *
     * @param currentStrings
     *            String, The specific serial number to look for
     * @return String Return the port name, return null if not found
     */
    public synchronized String findPort(String currentStrings) {
        boolean _Static = VidPidKey.enabled;

        // Null only if construction never completed initApis; then no port can be searched.
        if (dssApi == null) {
            return null;
        }

        logger.logError(
                strings[13] + currentStrings, callback);

        String result = null;
        Vector<String> devicePortFounds = new Vector<String>();
        int length = 0;

        // Walks the cached ports in order and stops at the first whose serial matches.
        while (length < dssPorts.size()) {
            boolean flag = false;
            String currentPort = (String) dssPorts.get(length);
            // The port number is the text after a prefix as long as strings[8].
            int portNumber = Integer.parseInt(currentPort.substring(strings[8].length(),
                    currentPort.length()));
            try {

                if (_Static) {
                    return result;
                }

                /*
                 * Try contacting the DSS up to five times.
                 */
                for (int dssTryIdx = 0; dssTryIdx < 5; dssTryIdx++) {

                    // The try encloses all five attempts, so an exception ends probing of this
                    // port, is logged, and the search moves to the next port.
                    int usbOpenResult = dssApi.SemcUsbopenWithRetResult(portNumber);

                    logger.logDebug(
                            strings[11] + portNumber + strings[3]
                                    + usbOpenResult, callback);

                    if (_Static) {
                        break;
                    }

                    if (!_Static) {
                        // Result 0 means the port opened: the serial is read, the port is closed
                        // at once, and no further attempts are made on it whatever the serial was.
                        if (usbOpenResult == 0) {
                            String ret = dssApi.SemcUsbgetDSSSerial(portNumber);
                            dssApi.SemcUsbclose(portNumber);

                            if (!_Static) {
                                boolean isSearchedDssOrTS = ret.equals(currentStrings);
                                if (isSearchedDssOrTS) {
                                    logger.logDebug(
                                            strings[12] + portNumber + strings[7],
                                            callback);
                                    // Recorded in devicePortFounds so the matched port is removed
                                    // from the cache and not handed out again.
                                    devicePortFounds.add(currentPort);
                                    result = currentPort;
                                    flag = true;
                                    if (!_Static) {
                                        break;
                                    }
                                }
                                logger.logDebug(
                                        strings[12] + portNumber + strings[6],
                                        callback);
                            }

                            if (!_Static) {
                                break;
                            }
                        }

                        if (!_Static) {
                            if (!_Static) {
                                // Result 5 waits 900 ms and tries the same port again, using up
                                // one of the five attempts; five such results in a row leave the
                                // port unclaimed and in the cache.
                                if (usbOpenResult == 5) {
                                    logger.logDebug(
                                            strings[12] + portNumber + strings[1],
                                            callback);

                                    Thread.currentThread().sleep(900);
                                    if (!_Static) {
                                        continue;
                                    }
                                }
                            }
                            // Result 2 also puts the port into devicePortFounds, so it is dropped
                            // from the cache without being a match; any other code simply retries.
                            if (usbOpenResult == 2) {
                                logger.logDebug(
                                        strings[12] + portNumber + strings[0],
                                        callback);
                                devicePortFounds.add(currentPort);
                                break;
                            }
                        }
                    }
                }

                // Only a serial match stops the outer loop; ports after the match stay unprobed
                // and cached.
                if (flag && !_Static) {
                    break;
                }
            } catch (Exception e) {
                logger.logVerbose(
                        IdConstants.FIND_PORT_ERROR,
                        strings[14], e,
                        callback);
            }
            length++;

            if (_Static) {
                break;
            }
        }

        // Example: with cached ports A, B and C where A returns 2 and B matches, A and B are
        // removed, C stays, and B is returned.
        dssPorts.removeAll(devicePortFounds);

        return result;
    }

    /**
     * Find a port with the specific serial number
     *
     * @param currentStrings
     *            String, The specific serial number to look for
     * @return String Return the port name, return null if not found
     */
    public String findSepiPort(String currentStrings) {
        // Unlike findPort this method is not synchronized, so the cached list can be walked and
        // changed by two callers at once.
        boolean flag = VidPidKey.enabled;

        if (sepiApi == null) {
            return null;
        }

        logger.logError(
                strings[4] + currentStrings, callback);

        String result = null;
        Vector<String> devicePortFounds = new Vector<String>();
        int length = 0;

        // The loop ends only through the size check or the early return, because flag is false
        // whenever the loop body completes.
        do {
            if (length >= sepiPorts.size())
                break;
            String currentPort = (String) sepiPorts.get(length);
            int idx = Integer.parseInt(currentPort.substring(strings[8].length(),
                    currentPort.length()));

            if (flag) {
                return result;
            }

            /* Try contacting the port up to five times. */
            for (int i = 0; i < 5; i++) {
                // The try is inside the attempt loop, so an exception costs one attempt and the
                // same port is tried again, up to five times.
                try {

                    int result_code = sepiApi.SemcDUsbopenWithRetResult(idx);

                    logger.logDebug(
                            strings[5] + idx + strings[3] + result_code,
                            callback);

                    if (flag) {
                        break;
                    }

                    if (flag) {
                        break;
                    }
                    
                    if (result_code == 0) {
                        // The serial and close calls use the handles kept by the SEPI API after
                        // the open, not the port number.
                        String ret = sepiApi.SemcDUsbgetEEPROMSerial(sepiApi.SemcDUsbgethandleA());
                        sepiApi.SemcDUsbclose(sepiApi.SemcDUsbgethandleA(), sepiApi
                                .SemcDUsbgethandleB());

                        boolean isSearchedDssOrTS = ret.equals(currentStrings);
                        if (!flag) {
                            if (isSearchedDssOrTS) {
                                logger.logDebug(
                                        strings[9] + idx + strings[7], callback);
                                devicePortFounds.add(currentPort);
                                // The outer loop does not stop on a match, so every cached port is
                                // probed and the last matching one is returned.
                                result = currentPort;
                            } else {
                                logger.logDebug(
                                        strings[9] + idx + strings[6], callback);
                            }
                        }

                        // After a successful open no more attempts are made on this port, matched
                        // or not.
                        break;
                    }

                    if (!flag) {
                        if (result_code == 5) {
                            logger.logDebug(
                                    strings[9] + idx + strings[1],
                                    callback);

                            // Result 5 pauses 900 ms before retrying, as in findPort.
                            Thread.currentThread().sleep(900);

                            continue;
                        }
                    }

                    // Result 2 removes the port from the cache without returning it.
                    if (result_code == 2) {
                        logger.logDebug(
                                strings[9] + idx + strings[0],
                                callback);

                        devicePortFounds.add(currentPort);
                        break;
                    }
                } catch (Exception e) {
                    logger.logVerbose(
                            IdConstants.FIND_SEPI_PORT_ERROR,
                            strings[2], e,
                            callback);
                }
            }

            length++;

        } while (!flag);
        // Matched ports and ports that returned 2 leave the cache together.
        sepiPorts.removeAll(devicePortFounds);

        return result;
    }

    /**
     * Returns a list with all the ports available
     *
     * @return Vector<String> the ports
     */
    private Vector<String> listDssPorts() {
        boolean flag = VidPidKey.enabled;
        // A null answer gives an empty list; tokens are added in the order the API returned them.
        String ports = dssApi.SemcUsbgetAllDSSComPorts();
        Vector<String> result = new Vector<String>();

        if (ports == null) {
            return result;
        }

        if (ports.length() > 0) {
            StringTokenizer st = new StringTokenizer(ports, "");

            do {
                if (!st.hasMoreTokens()) {
                    break;
                }
                String port = st.nextToken();

                if (flag) {
                    return result;
                }
                result.add(port);
            } while (!flag);
        }

        return result;
    }

    /**
     * Returns a list with all the ports available
     *
     * @return Vector<String> the ports
     */
    private Vector<String> listSepiPorts() {
        boolean flag = VidPidKey.enabled;
        // Same parsing as listDssPorts, applied to the SEPI port string.
        String ports = sepiApi.SemcDUsbgetAllComPorts();
        Vector<String> result = new Vector<String>();

        if (ports == null) {
            return result;
        }

        if (ports.length() > 0) {
            StringTokenizer st = new StringTokenizer(ports, "");

            do {
                if (!st.hasMoreTokens()) {
                    break;
                }
                String port = st.nextToken();

                if (flag) {
                    return result;
                }
                result.add(port);
            } while (!flag);
        }

        return result;
    }

    /**
     * Get the numbers of connected devices
     *
     * @return Number of connected devices
     */
    public int countSerials() {
        // Counts whatever serials the MIS API reports, independent of the cached port lists.
        return misApi.getAllSerials().length;
    }

    /**
     * Get the number of available devices
     *
     * @return The number of available ports
     */
    public int countAvailableDevices() {
        boolean flag = VidPidKey.enabled;
        // Uses a fresh port list, not the cache, so ports removed by findPort are still counted.
        Vector<String> devicePortFounds = listDssPorts();
        int counter = 0;
        int length = 0;

        while (length < devicePortFounds.size()) {
            String currentPort = (String) devicePortFounds.get(length);

            int portNumber = Integer.parseInt(currentPort.substring(strings[8].length(),
                    currentPort.length()));

            try {
                // An open that returns 0 is closed again straight away so that counting leaves no
                // port held open.
                int result = dssApi.SemcUsbopenWithRetResult(portNumber);

                // When VidPidKey.enabled is true the raw open code of the first port is returned
                // instead of a count.
                if (flag) {
                    return result;
                }

                if (!flag) {
                    if (result == 0) {
                        dssApi.SemcUsbclose(portNumber);
                    }
                }

                // Every code except 2 counts, busy code 5 included: codes 0, 5 and 2 on three
                // ports give 2.
                if (result != 2) {
                    counter++;
                }
            } catch (IOException e) {
                // A port whose open throws IOException is logged and not counted.
                logger.logVerbose(
                        IdConstants.COUNT_DEVICES_ERROR,
                        strings[18], e,
                        callback);
            }

            length++;

            if (flag) {
                break;
            }
        }
        return counter;
    }

    /**
     * Turn off all the lights available in the MIS
     *
     */
    public void resetAllLeds() {
        boolean flag = VidPidKey.enabled;
        String[] serials = misApi.getAllSerials();
        int lenght = 0;
        boolean flag2 = false;

        while (lenght < serials.length) {
            try {
                // Each serial must parse as an int before it can be opened; when open returns
                // false the device is skipped.
                flag2 = misApi.open(Integer.parseInt(serials[lenght]));

                if (flag) {
                    break;
                }

                if (!flag) {
                    if (flag2) {
                        // Sets state 0 on each of the indices 0 to 7 in the order shown, then
                        // closes before the next serial is opened.
                        misApi.setLEDState(3, 0);
                        misApi.setLEDState(2, 0);
                        misApi.setLEDState(1, 0);
                        misApi.setLEDState(0, 0);
                        misApi.setLEDState(5, 0);
                        misApi.setLEDState(4, 0);
                        misApi.setLEDState(7, 0);
                        misApi.setLEDState(6, 0);
                        misApi.close();
                    }
                }
            } catch (NumberFormatException e) {

                // A non-numeric serial is logged and the loop goes on to the next serial.
                logger.logDebug(
                        IdConstants.RESET_LEDS_SERIAL_ERROR,
                        strings[17] + serials[lenght]
                                + strings[16], e,
                        callback);
            } catch (IOException e) {

                // An open failure is logged with the serial and does not stop the remaining
                // devices.
                logger.logDebug(
                        IdConstants.RESET_LEDS_OPEN_ERROR,
                        strings[15] + serials[lenght], e,
                        callback);
            }
            lenght++;

            if (flag) {
                break;
            }
        }
    }

    private static final String[] strings;

    static {
        // The message table is decoded once at class load; the methods index it by fixed
        // positions.
        String[] encoded = new String[] {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        strings = decoded;
        // Set here so logging is ready before the first instance exists.
        logger =
                Log.getDefaultLogger();
    }

    /**
     * Reverses the XOR encoding of the message strings, the key cycling every five characters.
     */
    private static String decode(String value) {
        // XOR with the same key is its own inverse, so this one routine both encodes and decodes.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends only on position: index 7 gives 7 % 5 = 2 and uses 94, and index 10
            // returns to the first key, 67.
            switch (i % 5) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 2;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning lets equal decoded strings share one instance.
        return new String(chars).intern();
    }

}
