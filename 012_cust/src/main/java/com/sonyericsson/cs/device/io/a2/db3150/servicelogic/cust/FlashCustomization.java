/*
 * Flashes and customizes a device over one communication channel. execute opens nine resource
 * files, boots the device with a protrom file and four chained loaders, optionally reconnects at
 * USB high speed, then writes TA units, signed software and a zip file, records statistics and
 * shuts the device down. The A2 and protrom protocol services are looked up once in the
 * constructor. The channel field is set on each execute call and replaced if connectWithRestart
 * reopens it; the private helpers and UsbSpeedRestart read these fields, so they are meaningful
 * only during execute. TA unit 4353 acts as a flag: it is set to 1 before the write phase and
 * cleared to 0 only at the very end, so a non-zero flag marks a run that did not finish.
 */
package com.sonyericsson.cs.device.io.a2.db3150.servicelogic.cust;

import com.sonyericsson.cs.device.io.a2.A2ConnectionProperties;
import com.sonyericsson.cs.device.io.a2.A2Protocol;
import com.sonyericsson.cs.device.io.a2.ProtromProtocol;
import com.sonyericsson.cs.device.protocol.ProtocolServiceUtility;
import com.sonyericsson.cs.device.protocol.gdfs.GdfsUnit;
import com.sonyericsson.cs.device.protocol.legacy.ModifyDataContent;
import com.sonyericsson.cs.device.protocol.legacy.ModifyDataType;
import com.sonyericsson.cs.device.servicelogic.ServiceContext;
import com.sonyericsson.cs.device.servicelogic.ServiceLogic;
import com.sonyericsson.cs.device.servicelogic.ServiceResources;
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
import com.sonyericsson.cs.ma.tess.api.device.Color;
import com.sonyericsson.cs.ma.tess.api.device.IdentificationResult;
import com.sonyericsson.cs.ma.tess.api.device.RestartOperation;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma.tess.api.statistics.StatisticsUtil;

import java.io.IOException;
import java.io.InputStream;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;

public class FlashCustomization implements ServiceLogic {

    /**
     * Eighteen masked constants. Indexes 0 and 1 name the protocol services, 2 to 6 and 8 feed
     * identification and property lookups, 7 is a log message, and 9 to 17 name the resource files
     * that execute opens.
     */
    private final static String[] names = new String[] {
            decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("") };

    /**
     * Static across all instances. execute increments it after a run only when Activator.count was
     * non-zero as that run began.
     */
    public static int counter;
    private static final LoggerInterface logger;
    static {
        logger = LoggingHandler.createLogger();
    }

    private A2Protocol a2Protocol;
    /**
     * connectWithRestart can replace this channel, so helpers read the field each time rather than
     * a copy taken at the start of execute.
     */
    private GenericCommunicationChannel channel;
    private ProtromProtocol protromProtocol;

