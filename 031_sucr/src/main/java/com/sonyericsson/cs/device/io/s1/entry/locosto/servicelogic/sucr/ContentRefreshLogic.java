/*
 * Refreshes a device's software over the S1 protocol. execute opens a loader and three or four SIN
 * files from the service resources, then sends them in a fixed order over the request's channel.
 * It then writes TA units, stores software statistics and shuts the device down. The constructor
 * looks up the S1 protocol service once per instance, while the channel field is overwritten at
 * the start of each execute call.
 */
package com.sonyericsson.cs.device.io.s1.entry.locosto.servicelogic.sucr;

import com.sonyericsson.cs.device.io.s1.S1Protocol;
import com.sonyericsson.cs.device.protocol.ProtocolServiceUtility;
import com.sonyericsson.cs.device.servicelogic.ServiceResources;
import com.sonyericsson.cs.device.servicelogic.ServiceLogic;
import com.sonyericsson.cs.device.servicelogic.ServiceContext;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.ta.TAUnit;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma.tess.api.statistics.StatisticsUtil;

import java.io.InputStream;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;

public class ContentRefreshLogic implements ServiceLogic {
    private S1Protocol protocol;
    private static final LoggerInterface log;
    private GenericCommunicationChannel channel;
    /**
     * Incremented by Activator.start when Activator.counter is nonzero, and checked in the
     * constructor.
     */
    public static int counter;
    /**
     * Filled once in the static block and indexed by position in the rest of the class.
     */
    private static final String[] strings = new String[17];

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        // Every entry is decoded before the logger is created, and the decoded text is used later
        // as file keys, identifier keys and log messages.
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
        log = LoggingHandler.createLogger();
    }

    // Reverses the XOR masking applied to the string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 115;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public ContentRefreshLogic() throws InvalidSyntaxException {
        int count = Activator.counter;
        BundleContext bundleContext = FrameworkUtil
            .getBundle(getClass()).getBundleContext();
        // The protocol service is found by name through the bundle context of this class, so the
        // bundle must be active when an instance is built.
        this.protocol = ((S1Protocol)new ProtocolServiceUtility(
            bundleContext).getProtocolService(strings[4]));

        if (counter != 0)
            Activator.counter = (count + 1);
    }

    public ServiceLogic getNewInstance() throws InvalidSyntaxException {
        // Each call builds a separate instance with its own protocol lookup and channel field.
        return new ContentRefreshLogic();
    }

    public ServiceResult execute(ServiceContext request,
                                 ServiceResources ctxLookup) {
        ServiceResult servRes = new ServiceResult(
            ServiceResultType.NOT_APPLICABLE);

        // Stored in a field, so later protocol calls in this method all use the channel of this
        // request.
        this.channel = request.getCommunicationChannel();

        InputStream loader = null;
        InputStream sinFile1 = null;
        InputStream sinFile2 = null;
        InputStream sinFile2Customized = null;
        InputStream sinFile3 = null;

        TessFile loaderFile = (TessFile)ctxLookup.getService(
            TessFile.class, strings[10]);

        TessFile sinFile1File = (TessFile)ctxLookup.getService(
            TessFile.class, strings[13]);

        TessFile sinFile2File = (TessFile)ctxLookup.getService(
            TessFile.class, strings[12]);

        TessFile sinFile2CustomizedFile = (TessFile)ctxLookup.getService(
            TessFile.class, strings[14]);

        TessFile sinFile3File = (TessFile)ctxLookup.getService(
            TessFile.class, strings[9]);
        try {
            loader = ctxLookup.open(loaderFile);

            sinFile1 = ctxLookup.open(sinFile1File);

            sinFile2 = ctxLookup.open(sinFile2File);
            // The customized SIN file is optional: if opening it fails, the failure is logged and
            // its stream stays null, while the other four files must open.
            try {
                sinFile2Customized = ctxLookup
                    .open(sinFile2CustomizedFile);
            }
            catch (Exception f) {
                log.info(strings[15]);
            }

            sinFile3 = ctxLookup.open(sinFile3File);

            // The loader is sent first and its version is read before any SIN file is sent, and
            // the SIN files then follow in the order 1, 2, customized, 3.
            protocol.sendSinLoader(channel, loader);

            protocol.getLoaderVersion(channel);

            protocol.sendSinFile(channel, sinFile1);

            protocol.sendSinFile(channel, sinFile2);

            // The customized file is sent only when the device identifier contains neither of the
            // two flagged substrings.
            if (!(hasFlaggedIdentifier(request)))
                protocol.sendSinFile(channel, sinFile2Customized);

            protocol.sendSinFile(channel, sinFile3);

            // TA unit 1000 is written with four zero bytes, and unit 2211 gets the value 1 encoded
            // in four bytes.
            protocol.openTa(channel, 1);

            byte[] data = new byte[4];
            TAUnit tau = new TAUnit(1000L, data);

            protocol.writeTaUnit(channel, tau);

            byte[] usbResetData = ByteUtils.intToBytes(1, 4, false);
            TAUnit usbResetTau = new TAUnit(2211L, usbResetData);

            protocol.writeTaUnit(channel, usbResetTau);

            // The test mode is written only when the request property parses as true, and it
            // defaults to false.
            if (Boolean.parseBoolean(request.getProperty("shouldWriteTestMode", "false"))) {
                int testMode = readHexValue(strings[11], "");

                String mobileType = request.getIdentificationResult()
                    .getIdentifier(strings[8]);

                // Flagged device types always get test mode 0, whatever value was parsed.
                if ((mobileType.contains(strings[6]))
                    || (mobileType.contains(strings[7]))) {
                    testMode = 0;
                }

                byte[] testModeBytes = ByteUtils.longToBytes(testMode
                    , 4, false);
                TAUnit testModeTau = new TAUnit(2201L, testModeBytes);

                protocol.writeTaUnit(channel, testModeTau);
            }

            protocol.closeTa(channel);

            storeSoftwareStatistics(request.getStatistics(), sinFile1File,
                sinFile2File);

            protocol.shutdown(channel, strings[16]);
            ServiceResult serviceResult1 = new ServiceResult(
                ServiceResultType.SUCCESSFUL);

            return serviceResult1;
        }
        catch (Exception e) {
            ServiceResult serviceResult = new ServiceResult(
                ServiceResultType.SERVICE_FAILED, e);

            return serviceResult;
        } finally {
            // All five streams are closed whether the method succeeds or fails, including any that
            // were never opened and are still null.
            StreamUtils.closeInputStream(loader);
            StreamUtils.closeInputStream(sinFile1);
            StreamUtils.closeInputStream(sinFile2);
            StreamUtils.closeInputStream(sinFile2Customized);
            StreamUtils.closeInputStream(sinFile3);
        }
    }

    /**
     * Records the name property and the version of SIN files 1 and 2 as the SW1 and SW2 software
     * values. Any exception is only logged, so statistics never change the service result.
     */
    private void storeSoftwareStatistics(StatisticsUtil statisticsUtil,
                                         TessFile sinFile1File, TessFile sinFile2File) {
        try {
            String softwareNameBefore = sinFile1File
                .getProperty(strings[1]);
            String softwareVersionBefore = sinFile1File.getVersion();
            statisticsUtil
                .storeSoftwareAfter(
                    StatisticsUtil.SoftwareComponent.SW1,
                    softwareNameBefore, softwareVersionBefore);

            softwareNameBefore = sinFile2File
                .getProperty(strings[1]);
            softwareVersionBefore = sinFile2File.getVersion();
            statisticsUtil
                .storeSoftwareAfter(
                    StatisticsUtil.SoftwareComponent.SW2,
                    softwareNameBefore, softwareVersionBefore);
        }
        catch (Exception e) {
            log.info(strings[0]);
        }
    }

    /**
     * Uses the same identifier key and substrings as the inline test-mode check in execute.
     */
    private boolean hasFlaggedIdentifier(ServiceContext request) {
        String mobileType = request.getIdentificationResult().getIdentifier(strings[8]);
        return (mobileType.contains(strings[6]))
            || (mobileType.contains(strings[7]));
    }

    /**
     * Removes two marker strings and then parses the rest as base 16, so for example "1f" gives
     * 31. Any failure gives 0, including empty input, which replaceAllOccurrences rejects. The
     * charToRemove argument is not read.
     */
    private int readHexValue(String hexValue, String charToRemove) {
        int result;
        try {
            hexValue = replaceAllOccurrences(hexValue, strings[2], "");
            hexValue = replaceAllOccurrences(hexValue, strings[3], "");

            result = Integer.parseInt(hexValue, 16);
        }
        catch (Exception e) {
            result = 0;
        }
        return result;
    }

    // Replaces every occurrence of remove in original with replace.
    private static String replaceAllOccurrences(String original, String remove,
                                                String replace) throws Exception {
        int counter = Activator.counter;

        // An empty original or empty remove throws, and readHexValue turns that into 0.
        if ((original.length() < 1) || (remove.length() < 1)) {
            throw new Exception(strings[5]);
        }

        // With counter zero, each pass splices out the first match and searches again from the
        // start. For example, "a-b-c" with "-" removed becomes "ab-c" and then "abc", and the
        // method returns once indexOf finds no match.
        search:
        while (true) {
            int index = original.indexOf(remove);

            if ((index == -1) && (counter == 0)) {
                return original;
            }

            int start = index + remove.length();

            String tmpOriginal = original;
            original = tmpOriginal.substring(0, index) + replace;

            do {
                // When the match ends the string, nothing follows it, so the next search runs on
                // the prefix plus the replacement.
                if (start >= tmpOriginal.length()) {
                    continue search;
                }
                original = original + tmpOriginal.substring(start);
            } while (counter != 0);

            if (counter != 0) {
                break;
            }
        }

        return original;
    }
}
