/*
 * Flashes a device over an A2 connection. execute opens eight TessFiles, sends a protrom file and
 * then four loaders, each followed by a loader-version query. It may switch the link to USB high
 * speed, and sets a mode flag in TA unit 4683 around the transfer of two signed images and a zip.
 * On a content refresh it also writes fixed TA and GDFS units. Protocol services are looked up
 * once per instance, while the channel field is set by execute and read by every helper and by
 * RestartHandler, so the helpers only work during execute.
 */
package com.sonyericsson.cs.device.io.a2.db3350.servicelogic.sucr;

import com.sonyericsson.cs.device.io.a2.A2ConnectionProperties;
import com.sonyericsson.cs.device.io.a2.A2Protocol;
import com.sonyericsson.cs.device.io.a2.ProtromProtocol;
import com.sonyericsson.cs.device.protocol.ProtocolServiceUtility;
import com.sonyericsson.cs.device.protocol.gdfs.GdfsUnit;
import com.sonyericsson.cs.device.servicelogic.ServiceContext;
import com.sonyericsson.cs.device.servicelogic.ServiceResources;
import com.sonyericsson.cs.device.servicelogic.ServiceLogic;
import com.sonyericsson.cs.devicemanager.DeviceManagerSettings;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.ta.TAUnit;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma.tess.api.statistics.StatisticsUtil;

import java.io.IOException;
import java.io.InputStream;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;

public class SoftwareUpdateLogic implements ServiceLogic {

    private A2Protocol a2Protocol;
    private ProtromProtocol protromProtocol;
    private GenericCommunicationChannel channel;
    public static int instanceCount;

    public SoftwareUpdateLogic() throws InvalidSyntaxException {

        // FrameworkUtil returns a null bundle for a class not loaded from an OSGi bundle, so this
        // line only works inside the framework.
        BundleContext bundleContext = FrameworkUtil.getBundle(getClass()).getBundleContext();
        ProtocolServiceUtility utility = new ProtocolServiceUtility(bundleContext);

        int debugFlag = Activator.debugFlag;

        // A service of another type fails here with ClassCastException, before any device work
        // starts.
        protromProtocol = (ProtromProtocol) utility.getProtocolService(names[11]);
        a2Protocol = (A2Protocol) utility.getProtocolService(names[10]);

        // instanceCount is static, so the count is shared by all instances and later tested in
        // execute.
        if (debugFlag != 0) {
            SoftwareUpdateLogic.instanceCount += 1;
        }
    }

    @Override
    public ServiceLogic getNewInstance() throws InvalidSyntaxException {
        // Each instance does its own protocol lookups and holds its own channel, so separate runs
        // do not share channel state.
        return new SoftwareUpdateLogic();
    }

