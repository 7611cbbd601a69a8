/*
 * Runs a complete software update on a connected device as a ServiceLogic. execute opens nine
 * TessFile resources and sends a Protrom file and four loaders. It may reconnect at USB high
 * speed, sets a mode byte in TA unit 4609 and writes several TA units and a TA file. It then sends
 * two signed software images and a zip, starts the GDFS unit, records statistics, clears the mode
 * byte and shuts the device down. The protocol services are looked up in the constructor. The
 * channel field is set per execute call and may be replaced by reconnect, so every helper reads
 * the field rather than a local copy.
 */
package com.sonyericsson.cs.device.io.a2.db32XX.servicelogic.cust;

import com.sonyericsson.cs.device.io.a2.A2ConnectionProperties;
import com.sonyericsson.cs.device.io.a2.A2Protocol;
import com.sonyericsson.cs.device.io.a2.ProtromProtocol;
import com.sonyericsson.cs.device.protocol.ProtocolServiceUtility;
import com.sonyericsson.cs.device.protocol.gdfs.GdfsUnit;
import com.sonyericsson.cs.device.protocol.legacy.ModifyDataContent;
import com.sonyericsson.cs.device.protocol.legacy.ModifyDataType;
import com.sonyericsson.cs.device.servicelogic.ServiceContext;
import com.sonyericsson.cs.device.servicelogic.ServiceResources;
import com.sonyericsson.cs.device.servicelogic.ServiceLogic;
import com.sonyericsson.cs.devicemanager.DeviceManagerSettings;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.ta.TAFileData;
import com.sonyericsson.cs.ma.domain.ta.TAUnit;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma.tess.api.device.IdentificationResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma.tess.api.statistics.StatisticsUtil;
import com.sonyericsson.cs.ma.tess.api.statistics.StatisticsUtil.SoftwareComponent;

import java.io.IOException;
import java.io.InputStream;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;

public class SoftwareUpdateService implements ServiceLogic {

    /**
     * Created at the end of the static block, after encodedStrings has been published.
     */
    private static final LoggerInterface logger;
    private A2Protocol a2Protocol;
    private ProtromProtocol protromProtocol;
    /**
     * Assigned at the start of execute and replaced by reconnect; UsbSpeedRestart reads it through
     * getChannel.
     */
    private GenericCommunicationChannel channel;
    /**
     * Incremented by Activator.start only when alternateMode is set; any non-zero value makes
     * execute flip Activator.alternateMode.
     */
    public static int startCount;

    /**
     * Fourteen names. Slots 0 and 1 name the protocol services and slot 2 is the statistics
     * failure log message. Slot 3 is the property key read in storeSoftwareStatistics, and slot 4
     * is compared with the device color in writeTaFile. Slots 5 to 13 name the resources that
     * execute loads.
     */
    private static final String[] encodedStrings;

