/*
 * Runs a customize flow on a device over the A2 protocol. execute opens nine resource files and
 * pushes a protrom file and then four loaders. It then writes trust-area units, signed software
 * and a zip into the file system, enables GDFS, records versions and shuts the device down. The
 * channel field is shared by every helper, and refreshConnection replaces it after a high-speed
 * restart, so all later calls use the new channel. Before writing, status unit 0x124B is set to 1
 * if it read as null or 0, and it is cleared to 0 only after success, so a run that stops midway
 * leaves it non-zero.
 */
package com.sonyericsson.cs.device.io.a2.db3350.servicelogic.cust;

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
import com.sonyericsson.cs.ma.domain.ta.TAFile;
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

public class Db3350CustomizeServiceLogic implements ServiceLogic {

    private final static LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Set from the context at the start of each execute and overwritten by acquireChannel after a
     * restart. UsbHighSpeedRestart reads it through getChannel.
     */
    private GenericCommunicationChannel channel;
    private A2Protocol a2Protocol;
    private ProtromProtocol protromProtocol;
    public static boolean enabled;

    // Literal strings
    private static final String[] strings = { "", "", "", "", "", "",
            "", "", "", "", "", "", "", "" };

    /**
     * Looks up the protrom and A2 protocol services through the context of the bundle that loaded
     * this class. An InvalidSyntaxException from the lookup passes to the caller.
     */
    public Db3350CustomizeServiceLogic() throws InvalidSyntaxException {
        boolean flag = Activator.enabled;

        BundleContext bundleContext = FrameworkUtil.getBundle(this.getClass()).getBundleContext();
        ProtocolServiceUtility protocolServiceUtility = new ProtocolServiceUtility(bundleContext);
        protromProtocol = (ProtromProtocol) protocolServiceUtility.getProtocolService(strings[3]);
        a2Protocol = (A2Protocol) protocolServiceUtility.getProtocolService(strings[4]);

        if (enabled) {
            Activator.enabled = !flag;
        }
    }

    /**
     * Each caller gets its own instance with its own channel field.
     */
    @Override
    public ServiceLogic getNewInstance() throws InvalidSyntaxException {
        return new Db3350CustomizeServiceLogic();
    }