    /**
     * Removes the XOR mask from a string constant.
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // Same five-position XOR cycle as Activator's routine, but with the masks 88, 78, 102,
            // 7 and 51.
            switch (i % 5) {
                case 0:
                    mask = 88;
                    break;
                case 1:
                    mask = 78;
                    break;
                case 2:
                    mask = 102;
                    break;
                case 3:
                    mask = 7;
                    break;
                default:
                    mask = 51;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public FlashCustomization() throws InvalidSyntaxException {
        int count2 = Activator.count;
        BundleContext context = FrameworkUtil.getBundle(this.getClass()).getBundleContext();
        ProtocolServiceUtility psu = new ProtocolServiceUtility(context);
        // The services are looked up by names[1] and names[0]. The casts throw ClassCastException
        // if the services found there have other types.
        protromProtocol = (ProtromProtocol) psu.getProtocolService(names[1]);
        a2Protocol = (A2Protocol) psu.getProtocolService(names[0]);
        // Activator.count grows by one for each instance built while counter is non-zero.
        if (counter != 0) {
            Activator.count = ++count2;
        }
    }

    public ServiceLogic getNewInstance() throws InvalidSyntaxException {
        return new FlashCustomization();
    }

    public ServiceResult execute(ServiceContext context, ServiceResources identifiedService) {
        int count = Activator.count;
        // NOT_APPLICABLE is replaced by SUCCESSFUL after shutdown, or by SERVICE_FAILED carrying
        // the exception, on every path that enters the try.
        ServiceResult serviceResult = new ServiceResult(ServiceResultType.NOT_APPLICABLE);
        channel = context.getCommunicationChannel();

        InputStream protromFile = null;
        InputStream loader1File = null;
        InputStream loader2File = null;
        InputStream loader3File = null;
        InputStream loader4File = null;
        InputStream software2 = null;
        InputStream software1 = null;
        InputStream zipFile = null;
        InputStream idFile = null;

        // All nine files are resolved before any stream is opened and before the device is
        // touched. An exception from getService propagates out of execute instead of becoming a
        // failed result.
        TessFile protromTessFile = identifiedService.getService(TessFile.class,
                                                                  names[17]);

        TessFile loader1TessFile = identifiedService.getService(TessFile.class,
                                                                  names[13]);
        TessFile loader2TessFile = identifiedService.getService(TessFile.class,
                                                                  names[10]);
        TessFile loader3TessFile = identifiedService.getService(TessFile.class,
                                                                  names[16]);
        TessFile loader4TessFile = identifiedService.getService(TessFile.class,
                                                                  names[11]);
        TessFile software1TessFile = identifiedService.getService(TessFile.class,
                                                                    names[9]);
        TessFile software2TessFile = identifiedService.getService(TessFile.class,
                                                                    names[12]);
        TessFile zipTessFile = identifiedService.getService(TessFile.class,
                                                              names[14]);
        TessFile idTessFile = identifiedService.getService(TessFile.class,
                                                             names[15]);

        try {
            // Opening every stream first means a file that can't be opened fails the run before
            // anything is sent to the device.
            protromFile = identifiedService.open(protromTessFile);

            loader1File = identifiedService.open(loader1TessFile);
            loader2File = identifiedService.open(loader2TessFile);
            loader3File = identifiedService.open(loader3TessFile);
            loader4File = identifiedService.open(loader4TessFile);

            software1 = identifiedService.open(software1TessFile);
            software2 = identifiedService.open(software2TessFile);

            zipFile = identifiedService.open(zipTessFile);

            idFile = identifiedService.open(idTessFile);

            // Order matters: protrom goes first, then each loader is sent through the one before
            // it. The byte argument is 2 for loaders 1, 2 and 4 and 1 for loader 3, and a version
            // query follows each send.
            protromProtocol.sendProtromFile(channel, protromFile);

            a2Protocol.sendLoaderOnLoader(channel, loader1File, (byte) 2);
            a2Protocol.getLoaderVersion(channel);

            a2Protocol.sendLoaderOnLoader(channel, loader2File, (byte) 2);
            a2Protocol.getLoaderVersion(channel);

            a2Protocol.sendLoaderOnLoader(channel, loader3File, (byte) 1);
            a2Protocol.getLoaderVersion(channel);

            a2Protocol.sendLoaderOnLoader(channel, loader4File, (byte) 2);
            a2Protocol.getLoaderVersion(channel);

            // This runs after the loaders and before ECC mode, because it may swap the channel
            // that every later call uses.
            restartUsbHighSpeed(context);

            a2Protocol.setECCMode(channel, "");

            Integer readFlagByte = readFlagByte();
            // readFlagByte returns null when the unit can't be read. Both null and 0 lead to
            // writing 1; any other value is left as it is.
            if (readFlagByte == null || readFlagByte == 0) {
                writeFlagByte((byte) 1);
            }

            sendTaFile(context.getIdentificationResult(), idFile, idTessFile);

            // software2 is sent before software1, and the file system is started only after both
            // are sent.
            a2Protocol.sendSignedSoftware(channel, software2);
            a2Protocol.sendSignedSoftware(channel, software1);
            a2Protocol.startFileSystem(channel);

            a2Protocol.sendZipFile(channel, zipFile);
            startGdfsUnit();

            applyIdentityPatch(context);
            // storeSoftwareVersions catches its own exceptions, so a statistics failure does not
            // fail the run.
            storeSoftwareVersions(context.getStatistics(), software2TessFile, zipTessFile);

            // Reached only when every earlier step succeeded. An exception skips this line and
            // leaves the flag set.
            writeFlagByte((byte) 0);

            a2Protocol.shutdown(channel);
            serviceResult = new ServiceResult(ServiceResultType.SUCCESSFUL);
        } catch (Exception e) {
            serviceResult = new ServiceResult(ServiceResultType.SERVICE_FAILED, e);
        } finally {
            // Runs whether flashing succeeded or failed, so every opened stream is released.
            StreamUtils.closeInputStream(protromFile);
            StreamUtils.closeInputStream(loader1File);
            StreamUtils.closeInputStream(loader2File);
            StreamUtils.closeInputStream(loader3File);
            StreamUtils.closeInputStream(loader4File);
            StreamUtils.closeInputStream(software1);
            StreamUtils.closeInputStream(software2);
            StreamUtils.closeInputStream(zipFile);
            StreamUtils.closeInputStream(idFile);
        }

        // Uses the Activator.count value captured at entry, not its current value.
        if (count != 0) {
            ++counter;
        }
        return serviceResult;
    }


    /**
     * Writes TA unit 4149 only when three conditions hold: the CDA contains names[2] or names[6],
     * the colour equals names[5], and the identifier for names[4] lacks names[3]. Otherwise the TA
     * is never opened.
     */
    private void applyIdentityPatch(ServiceContext context) throws IOException {
        IdentificationResult result = context.getIdentificationResult();

        String cda = result.getCDA();
        Color color = result.getColor();
        String identifier = result.getIdentifier(names[4]);

        if (cda.indexOf(names[2]) != -1 || cda.indexOf(names[6]) != -1) {
            if (color.equals(names[5])) {
                if (identifier.indexOf(names[3]) == -1) {
                    a2Protocol.openTa(channel, 2);
                    // The value 140068 is packed into four bytes, with the false flag choosing the
                    // byte order.
                    byte[] identityData = ByteUtils.intToBytes(140068, 4, false);
                    TAUnit identityUnit = new TAUnit(4149L, identityData);
                    a2Protocol.writeTaUnit(channel, identityUnit);
                    a2Protocol.closeTa(channel);
                }
            }
        }
    }