    @Override
    public ServiceResult execute(ServiceContext logicProvider, ServiceResources fileProvider) {
        int debugFlag = Activator.debugFlag;
        ServiceResult result = new ServiceResult(ServiceResultType.NOT_APPLICABLE);
        // Stored in a field so the helpers and RestartHandler use it; switchToHighSpeed may
        // replace it partway through.
        channel = logicProvider.getCommunicationChannel();

        InputStream protromStream = null;
        InputStream ldrStream = null;
        InputStream ubootStream = null;
        InputStream sigStream = null;
        InputStream systemStream = null;
        InputStream fsStream = null;
        InputStream swResetStream = null;
        InputStream swStream = null;

        // These lookups run before the try, so anything they throw leaves execute directly instead
        // of becoming SERVICE_FAILED.
        TessFile protromFile = (TessFile) fileProvider.getService(TessFile.class, names[6]);
        TessFile ldrFile = (TessFile) fileProvider.getService(TessFile.class, names[4]);
        TessFile ubootFile = (TessFile) fileProvider.getService(TessFile.class, names[2]);
        TessFile signature = (TessFile) fileProvider.getService(TessFile.class, names[5]);
        TessFile systemFile = (TessFile) fileProvider.getService(TessFile.class, names[7]);
        TessFile filesystemFile = (TessFile) fileProvider.getService(TessFile.class, names[0]);
        TessFile swResetFile = (TessFile) fileProvider.getService(TessFile.class, names[1]);
        TessFile swFile = (TessFile) fileProvider.getService(TessFile.class, names[3]);
        try {
            // All eight streams are opened before anything is sent, so a file that fails to open
            // stops the run before the device is touched.
            protromStream = fileProvider.open(protromFile);
            ldrStream = fileProvider.open(ldrFile);
            ubootStream = fileProvider.open(ubootFile);
            sigStream = fileProvider.open(signature);
            systemStream = fileProvider.open(systemFile);
            fsStream = fileProvider.open(filesystemFile);
            swResetStream = fileProvider.open(swResetFile);
            swStream = fileProvider.open(swFile);

            // Boot order: protrom first, then the loaders; the signature stream alone is sent with
            // 1 instead of 2.
            protromProtocol.sendProtromFile(channel, protromStream);
            a2Protocol.sendLoaderOnLoader(channel, ldrStream, (byte) 2);
            a2Protocol.getLoaderVersion(channel);
            a2Protocol.sendLoaderOnLoader(channel, ubootStream, (byte) 2);
            a2Protocol.getLoaderVersion(channel);
            a2Protocol.sendLoaderOnLoader(channel, sigStream, (byte) 1);
            a2Protocol.getLoaderVersion(channel);
            a2Protocol.sendLoaderOnLoader(channel, systemStream, (byte) 2);
            a2Protocol.getLoaderVersion(channel);
            // The switch comes after the last loader and before the ECC and TA writes, which then
            // run on whatever channel results.
            switchToHighSpeed(logicProvider);
            a2Protocol.setECCMode(channel, "");

            // A null result (unreadable unit) or a stored zero sets the flag to 1 before the
            // signed images go out. Any other value is left as it is.
            Integer fsBit = readModeFlag();
            if (fsBit == null || fsBit.intValue() == 0) {
                writeModeFlag((byte) 1);
            }

            // The second signed image is followed by startFileSystem, which the zip transfer and
            // writeExtraUnit rely on.
            a2Protocol.sendSignedSoftware(channel, swResetStream);
            a2Protocol.sendSignedSoftware(channel, fsStream);
            a2Protocol.startFileSystem(channel);
            a2Protocol.sendZipFile(channel, swStream);
            // Boolean.parseBoolean accepts only "true" in any case, so a missing property or any
            // other text skips the unit writes.
            if (Boolean.parseBoolean(logicProvider.getProperty("isContentRefresh", "false"))) {
                writeExtraUnit();
                writeGdfsUnits();
                if (hasUnlockFlag()) {
                    writeTestUnits();
                }
            }

            // Records swResetFile as SW1 and swFile as SW2.
            storeSoftwareVersions(logicProvider.getStatistics(), swResetFile, swFile);

            // The flag goes back to 0 only after every earlier step succeeded, so a failed run
            // leaves it at 1.
            writeModeFlag((byte) 0);
            a2Protocol.shutdown(channel);

            result = new ServiceResult(ServiceResultType.SUCCESSFUL);
        } catch (Exception e) {
            result = new ServiceResult(ServiceResultType.SERVICE_FAILED, e);
        } finally {
            StreamUtils.closeInputStream(protromStream);
            StreamUtils.closeInputStream(ldrStream);
            StreamUtils.closeInputStream(ubootStream);
            StreamUtils.closeInputStream(sigStream);
            StreamUtils.closeInputStream(systemStream);
            StreamUtils.closeInputStream(fsStream);
            StreamUtils.closeInputStream(swResetStream);
            StreamUtils.closeInputStream(swStream);
        }

        // Example: if debugFlag was 3 when execute began and any constructor counted an instance,
        // Activator.debugFlag becomes 4.
        if (instanceCount != 0) {
            Activator.debugFlag = debugFlag + 1;
        }

        return result;
    }


    private void writeTestUnits() throws IOException {
        // These two calls sit outside the try, so their IOException reaches execute, while any
        // failure in the block below triggers phoneLockReset instead.
        a2Protocol.startFileSystem(channel);
        a2Protocol.autoStartGdfs(channel, 2);
        try {
            // The sequence reads GDFS unit 6385 and then writes 1024 zero bytes to TA unit 6385.
            // After restarting GDFS, it writes the same 1024 zero bytes to GDFS unit 6385.
            a2Protocol.readGdfsUnit(channel, 2, 0L, 6385L);
            a2Protocol.openTa(channel, 2);
            a2Protocol.writeTaUnit(channel, new TAUnit(6385L, new byte[1024]));
            a2Protocol.closeTa(channel);
            a2Protocol.autoStartGdfs(channel, 2);
            a2Protocol.writeGdfsUnit(channel, 2, new GdfsUnit(0L, 6385L, new byte[1024]));
        } catch (Exception e) {
            a2Protocol.phoneLockReset(channel);
        }
    }