    static {
        String[] strings = new String[14];
        String[] encodedPartialStrings = strings;
        int i1 = 0;
        String pString = "";
        int n = -1;

        // Runs 14 passes. The default branch stores slot 0 and sets n to 0; each case k from 0 to
        // 11 stores slot k+1 and moves n to k+1. Case 12 stores slot 13, publishes the array and
        // creates the logger.
        decode:
        while (true) {
            char[] chars = pString.toCharArray();
            int len = chars.length;
            int n3 = 0;
            // each character is XOR-ed with a five-value key
            while (n3 < len) {
                char ch = chars[n3];
                int n4;
                // The key value depends on the character position mod 5; for example, index 8
                // gives 8 % 5 = 3 and so uses 35.
                switch (n3 % 5) {
                    case 0: {
                        n4 = 77;
                        break;
                    }
                    case 1: {
                        n4 = 42;
                        break;
                    }
                    case 2: {
                        n4 = 70;
                        break;
                    }
                    case 3: {
                        n4 = 35;
                        break;
                    }
                    default: {
                        n4 = 91;
                        break;
                    }
                }
                chars[n3] = (char)(ch ^ n4);
                n3++;
            }

            pString = new String(chars).intern();

            switch (n) {
                case 0: {
                    encodedPartialStrings[i1] = pString;
                    encodedPartialStrings = strings;
                    i1 = 2;
                    pString = "";
                    n = 1;

                    continue;
                }
                case 1: {
                    encodedPartialStrings[i1] = pString;
                    encodedPartialStrings = strings;
                    i1 = 3;
                    pString = "";
                    n = 2;

                    continue;
                }
                case 2: {
                    encodedPartialStrings[i1] = pString;
                    encodedPartialStrings = strings;
                    i1 = 4;
                    pString = "";
                    n = 3;

                    continue;
                }
                case 3: {
                    encodedPartialStrings[i1] = pString;
                    encodedPartialStrings = strings;
                    i1 = 5;
                    pString = "";
                    n = 4;

                    continue;
                }
                case 4: {
                    encodedPartialStrings[i1] = pString;
                    encodedPartialStrings = strings;
                    i1 = 6;
                    pString = "";
                    n = 5;

                    continue;
                }
                case 5: {
                    encodedPartialStrings[i1] = pString;
                    encodedPartialStrings = strings;
                    i1 = 7;
                    pString = "";
                    n = 6;

                    continue;
                }
                case 6: {
                    encodedPartialStrings[i1] = pString;
                    encodedPartialStrings = strings;
                    i1 = 8;
                    pString = "";
                    n = 7;

                    continue;
                }
                case 7: {
                    encodedPartialStrings[i1] = pString;
                    encodedPartialStrings = strings;
                    i1 = 9;
                    pString = "";
                    n = 8;

                    continue;
                }
                case 8: {
                    encodedPartialStrings[i1] = pString;
                    encodedPartialStrings = strings;
                    i1 = 10;
                    pString = "";
                    n = 9;

                    continue;
                }
                case 9: {
                    encodedPartialStrings[i1] = pString;
                    encodedPartialStrings = strings;
                    i1 = 11;
                    pString = "";
                    n = 10;

                    continue;
                }
                case 10: {
                    encodedPartialStrings[i1] = pString;
                    encodedPartialStrings = strings;
                    i1 = 12;
                    pString = "";
                    n = 11;

                    continue;
                }
                case 11: {
                    encodedPartialStrings[i1] = pString;
                    encodedPartialStrings = strings;
                    i1 = 13;
                    pString = "";
                    n = 12;

                    continue;
                }
                case 12: {
                    encodedPartialStrings[i1] = pString;
                    encodedStrings = strings;
                    logger = LoggingHandler.createLogger();
                    break decode;
                }
                default: {
                    encodedPartialStrings[i1] = pString;
                    encodedPartialStrings = strings;
                    i1 = 1;
                    pString = "";
                    n = 0;

                    continue;
                }
            }
        }
    }

    /**
     * Resolves both protocol services through this bundle's context. A cast throws
     * ClassCastException if the service returned is not of the expected type.
     */
    public SoftwareUpdateService() throws InvalidSyntaxException {
        BundleContext bundleContext = FrameworkUtil.getBundle(getClass()).getBundleContext();

        ProtocolServiceUtility protocolServiceUtility = new ProtocolServiceUtility(bundleContext);
        this.protromProtocol = (ProtromProtocol) protocolServiceUtility.getProtocolService(encodedStrings[0]);
        this.a2Protocol = (A2Protocol) protocolServiceUtility.getProtocolService(encodedStrings[1]);
    }

    /**
     * Returns a fresh instance, so each caller gets its own channel field.
     */
    public ServiceLogic getNewInstance() throws InvalidSyntaxException {
        return new SoftwareUpdateService();
    }