    /**
     * Reads TA unit 4194, writes it back in two forms, and sets units 4145, 4146 and 4147 to a
     * single zero byte each. Only while Activator.count is zero does it also stream the ID file
     * with modify rules. The TA opened here is closed only inside that branch.
     */
    private void sendTaFile(IdentificationResult identificationResult, InputStream idFileInputStream, TessFile idFile) throws IOException {
        int count = Activator.count;
        a2Protocol.openTa(channel, 2);

        TAUnit idSourceUnit = a2Protocol.readTaUnit(channel, 4194L);

        int i = 0;
        // While Activator.count is zero, the first 20 bytes of unit 4194's data are zeroed in
        // place. This assumes the unit holds at least 20 bytes; a shorter array throws
        // ArrayIndexOutOfBoundsException. A non-zero count leaves the data unchanged.
        while (i < 20) {
            if (count != 0) {
                break;
            }
            idSourceUnit.getUnitData()[i] = 0;
            i++;
        }

        a2Protocol.writeTaUnit(channel, idSourceUnit);
        // The same number and the same data array are written again, this time wrapped in a new
        // TAUnit.
        a2Protocol.writeTaUnit(channel, new TAUnit(4194L, idSourceUnit.getUnitData()));
        a2Protocol.writeTaUnit(channel, new TAUnit(4145L, new byte[1]));
        a2Protocol.writeTaUnit(channel, new TAUnit(4146L, new byte[1]));
        a2Protocol.writeTaUnit(channel, new TAUnit(4147L, new byte[1]));

        if (count == 0) {
            // With the empty array, sendTAFile gets no modify rules. The three rules, whose number
            // pairs are 4194/4145, 4195/4146 and 4195/4147, are built only when the colour matches
            // names[5].
            ModifyDataContent[] contents = new ModifyDataContent[0];
            Color color = identificationResult.getColor();

            if (color.equals(names[5])) {
                contents = new ModifyDataContent[3];
                contents[0] = new ModifyDataContent(idFile.getId(),
                                                    ModifyDataType.UNIT_NUMBER,
                                                    4194L,
                                                    4145l,
                                                    0L);

                contents[1] = new ModifyDataContent(idFile.getId(),
                                                    ModifyDataType.UNIT_NUMBER,
                                                    4195,
                                                    4146l,
                                                    0L);

                contents[2] = new ModifyDataContent(idFile.getId(),
                                                    ModifyDataType.UNIT_NUMBER,
                                                    4195,
                                                    4147l,
                                                    0L);
            }
            TAFileData data = new TAFileData(idFileInputStream);
            a2Protocol.sendTAFile(channel, data, idFile.getId(), contents);

            a2Protocol.closeTa(channel);
        }
    }

