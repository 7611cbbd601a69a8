package com.sonyericsson.cs.device.io.a2.db3150.servicelogic.sucr;

import com.sonyericsson.cs.device.io.a2.A2ConnectionProperties;
import com.sonyericsson.cs.device.io.a2.A2Protocol;
import com.sonyericsson.cs.device.io.a2.ProtromProtocol;
import com.sonyericsson.cs.device.protocol.ProtocolServiceUtility;
import com.sonyericsson.cs.device.protocol.gdfs.GdfsUnit;
import com.sonyericsson.cs.device.servicelogic.ServiceContext;
import com.sonyericsson.cs.device.servicelogic.ServiceLogic;
import com.sonyericsson.cs.device.servicelogic.ServiceResources;
import com.sonyericsson.cs.devicemanager.DeviceManagerSettings;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.ta.TAUnit;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma.tess.api.device.Color;
import com.sonyericsson.cs.ma.tess.api.device.IdentificationResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma.tess.api.statistics.StatisticsUtil;

import java.io.IOException;
import java.io.InputStream;

import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;

/**
 * Implementation of the software update content refresh service logic. This
 * class is meant to be instantiated and provided as a service.
 */
public class SoftwareUpdateRefresh implements ServiceLogic {
    private static final String[] strings;
    private static final LoggerInterface logger;
    private A2Protocol a2Protocol;
    private ProtromProtocol protromProtocol;
    private GenericCommunicationChannel channel;

    public static boolean enabled;

    static {
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "" };
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            // XOR-decode each entry with a five-byte rolling key
            final char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                final int key;
                switch (i % 5) {
                    case 0:
                        key = 54;
                        break;
                    case 1:
                        key = 90;
                        break;
                    case 2:
                        key = 96;
                        break;
                    case 3:
                        key = 85;
                        break;
                    default:
                        key = 28;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
        logger = LoggingHandler.createLogger();
    }