    public ServiceResult execute(ServiceContext context, ServiceResources serviceData) {
        boolean alternate = Activator.alternateMode;
        // The initial value is always replaced, by the try path or by the catch path, so execute
        // returns either SUCCESSFUL or SERVICE_FAILED.
        ServiceResult result = new ServiceResult(ServiceResultType.NOT_APPLICABLE);
        this.channel = context.getCommunicationChannel();

        InputStream protromStream = null;
        InputStream loader1Stream = null;
        InputStream loader2Stream = null;
        InputStream loader3Stream = null;
        InputStream loader4Stream = null;
        InputStream signedSoftware1Stream = null;
        InputStream signedSoftware2Stream = null;
        InputStream zipStream = null;
        InputStream taStream = null;

        // The variable names do not follow slot order. loader5 feeds loader3Stream and loader3
        // feeds loader4Stream, and the send sequence below follows the stream names.
        TessFile protrom = (TessFile) serviceData.getService(TessFile.class, encodedStrings[10]);
        TessFile loader1 = (TessFile) serviceData.getService(TessFile.class, encodedStrings[6]);
        TessFile loader2 = (TessFile) serviceData.getService(TessFile.class, encodedStrings[5]);
        TessFile loader5 = (TessFile) serviceData.getService(TessFile.class, encodedStrings[12]);
        TessFile loader3 = (TessFile) serviceData.getService(TessFile.class, encodedStrings[7]);
        TessFile signedSoftware1 = (TessFile) serviceData.getService(TessFile.class, encodedStrings[9]);
        TessFile signedSoftware2 = (TessFile) serviceData.getService(TessFile.class, encodedStrings[13]);
        TessFile zip = (TessFile) serviceData.getService(TessFile.class, encodedStrings[8]);
        TessFile ta = (TessFile) serviceData.getService(TessFile.class, encodedStrings[11]);

        try {
            // All nine streams are opened before the first byte goes to the device.
            protromStream = serviceData.open(protrom);
            loader1Stream = serviceData.open(loader1);
            loader2Stream = serviceData.open(loader2);
            loader3Stream = serviceData.open(loader5);
            loader4Stream = serviceData.open(loader3);
            signedSoftware1Stream = serviceData.open(signedSoftware1);
            signedSoftware2Stream = serviceData.open(signedSoftware2);
            zipStream = serviceData.open(zip);
            taStream = serviceData.open(ta);

            // start updating
            this.protromProtocol.sendProtromFile(this.channel, protromStream);

            // Each loader is followed by a getLoaderVersion call; the third loader is sent with 1
            // instead of 2.
            this.a2Protocol.sendLoaderOnLoader(this.channel, loader1Stream, (byte) 2);
            this.a2Protocol.getLoaderVersion(this.channel);
            this.a2Protocol.sendLoaderOnLoader(this.channel, loader2Stream, (byte) 2);
            this.a2Protocol.getLoaderVersion(this.channel);
            this.a2Protocol.sendLoaderOnLoader(this.channel, loader3Stream, (byte) 1);
            this.a2Protocol.getLoaderVersion(this.channel);
            this.a2Protocol.sendLoaderOnLoader(this.channel, loader4Stream, (byte) 2);
            this.a2Protocol.getLoaderVersion(this.channel);

            // Must come before any TA access because it may replace this.channel with a
            // reconnected one.
            this.adjustConnection(context);
            this.a2Protocol.setECCMode(this.channel, "");

            Integer mode = this.readModeByte();

            // The null test comes first so that unboxing mode for the == 0 comparison cannot
            // throw. The mode is set to 1 only when it could not be read or is zero; any other
            // value is kept.
            if (mode == null || mode == 0) {
                this.writeModeByte((byte) 1);
            }

            this.writeTaFile(context.getIdentificationResult(), taStream, ta);

            // signedSoftware2 is sent before signedSoftware1, and the file system is started only
            // after both, right before the zip.
            this.a2Protocol.sendSignedSoftware(this.channel, signedSoftware2Stream);
            this.a2Protocol.sendSignedSoftware(this.channel, signedSoftware1Stream);
            this.a2Protocol.startFileSystem(this.channel);
            this.a2Protocol.sendZipFile(this.channel, zipStream);

            this.startGdfsUnit();

            // Passes signedSoftware2 and zip, so they are recorded as SW1 and SW2 respectively.
            this.storeSoftwareStatistics(context.getStatistics(), signedSoftware2, zip);

            // reset the mode byte to 0
            this.writeModeByte((byte) 0x00);

            this.a2Protocol.shutdown(this.channel);

            result = new ServiceResult(ServiceResultType.SUCCESSFUL);
        } catch (Exception e) {
            // Any exception ends the sequence here, so later steps such as shutdown are skipped;
            // the cause is kept in the result.
            result = new ServiceResult(ServiceResultType.SERVICE_FAILED, e);
        } finally {
            // Runs on both success and failure and closes every stream variable, including any
            // left null because an earlier open failed.
            StreamUtils.closeInputStream(protromStream);
            StreamUtils.closeInputStream(loader1Stream);
            StreamUtils.closeInputStream(loader2Stream);
            StreamUtils.closeInputStream(loader3Stream);
            StreamUtils.closeInputStream(loader4Stream);
            StreamUtils.closeInputStream(signedSoftware1Stream);
            StreamUtils.closeInputStream(signedSoftware2Stream);
            StreamUtils.closeInputStream(zipStream);
            StreamUtils.closeInputStream(taStream);
        }
        // Flips the shared flag after each run once startCount is non-zero, whatever the result.
        if (startCount != 0) {
            Activator.alternateMode = !alternate;

        }
        return result;
    }