    /**
     * Returns SUCCESSFUL only when every step up to shutdown finishes. Any Exception in the try
     * replaces the starting NOT_APPLICABLE with SERVICE_FAILED carrying the cause.
     */
    @Override
    public ServiceResult execute(ServiceContext controller, ServiceResources files) {
        boolean flag = Activator.enabled;

        ServiceResult serviceResult = new ServiceResult(ServiceResultType.NOT_APPLICABLE);
        channel = controller.getCommunicationChannel();

        InputStream protromFileStream = null;
        InputStream loaderFile1Stream = null;
        InputStream loaderFile2Stream = null;
        InputStream loaderFile3Stream = null;
        InputStream loaderFile4Stream = null;
        InputStream swFileStream = null;
        InputStream cToolsFileStream = null;
        InputStream sw2FileStream = null;
        InputStream taFileStream = null;

        TessFile protromFile = (TessFile) files.getService(TessFile.class, strings[7]);
        TessFile loaderFile1 = (TessFile) files.getService(TessFile.class, strings[9]);
        TessFile loaderFile2 = (TessFile) files.getService(TessFile.class, strings[11]);
        TessFile loaderFile3 = (TessFile) files.getService(TessFile.class, strings[8]);
        TessFile loaderFile4 = (TessFile) files.getService(TessFile.class, strings[12]);
        TessFile swFile = (TessFile) files.getService(TessFile.class, strings[6]);
        TessFile cToolsFile = (TessFile) files.getService(TessFile.class, strings[5]);
        TessFile sw2File = (TessFile) files.getService(TessFile.class, strings[13]);
        TessFile taFile = (TessFile) files.getService(TessFile.class, strings[10]);
        try {
            // All nine streams are opened before the first send, so a failed open aborts before
            // anything is sent to the device.
            protromFileStream = files.open(protromFile);
            loaderFile1Stream = files.open(loaderFile1);
            loaderFile2Stream = files.open(loaderFile2);
            loaderFile3Stream = files.open(loaderFile3);
            loaderFile4Stream = files.open(loaderFile4);
            swFileStream = files.open(swFile);
            cToolsFileStream = files.open(cToolsFile);
            sw2FileStream = files.open(sw2File);
            taFileStream = files.open(taFile);
            protromProtocol.sendProtromFile(channel, protromFileStream);

            // Loaders go in order 1 to 4, each followed by getLoaderVersion before the next one is
            // sent. The third passes byte argument 1 and the others pass 2.
            a2Protocol.sendLoaderOnLoader(channel, loaderFile1Stream, (byte) 2);
            a2Protocol.getLoaderVersion(channel);
            a2Protocol.sendLoaderOnLoader(channel, loaderFile2Stream, (byte) 2);
            a2Protocol.getLoaderVersion(channel);
            a2Protocol.sendLoaderOnLoader(channel, loaderFile3Stream, (byte) 1);
            a2Protocol.getLoaderVersion(channel);
            a2Protocol.sendLoaderOnLoader(channel, loaderFile4Stream, (byte) 2);
            a2Protocol.getLoaderVersion(channel);
            // Runs after the last loader and before setECCMode, so if a restart happens, every
            // remaining step uses the new channel.
            refreshConnection(controller);
            a2Protocol.setECCMode(channel, "");

            // Null (unit unreadable) or 0 becomes 1, and any other value is kept. For example,
            // read 0 leads to a write of 1, while read 1 leads to no write.
            Integer status = readStatus();
            if (status == null || status == 0) {
                writeStatusByte((byte) 1);
            }

            sendTaFile(controller.getIdentificationResult(), taFileStream, taFile);

            // cTools goes before the main software, and the zip is sent only after
            // startFileSystem.
            a2Protocol.sendSignedSoftware(channel, cToolsFileStream);
            a2Protocol.sendSignedSoftware(channel, swFileStream);

            a2Protocol.startFileSystem(channel);
            a2Protocol.sendZipFile(channel, sw2FileStream);

            enableGdfs();

            // Failures inside are logged and do not turn the result into SERVICE_FAILED.
            storeSoftwareVersions(controller.getStatistics(), cToolsFile, sw2File);

            // Clearing the status is the last TA write before shutdown and marks the run as
            // complete.
            writeStatusByte((byte) 0);
            a2Protocol.shutdown(channel);
            serviceResult = new ServiceResult(ServiceResultType.SUCCESSFUL);
        } catch (Exception e) {
            serviceResult = new ServiceResult(ServiceResultType.SERVICE_FAILED, e);
        } finally {
            // Streams whose open was never reached are still null at this point.
            StreamUtils.closeInputStream(protromFileStream);
            StreamUtils.closeInputStream(loaderFile1Stream);
            StreamUtils.closeInputStream(loaderFile2Stream);
            StreamUtils.closeInputStream(loaderFile3Stream);
            StreamUtils.closeInputStream(loaderFile4Stream);
            StreamUtils.closeInputStream(swFileStream);
            StreamUtils.closeInputStream(cToolsFileStream);
            StreamUtils.closeInputStream(sw2FileStream);
            StreamUtils.closeInputStream(taFileStream);
        }
        if (flag) {
            enabled = !enabled;
        }
        return serviceResult;
    }

    /**
     * Opens TA with argument 2, reads unit 0x1062, zeroes its first 20 bytes and writes it back.
     * It then writes one-byte zero units to 0x1021, 0x1022 and 0x1023 before the TA file itself is
     * sent.
     */
    private void sendTaFile(IdentificationResult idResult, InputStream taFileStream, TessFile taFile)
            throws IOException {
        boolean flag = Activator.enabled;

        a2Protocol.openTa(channel, 2);
        TAUnit tAUnit = a2Protocol.readTaUnit(channel, 0x1062L);

        // clear the first 20 bytes of the unit data
        for (int i = 0; i < 20; i++) {
            tAUnit.getUnitData()[i] = (byte) 0x00;
        }

        a2Protocol.writeTaUnit(channel, tAUnit);
        a2Protocol.writeTaUnit(channel, new TAUnit(0x1062L, tAUnit.getUnitData()));
        a2Protocol.writeTaUnit(channel, new TAUnit(0x1021L, new byte[1]));
        a2Protocol.writeTaUnit(channel, new TAUnit(0x1022L, new byte[1]));
        a2Protocol.writeTaUnit(channel, new TAUnit(0x1023L, new byte[1]));

        if (!flag) {
            ModifyDataContent[] modifyDataContents = new ModifyDataContent[0];
            // Only a colour equal to strings[2] gets the three entries, pairing units
            // 0x1062/0x1021, 0x1063/0x1022 and 0x1063/0x1023. Any other colour sends an empty
            // array, and a null colour throws NullPointerException.
            if (idResult.getColor().equals(strings[2])) {
                modifyDataContents = new ModifyDataContent[3];
                modifyDataContents[0] = new ModifyDataContent(taFile.getId(), ModifyDataType.UNIT_NUMBER,
                        0x1062L, 0x1021L, 0x00L);
                modifyDataContents[1] = new ModifyDataContent(taFile.getId(), ModifyDataType.UNIT_NUMBER,
                        0x1063L, 0x1022L, 0x00L);
                modifyDataContents[2] = new ModifyDataContent(taFile.getId(), ModifyDataType.UNIT_NUMBER,
                        0x1063L, 0x1023L, 0x00L);
            }

            // Built from the TA stream and sent together with the TessFile id.
            TAFile fileTa = new TAFile(taFileStream);
            a2Protocol.sendTAFile(channel, fileTa, taFile.getId(), modifyDataContents);

            a2Protocol.closeTa(channel);
        }
    }