    /** True if any of the first 20 bytes of TA unit 4194 is set; false on any read error. */
    private boolean hasUnlockFlag() {
        try {
            a2Protocol.openTa(channel, 2);
            TAUnit unit = a2Protocol.readTaUnit(channel, 4194L);
            a2Protocol.closeTa(channel);
            // Reading a unit shorter than 20 bytes throws once the index passes its end; the catch
            // then yields false, unless a nonzero byte came first.
            for (int i = 0; i < 20; i++) {
                if (unit.getUnitData()[i] != 0) {
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    private void writeGdfsUnits() throws IOException {
        // Zeroes four bytes of TA unit 6284, then starts the file system and zeroes GDFS units 301
        // to 306 and 6284. Any IOException fails the whole service.
        a2Protocol.openTa(channel, 2);
        a2Protocol.writeTaUnit(channel, new TAUnit(6284L, new byte[4]));
        a2Protocol.closeTa(channel);
        a2Protocol.startFileSystem(channel);
        a2Protocol.autoStartGdfs(channel, 2);
        a2Protocol.writeGdfsUnit(channel, 2, new GdfsUnit(0L, 301L, new byte[4]));
        a2Protocol.writeGdfsUnit(channel, 2, new GdfsUnit(0L, 302L, new byte[4]));
        a2Protocol.writeGdfsUnit(channel, 2, new GdfsUnit(0L, 303L, new byte[4]));
        a2Protocol.writeGdfsUnit(channel, 2, new GdfsUnit(0L, 305L, new byte[4]));
        a2Protocol.writeGdfsUnit(channel, 2, new GdfsUnit(0L, 6284L, new byte[4]));
        a2Protocol.writeGdfsUnit(channel, 2, new GdfsUnit(0L, 304L, new byte[4]));
        a2Protocol.writeGdfsUnit(channel, 2, new GdfsUnit(0L, 306L, new byte[4]));
    }

    private void writeExtraUnit() throws IOException {
        // Unlike writeGdfsUnits this does not call startFileSystem, and relies on execute having
        // started the file system before the zip transfer.
        a2Protocol.openTa(channel, 2);
        a2Protocol.writeTaUnit(channel, new TAUnit(6228L, new byte[4]));
        a2Protocol.closeTa(channel);
        a2Protocol.autoStartGdfs(channel, 2);
        a2Protocol.writeGdfsUnit(channel, 2, new GdfsUnit(0L, 6228L, new byte[4]));
    }

    private void storeSoftwareVersions(StatisticsUtil statisticsUtil, TessFile systemFile, TessFile filesystemFile) {

        // Failures here are only logged, so missing properties or statistics errors never fail the
        // service.
        try {
            String sw1id = systemFile.getProperty(names[8]);
            String sw1rev = systemFile.getVersion();
            statisticsUtil.storeSoftwareAfter(StatisticsUtil.SoftwareComponent.SW1, sw1id, sw1rev);
            String sw2id = filesystemFile.getProperty(names[8]);
            String sw2rev = filesystemFile.getVersion();
            statisticsUtil.storeSoftwareAfter(StatisticsUtil.SoftwareComponent.SW2, sw2id, sw2rev);
        } catch (Exception e) {
            logger.info(names[9]);
        }
    }

    private void writeModeFlag(byte modeFlag) throws IOException {
        a2Protocol.openTa(channel, 2);
        // The flag travels in the last of four bytes, e.g. writeModeFlag(1) writes {0, 0, 0, 1}.
        a2Protocol.writeTaUnit(channel, new TAUnit(4683L, new byte[] { 0, 0, 0, modeFlag }));
        a2Protocol.closeTa(channel);
    }

    private Integer readModeFlag() throws IOException {
        Integer capacity = null;
        try {
            a2Protocol.openTa(channel, 2);
            TAUnit unit = a2Protocol.readTaUnit(channel, 4683L);
            // Any failure to open, read or convert leaves the result null.
            capacity = Integer.valueOf(ByteUtils.bytesToInt(unit.getUnitData(), false));
        } catch (Exception e) {
        }
        // closeTa runs outside the try, so it is attempted even after a failed read, and its own
        // IOException propagates.
        a2Protocol.closeTa(channel);
        return capacity;
    }

    private void switchToHighSpeed(ServiceContext logicProvider) throws ServiceException {
        DeviceManagerSettings detector = new DeviceManagerSettings();
        // All three conditions must hold; the property defaults to false, so high speed is opt-in
        // per run.
        if (detector.isHighSpeedEnabled() && !detector.isLowSpeedForced() && Boolean.parseBoolean(logicProvider.getProperty("isHighSpeedEnabled", "false"))) {
            // Connection properties are saved before the restart and reapplied afterwards, on the
            // channel that openChannel returned.
            A2ConnectionProperties connParams = a2Protocol.getConnectionProperties(channel);
            restartWithHighSpeed(logicProvider);
            a2Protocol.setConnectionProperties(channel, connParams);
        }
    }

    private void restartWithHighSpeed(ServiceContext logicProvider) throws ServiceException {
        // The new channel replaces the field, so every later protocol call in execute uses it;
        // RestartHandler runs with a 60000 timeout value.
        channel = logicProvider.openChannel(new RestartHandler(this), 60000L);
    }

    /**
     * Package-level accessors that read the live fields, so RestartHandler sees the protocol and
     * channel as they are when it runs.
     */
    static A2Protocol getA2Protocol(SoftwareUpdateLogic logic) {
        return logic.a2Protocol;
    }

    static GenericCommunicationChannel getChannel(SoftwareUpdateLogic logic) {
        return logic.channel;
    }

    private static final LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Decoded once at class initialization; the constructor, execute and storeSoftwareVersions
     * each use a fixed index from 0 to 11.
     */
    private static final String[] names = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

    /** XOR-decodes a constant string. */
    private static String decode(String encoded) {
        // Same scheme as Activator's decode but with its own five keys, e.g. index 6 gives 6 % 5 =
        // 1 and key 53.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 78;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 67;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    }