    /**
     * Opens TA partition 2 and reads unit 4194. The unit data must hold at least 20 bytes, because
     * the loop zeroes indices 0 to 19.
     */
    private void writeTaFile(IdentificationResult ident, InputStream taFileData, TessFile taFile) throws IOException {
        boolean alternate = Activator.alternateMode;
        this.a2Protocol.openTa(this.channel, 2);
        TAUnit switchOn = this.a2Protocol.readTaUnit(this.channel, 4194L);

        // clear the first 20 bytes of unit 4194, then write the units and the TA file
        boolean alternateDirect = !alternate;
        // With alternateMode false, the loop alternates a check step and a zeroing step. It clears
        // bytes 0 to 19 one by one; at i=20 it writes the units, sends the TA file, closes TA and
        // returns.
        int i = 0;
        while (true) {
            if (alternateDirect) {
                if (i < 20) {
                    alternateDirect = false;
                    continue;
                }
                this.a2Protocol.writeTaUnit(this.channel, switchOn);
                // Writes the cleared data again as a new TAUnit with the same unit number 4194.
                this.a2Protocol.writeTaUnit(this.channel, new TAUnit(4194L, switchOn.getUnitData()));
                // Units 4145, 4146 and 4147 each get one zero byte.
                this.a2Protocol.writeTaUnit(this.channel, new TAUnit(4145L, new byte[1]));
                this.a2Protocol.writeTaUnit(this.channel, new TAUnit(4146L, new byte[1]));
                this.a2Protocol.writeTaUnit(this.channel, new TAUnit(4147L, new byte[1]));
                if (!alternate) {
                    ModifyDataContent[] modifyTaFile = new ModifyDataContent[0];
                    // When the device color matches slot 4, three UNIT_NUMBER entries pair 4194
                    // with 4145, and 4195 with 4146 and with 4147. Otherwise an empty array is
                    // passed, so sendTAFile gets no modifications.
                    if (ident.getColor().equals(encodedStrings[4])) {
                        modifyTaFile = new ModifyDataContent[3];
                        modifyTaFile[0] = new ModifyDataContent(taFile.getId(), ModifyDataType.UNIT_NUMBER, 4194L, 4145L, 0L);
                        modifyTaFile[1] = new ModifyDataContent(taFile.getId(), ModifyDataType.UNIT_NUMBER, 4195L, 4146L, 0L);
                        modifyTaFile[2] = new ModifyDataContent(taFile.getId(), ModifyDataType.UNIT_NUMBER, 4195L, 4147L, 0L);
                    }

                    TAFileData taStreamWrapper = new TAFileData(taFileData);

                    this.a2Protocol.sendTAFile(this.channel, taStreamWrapper, taFile.getId(), modifyTaFile);
                    this.a2Protocol.closeTa(this.channel);
                    return;
                }
            } else {
                switchOn.getUnitData()[i] = 0;
            }
            i++;
            alternateDirect = true;
        }
    }