    /**
     * Writes four zero bytes to TA unit 0x1854 and closes TA. It then auto-starts GDFS with
     * argument 2 and writes the same unit id with four zero bytes into GDFS.
     */
    private void enableGdfs() throws IOException {
        // Enable GDFS
        a2Protocol.openTa(channel, 2);
        a2Protocol.writeTaUnit(channel, new TAUnit(0x1854L, new byte[4]));
        a2Protocol.closeTa(channel);

        a2Protocol.autoStartGdfs(channel, 2);
        a2Protocol.writeGdfsUnit(channel, 2, new GdfsUnit(0x00L, 0x1854L, new byte[4]));
    }

    /**
     * Records SW1 from cToolsFile and SW2 from sw2File. Any exception is logged and skips the
     * rest, so a failure on SW1 leaves SW2 unrecorded.
     */
    private void storeSoftwareVersions(StatisticsUtil statisticsUtil, TessFile cToolsFile, TessFile sw2File) {
        String cToolsName;
        String cToolsVersion;
        String cToolsFileName;

        try {
            cToolsFileName = cToolsFile.getProperty(strings[1]);
            cToolsVersion = cToolsFile.getVersion();
            statisticsUtil.storeSoftwareAfter(SoftwareComponent.SW1, cToolsFileName, cToolsVersion);

            cToolsName = sw2File.getProperty(strings[1]);
            cToolsVersion = sw2File.getVersion();
            statisticsUtil.storeSoftwareAfter(SoftwareComponent.SW2, cToolsName, cToolsVersion);
        } catch (Exception e) {
            logger.info(strings[0]);
        }
    }

    /**
     * Writes unit 0x124B as four bytes with b last, so 1 becomes 00 00 00 01. readStatus reads the
     * same unit back as an int.
     */
    private void writeStatusByte(byte b) throws IOException {
        a2Protocol.openTa(channel, 2);
        a2Protocol.writeTaUnit(channel, new TAUnit(0x124BL, new byte[] { 0x00, 0x00, 0x00, b }));
        a2Protocol.closeTa(channel);
    }

    /**
     * A failure to open or read leaves null. closeTa sits outside the try, so its IOException
     * still reaches the caller.
     */
    private Integer readStatus() throws IOException {
        Integer status = null;
        try {
            a2Protocol.openTa(channel, 2);
            status = ByteUtils.bytesToInt(a2Protocol.readTaUnit(channel, 0x124BL).getUnitData(), false);
        } catch (Exception e) {
            // status stays null when the unit cannot be read
        }
        a2Protocol.closeTa(channel);
        return status;
    }

    /**
     * Restarts only when high speed is enabled, low speed is not forced, and the context property
     * isRestartAllowed parses as true (default false). The old channel's connection properties are
     * then applied to the new one.
     */
    private void refreshConnection(ServiceContext controller) throws ServiceException {
        DeviceManagerSettings deviceRegistry = new DeviceManagerSettings();
        boolean isProtromDevice = deviceRegistry.isHighSpeedEnabled() && !deviceRegistry.isLowSpeedForced();
        if (isProtromDevice && Boolean.parseBoolean(controller.getProperty("isRestartAllowed", "false"))) {
            A2ConnectionProperties oldProperties = a2Protocol.getConnectionProperties(channel);
            acquireChannel(controller);
            a2Protocol.setConnectionProperties(channel, oldProperties);
        }
    }

    /**
     * The restart operation enables USB high speed on whatever this instance's channel field holds
     * when it runs. The field is replaced only after openChannel returns, within the 60000 limit.
     */
    private void acquireChannel(ServiceContext controller) throws ServiceException {
        channel = controller.openChannel(new UsbHighSpeedRestart(this), 60000L);
    }

    /**
     * Package-level accessors that let UsbHighSpeedRestart reach its owner's protocol and current
     * channel.
     */
    static A2Protocol getA2Protocol(Db3350CustomizeServiceLogic serviceLogic) {
        return serviceLogic.a2Protocol;
    }

    static GenericCommunicationChannel getChannel(Db3350CustomizeServiceLogic serviceLogic) {
        return serviceLogic.channel;
    }
}