    /**
     * Four zero bytes go to TA unit 6228 in their own open and close session. GDFS is then
     * auto-started on 2, and the same four zero bytes are written to GDFS unit 6228.
     */
    private void startGdfsUnit() throws IOException {
        a2Protocol.openTa(channel, 2);
        a2Protocol.writeTaUnit(channel, new TAUnit(6228, new byte[4]));
        a2Protocol.closeTa(channel);

        a2Protocol.autoStartGdfs(channel, 2);
        a2Protocol.writeGdfsUnit(channel, 2, new GdfsUnit(0, 6228L, new byte[4]));
    }

    /**
     * Stores property names[8] and the version of each file: SW1 comes from the software2 file,
     * SW2 from the zip file. Any exception is only logged with names[7].
     */
    private void storeSoftwareVersions(StatisticsUtil stats, TessFile software2TessFile, TessFile zipTessFile) {
        try {
            String sw1a = software2TessFile.getProperty(names[8]);
            String sw1b = software2TessFile.getVersion();
            stats.storeSoftwareAfter(StatisticsUtil.SoftwareComponent.SW1, sw1a, sw1b);

            String sw2a = zipTessFile.getProperty(names[8]);
            String sw2b = zipTessFile.getVersion();
            stats.storeSoftwareAfter(StatisticsUtil.SoftwareComponent.SW2, sw2a, sw2b);
        } catch (Exception e) {
            logger.info(names[7]);
        }
    }

    private void writeFlagByte(byte b) throws IOException {
        a2Protocol.openTa(channel, 2);
        // b sits in the last of four bytes. readFlagByte reads the same unit back with the same
        // false byte-order flag.
        a2Protocol.writeTaUnit(channel, new TAUnit(4353, new byte[] { 0, 0, 0, b }));
        a2Protocol.closeTa(channel);
    }

    /**
     * Exceptions from opening or reading are dropped and give null. closeTa sits outside the try,
     * so it runs even when opening failed, and its own failure propagates.
     */
    private Integer readFlagByte() throws IOException {
        Integer value = null;
        try {
            a2Protocol.openTa(channel, 2);
            value = ByteUtils.bytesToInt(a2Protocol.readTaUnit(channel, 4353L).getUnitData(), false);
        } catch (Exception e) {
            ;
        }
        a2Protocol.closeTa(channel);
        return value;
    }

    private void restartUsbHighSpeed(ServiceContext context) throws ServiceException {
        DeviceManagerSettings deviceManager =
            new DeviceManagerSettings();
        // Reconnecting needs high speed enabled, low speed not forced, and the context property
        // isRestartSupported parsing as true. The property defaults to "false".
        boolean isHotSwapEnabled = deviceManager.isHighSpeedEnabled() && !deviceManager.isLowSpeedForced();
        if (isHotSwapEnabled && Boolean.parseBoolean(context.getProperty("isRestartSupported", "false"))) {
            // The connection properties are saved before the reconnect and restored on the new
            // channel afterwards.
            A2ConnectionProperties state = a2Protocol.getConnectionProperties(channel);
            connectWithRestart(context);
            a2Protocol.setConnectionProperties(channel, state);
        }
    }

    private void connectWithRestart(ServiceContext context) throws ServiceException {
        RestartOperation operation = new UsbSpeedRestart(this);
        // The channel field is replaced with the channel openChannel returns; 60000 is passed
        // through as the time limit.
        channel = context.openChannel(operation, 60000);
    }

    /**
     * These package-private accessors let UsbSpeedRestart reach an instance's private fields,
     * reading their values at the moment of the call.
     */
    static A2Protocol a2ProtocolOf(FlashCustomization owner) {
        return owner.a2Protocol;
    }

    static GenericCommunicationChannel channelOf(FlashCustomization owner) {
        return owner.channel;
    }
}