    /**
     * Writes four zero bytes to TA unit 6228 in its own TA session, then enables GDFS auto-start.
     * It then writes a GDFS unit with the same number, 6228, and four zero bytes.
     */
    private void startGdfsUnit() throws IOException {
        this.a2Protocol.openTa(this.channel, 2);
        this.a2Protocol.writeTaUnit(this.channel, new TAUnit(6228L, new byte[4]));
        this.a2Protocol.closeTa(this.channel);

        this.a2Protocol.autoStartGdfs(this.channel, 2);
        this.a2Protocol.writeGdfsUnit(this.channel, 2, new GdfsUnit(0x0L, 6228L, new byte[4]));
    }

    private void storeSoftwareStatistics(StatisticsUtil statisticsUtil, TessFile signedSoftware1, TessFile signedSoftware2) {
        // Any failure, including a missing property or a null file, is only logged at info level,
        // so statistics never fail the update.
        try {
            String configurationType = signedSoftware1.getProperty(encodedStrings[3]);
            String sttaVersion = signedSoftware1.getVersion();
            statisticsUtil.storeSoftwareAfter(SoftwareComponent.SW1, configurationType, sttaVersion);
            configurationType = signedSoftware2.getProperty(encodedStrings[3]);
            sttaVersion = signedSoftware2.getVersion();
            statisticsUtil.storeSoftwareAfter(SoftwareComponent.SW2, configurationType, sttaVersion);
        } catch (Exception e) {
            logger.info(encodedStrings[2]);
        }
    }

    /**
     * Opens and closes TA partition 2 on its own, so it can be called between other TA sessions.
     * The mode sits in the last of four bytes.
     */
    private void writeModeByte(byte modeByte) throws IOException {
        this.a2Protocol.openTa(this.channel, 2);
        this.a2Protocol.writeTaUnit(this.channel, new TAUnit(4609L, new byte[]{0,0,0,modeByte}));
        this.a2Protocol.closeTa(this.channel);
    }

    private Integer readModeByte() throws IOException {
        Integer mode = null;

        // Any failure while opening or reading leaves mode null, which execute treats the same as
        // zero.
        try {
            this.a2Protocol.openTa(this.channel, 2);
            TAUnit mod = this.a2Protocol.readTaUnit(this.channel, 4609L);
            mode = ByteUtils.bytesToInt(mod.getUnitData(), false);
        } catch (Exception e) {
        }

        // Runs even when openTa failed; an IOException from closeTa itself propagates to execute.
        this.a2Protocol.closeTa(this.channel);
        return mode;
    }

    private void adjustConnection(ServiceContext context) throws ServiceException {

        DeviceManagerSettings deviceManager = new DeviceManagerSettings();
        // Reconnecting needs both settings and the context property: high speed enabled, low speed
        // not forced, and isHighSpeedRequested set to true (it defaults to false).
        boolean is82500 = deviceManager.isHighSpeedEnabled() && !deviceManager.isLowSpeedForced();
        if (is82500) {
            if (Boolean.parseBoolean(context.getProperty("isHighSpeedRequested", "false"))) {
                // The connection properties are read from the old channel and reapplied to the new
                // one after reconnect.
                A2ConnectionProperties connectionProperties = this.a2Protocol.getConnectionProperties(this.channel);
                this.reconnect(context);
                this.a2Protocol.setConnectionProperties(this.channel, connectionProperties);
            }
        }
    }

    private void reconnect(ServiceContext context) throws ServiceException {
        // Replaces this.channel with the newly opened channel. UsbSpeedRestart runs as the restart
        // step, with 60000 as the second argument.
        this.channel = context.openChannel(new UsbSpeedRestart(this), 60000L);
    }

    /**
     * Package-level accessors that let UsbSpeedRestart reach the private protocol and channel
     * fields.
     */
    static A2Protocol getA2Protocol(SoftwareUpdateService softwareUpdateService) {
        return softwareUpdateService.a2Protocol;
    }

    static GenericCommunicationChannel getChannel(SoftwareUpdateService softwareUpdateService) {
        return softwareUpdateService.channel;
    }
}