    public SoftwareUpdateRefresh() throws InvalidSyntaxException {
        final boolean activatorFlag = Activator.enabled;
        final ProtocolServiceUtility protocolUtility = new ProtocolServiceUtility(
                FrameworkUtil.getBundle(this.getClass()).getBundleContext());
        this.protromProtocol = (ProtromProtocol) protocolUtility
                .getProtocolService(SoftwareUpdateRefresh.strings[5]);
        this.a2Protocol = (A2Protocol) protocolUtility
                .getProtocolService(SoftwareUpdateRefresh.strings[6]);
        if (activatorFlag) {
            SoftwareUpdateRefresh.enabled = !SoftwareUpdateRefresh.enabled;
        }
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("synthetic-access")
    @Override
    public ServiceLogic getNewInstance() throws InvalidSyntaxException {
        return new SoftwareUpdateRefresh();
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("synthetic-access")
    @Override
    public ServiceResult execute(final ServiceContext service, final ServiceResources resources) {
        final boolean activatorFlag = Activator.enabled;
        ServiceResult result = new ServiceResult(ServiceResultType.NOT_APPLICABLE);
        this.channel = service.getCommunicationChannel();
        InputStream openInputStream = null;
        InputStream openInputStream2 = null;
        InputStream openInputStream3 = null;
        InputStream openInputStream4 = null;
        InputStream openInputStream5 = null;
        InputStream openInputStream6 = null;
        InputStream openInputStream7 = null;
        InputStream openInputStream8 = null;
        final TessFile protromFile = (TessFile) resources.getService(
                TessFile.class, SoftwareUpdateRefresh.strings[13]);
        final TessFile versionFile1 = (TessFile) resources.getService(
                TessFile.class, SoftwareUpdateRefresh.strings[14]);
        final TessFile loparFile = (TessFile) resources.getService(
                TessFile.class, SoftwareUpdateRefresh.strings[10]);
        final TessFile versionFileDown = (TessFile) resources.getService(
                TessFile.class, SoftwareUpdateRefresh.strings[12]);
        final TessFile versionLoader = (TessFile) resources.getService(
                TessFile.class, SoftwareUpdateRefresh.strings[9]);
        final TessFile running = (TessFile) resources.getService(
                TessFile.class, SoftwareUpdateRefresh.strings[15]);
        final TessFile boot = (TessFile) resources.getService(
                TessFile.class, SoftwareUpdateRefresh.strings[11]);
        final TessFile fs = (TessFile) resources.getService(TessFile.class,
                SoftwareUpdateRefresh.strings[16]);
        try {
            openInputStream = resources.open(protromFile);
            openInputStream2 = resources.open(versionFile1);
            openInputStream3 = resources.open(loparFile);
            openInputStream4 = resources.open(versionFileDown);
            openInputStream5 = resources.open(versionLoader);
            openInputStream6 = resources.open(running);
            openInputStream7 = resources.open(boot);
            openInputStream8 = resources.open(fs);
            this.protromProtocol.sendProtromFile(this.channel, openInputStream);
            this.a2Protocol.sendLoaderOnLoader(this.channel, openInputStream2, (byte) 2);
            this.a2Protocol.getLoaderVersion(this.channel);
            this.a2Protocol.sendLoaderOnLoader(this.channel, openInputStream3, (byte) 2);
            this.a2Protocol.getLoaderVersion(this.channel);
            this.a2Protocol.sendLoaderOnLoader(this.channel, openInputStream4, (byte) 1);
            this.a2Protocol.getLoaderVersion(this.channel);
            this.a2Protocol.sendLoaderOnLoader(this.channel, openInputStream5, (byte) 2);
            this.a2Protocol.getLoaderVersion(this.channel);
            this.enableHighSpeed(service);
            this.a2Protocol.setECCMode(this.channel, "");
            final Integer readStatusByte = this.readStatusByte();
            if (readStatusByte == null || readStatusByte.intValue() == 0) {
                this.writeStatusByte((byte) 1);
            }
            this.a2Protocol.sendSignedSoftware(this.channel, openInputStream7);
            this.a2Protocol.sendSignedSoftware(this.channel, openInputStream6);
            this.a2Protocol.startFileSystem(this.channel);
            this.a2Protocol.sendZipFile(this.channel, openInputStream8);
            if (Boolean.parseBoolean(service.getProperty("shouldResetUnits", "false"))) {
                this.writeStartupUnits();
                this.writeProtectionUnits();
                if (this.hasTaUnitData()) {
                    this.restoreGdfsUnit();
                }
            }
            this.applyIdentityPatch(service);
            this.storeSoftwareStatistics(service.getStatistics(), boot, fs);
            this.writeStatusByte((byte) 0);
            this.a2Protocol.shutdown(this.channel);
            result = new ServiceResult(ServiceResultType.SUCCESSFUL);
        } catch (Exception ex2) {
            result = new ServiceResult(ServiceResultType.SERVICE_FAILED, ex2);
        } finally {
            StreamUtils.closeInputStream(openInputStream);
            StreamUtils.closeInputStream(openInputStream2);
            StreamUtils.closeInputStream(openInputStream3);
            StreamUtils.closeInputStream(openInputStream4);
            StreamUtils.closeInputStream(openInputStream5);
            StreamUtils.closeInputStream(openInputStream6);
            StreamUtils.closeInputStream(openInputStream7);
            StreamUtils.closeInputStream(openInputStream8);
        }
        if (SoftwareUpdateRefresh.enabled) {
            Activator.enabled = !activatorFlag;
        }
        return result;
    }

    private void applyIdentityPatch(final ServiceContext restore)
            throws IOException {
        final IdentificationResult id = restore.getIdentificationResult();
        final String cda = id.getCDA();
        final Color color = id.getColor();
        final String osVersion = id.getIdentifier(SoftwareUpdateRefresh.strings[3]);
        if (cda.indexOf(SoftwareUpdateRefresh.strings[0]) == -1
                && cda.indexOf(SoftwareUpdateRefresh.strings[2]) == -1) {
            return;
        }
        if (!color.equals(SoftwareUpdateRefresh.strings[4])) {
            return;
        }
        if (osVersion.indexOf(SoftwareUpdateRefresh.strings[1]) == -1) {
            this.a2Protocol.openTa(this.channel, 2);
            final byte[] intToBytes = ByteUtils.intToBytes(140068, 4, false);
            final TAUnit taUnit = new TAUnit(4149L, intToBytes);
            this.a2Protocol.writeTaUnit(this.channel, taUnit);
            this.a2Protocol.closeTa(this.channel);
        }
    }

    private void restoreGdfsUnit() throws IOException {
        this.a2Protocol.startFileSystem(this.channel);
        this.a2Protocol.autoStartGdfs(this.channel, 2);
        try {
            this.a2Protocol.readGdfsUnit(this.channel, 2, 0L, 6385L);
            this.a2Protocol.openTa(this.channel, 2);
            final TAUnit taUnit = new TAUnit(6385L, new byte[1024]);
            this.a2Protocol.writeTaUnit(this.channel, taUnit);
            this.a2Protocol.closeTa(this.channel);
            this.a2Protocol.autoStartGdfs(this.channel, 2);
            this.a2Protocol.writeGdfsUnit(this.channel, 2,
                    new GdfsUnit(0L, 6385L, new byte[1024]));
        } catch (Exception ex) {
            this.a2Protocol.phoneLockReset(this.channel);
        }
    }

    private boolean hasTaUnitData() {
        boolean deleted = false;
        try {
            this.a2Protocol.openTa(this.channel, 2);
            final TAUnit taUnit = this.a2Protocol.readTaUnit(this.channel,
                    4194L);
            this.a2Protocol.closeTa(this.channel);
            for (int i = 0; i < 20; i++) {
                if (taUnit.getUnitData()[i] != 0) {
                    deleted = true;
                    break;
                }
            }
        } catch (Exception ex) {}
        return deleted;
    }

    private void writeProtectionUnits() throws IOException {
        this.a2Protocol.openTa(this.channel, 2);
        final TAUnit taUnit = new TAUnit(6284L, new byte[4]);
        this.a2Protocol.writeTaUnit(this.channel, taUnit);
        this.a2Protocol.closeTa(this.channel);
        this.a2Protocol.startFileSystem(this.channel);
        this.a2Protocol.autoStartGdfs(this.channel, 2);
        this.a2Protocol.writeGdfsUnit(this.channel, 2,
                new GdfsUnit(0L, 301L, new byte[4]));
        this.a2Protocol.writeGdfsUnit(this.channel, 2,
                new GdfsUnit(0L, 302L, new byte[4]));
        this.a2Protocol.writeGdfsUnit(this.channel, 2,
                new GdfsUnit(0L, 303L, new byte[4]));
        this.a2Protocol.writeGdfsUnit(this.channel, 2,
                new GdfsUnit(0L, 305L, new byte[4]));
        this.a2Protocol.writeGdfsUnit(this.channel, 2,
                new GdfsUnit(0L, 6284L, new byte[4]));
        this.a2Protocol.writeGdfsUnit(this.channel, 2,
                new GdfsUnit(0L, 304L, new byte[4]));
        this.a2Protocol.writeGdfsUnit(this.channel, 2,
                new GdfsUnit(0L, 306L, new byte[4]));
    }

    private void writeStartupUnits() throws IOException {
        this.a2Protocol.openTa(this.channel, 2);
        final TAUnit taUnit = new TAUnit(6228L, new byte[4]);
        this.a2Protocol.writeTaUnit(this.channel, taUnit);
        this.a2Protocol.closeTa(this.channel);
        this.a2Protocol.autoStartGdfs(this.channel, 2);
        this.a2Protocol.writeGdfsUnit(this.channel, 2,
                new GdfsUnit(0L, 6228L, new byte[4]));
    }

    private void storeSoftwareStatistics(final StatisticsUtil statisticsUtil,
            final TessFile bootFile, final TessFile fileSystemFile) {
        try {
            final String bootAppType = bootFile.getProperty(SoftwareUpdateRefresh.strings[7]);
            final String bootAppVersion = bootFile.getVersion();
            statisticsUtil.storeSoftwareAfter(
                    StatisticsUtil.SoftwareComponent.SW1, bootAppType,
                    bootAppVersion);
            final String fsAppType = fileSystemFile
                    .getProperty(SoftwareUpdateRefresh.strings[7]);
            final String fsAppVersion = fileSystemFile.getVersion();
            statisticsUtil.storeSoftwareAfter(
                    StatisticsUtil.SoftwareComponent.SW2, fsAppType,
                    fsAppVersion);
        } catch (Exception ex) {
            SoftwareUpdateRefresh.logger.info(SoftwareUpdateRefresh.strings[8]);
        }
    }

    private void writeStatusByte(final byte statusByte) throws IOException {
        this.a2Protocol.openTa(this.channel, 2);
        this.a2Protocol.writeTaUnit(this.channel,
                new TAUnit(4683L, new byte[] { 0, 0, 0, statusByte }));
        this.a2Protocol.closeTa(this.channel);
    }

    private Integer readStatusByte() throws IOException {
        Integer i = null;
        try {
            this.a2Protocol.openTa(this.channel, 2);
            i = ByteUtils.bytesToInt(this.a2Protocol.readTaUnit(this.channel,
                    4683L).getUnitData(), false);
        } catch (Exception ex) {}
        this.a2Protocol.closeTa(this.channel);
        return i;
    }

    private void enableHighSpeed(final ServiceContext restore) throws ServiceException {
        final DeviceManagerSettings deviceManager = new DeviceManagerSettings();
        final boolean isSetHighSpeed = deviceManager.isHighSpeedEnabled()
                && !deviceManager.isLowSpeedForced();
        if (isSetHighSpeed && Boolean.parseBoolean(restore.getProperty("isHighSpeedSupported", "false"))) {
            final A2ConnectionProperties original = this.a2Protocol.getConnectionProperties(this.channel);
            this.reconnectWithHighSpeed(restore);
            this.a2Protocol.setConnectionProperties(this.channel, original);
        }
    }

    private void reconnectWithHighSpeed(final ServiceContext restore) throws ServiceException {
        this.channel = restore.openChannel(
                new HighSpeedRestart(this), 60000L);
    }

    static A2Protocol getA2Protocol(final SoftwareUpdateRefresh owner) {
        return owner.a2Protocol;
    }

    static GenericCommunicationChannel getChannel(final SoftwareUpdateRefresh owner) {
        return owner.channel;
    }
}
