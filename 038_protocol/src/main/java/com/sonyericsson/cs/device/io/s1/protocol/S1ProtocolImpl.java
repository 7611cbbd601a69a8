/*
 * Implements the S1 device protocol as a facade: most operations forward to one of seven
 * per-instance helpers (loader and SIN senders, TA file sender, part96 exchange, device
 * authenticator, TA unit client, info query) or to the S1SL service, passing the channel and one
 * of two fixed timeouts. The names of device properties and log messages come from a string table
 * that the static initializer decodes once; the code looks them up by index. Many getters read one
 * named property through the info query. The AID and root-certificate getters first try to build
 * certificate info from two properties. The simlock, activation and factory-fresh checks all read
 * TA unit 2010, interpreting it either through S1SL or, in the legacy methods, by fixed byte
 * offsets.
 */
package com.sonyericsson.cs.device.io.s1.protocol;

import com.sonyericsson.cs.device.io.s1.S1Protocol;
import com.sonyericsson.cs.device.io.s1.protocol.auth.AidProvider;
import com.sonyericsson.cs.device.io.s1.protocol.auth.SinFileSender;
import com.sonyericsson.cs.device.io.s1.protocol.auth.CertificateInfo;
import com.sonyericsson.cs.device.io.s1.protocol.auth.SinLoaderSender;
import com.sonyericsson.cs.device.io.s1.protocol.auth.StringTable;
import com.sonyericsson.cs.device.io.s1.protocol.auth.DeviceAuthenticator;
import com.sonyericsson.cs.device.io.s1.protocol.auth.DeviceInfoProtocol;
import com.sonyericsson.cs.device.io.s1.protocol.auth.Part96Exchange;
import com.sonyericsson.cs.device.io.s1.protocol.auth.TaUnitClient;
import com.sonyericsson.cs.device.io.s1.protocol.auth.DeviceProtocol;
import com.sonyericsson.cs.device.io.s1.protocol.state.ProtocolState;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.GenericProtocol.PROTOCOL_IMPL;
import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.device.protocol.filesystem.PartitionEntry;
import com.sonyericsson.cs.device.protocol.legacy.ModifyDataContent;
import com.sonyericsson.cs.device.protocol.ta.TaFileSenderLogic;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.product.IMEI;
import com.sonyericsson.cs.ma.domain.product.MEID;
import com.sonyericsson.cs.ma.domain.ta.TAFileParser;
import com.sonyericsson.cs.ma.domain.ta.TAUnit;
import com.sonyericsson.cs.ma.domain.ta.TaSimlockParserImpl;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.s1sl.api.S1SLFormatException;
import com.sonyericsson.cs.s1sl.api.S1SLServiceInterface;
import com.sonyericsson.cs.s1sl.factory.S1SLServiceFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public class S1ProtocolImpl implements S1Protocol {

    /**
     * Passed to the query, TA, part96 and authentication calls.
     */
    private static final int TIMEOUT = 60000;
    /**
     * Used only for the three bulk transfers: the SIN loader, SIN file and TA file sends.
     */
    private static final int BIG_TIMEOUT = 240000;

    /**
     * Static and public, so the Activator and every instance share one value; several branches in
     * the constructor, legacyIsFactoryFresh, getAid and getRootCertName depend on whether it is
     * zero.
     */
    public static int instanceCount = 0;

    private SinLoaderSender sinLoaderSender;

    private SinFileSender sinFileSender;

    private TaFileSenderLogic taFileSender;

    private Part96Exchange part96Handler;

    private DeviceAuthenticator sakeHandler;

    private TaUnitClient taUnitAccessor;

    private DeviceInfoProtocol infoQuery;

    private S1SLServiceInterface s1slService;

    /**
     * Decoded property names and log messages, looked up by fixed index from 0 to 30; an index
     * names the same string wherever it appears, so editing the encoded array shifts every lookup
     * after the change.
     */
    private static final String[] stringTable;
    private static LoggerInterface logger;

    static {
        // XOR-decodes the string table.
        String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            ""
        };
        // One slot per encoded entry; the encoded array also has 31 entries, so the loop below
        // reads within bounds.
        String[] strings = new String[31];

        for (int index = 0; index < strings.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int i = 0;
            while (i < chars.length) {
                int key;
                // Same position-modulo-5 scheme as the Activator, but with a different set of five
                // keys.
                switch (i % 5) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 48;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 71;
                    break;
                }

                chars[i] = (char) (chars[i] ^ key);
                i++;
            }

            strings[index] = new String(chars).intern();
        }

        stringTable = strings;
        // Set up after the table, in the same static block, so both are ready before any instance
        // method logs.
        logger = LoggingHandler.createLogger();
    }

    /**
     * Each instance builds its own helper objects, so helper state is not shared between
     * instances; the S1SL service is taken from its factory. ProtocolState.counter is incremented
     * only when instanceCount was non-zero on entry.
     */
    public S1ProtocolImpl() {
        int count = S1ProtocolImpl.instanceCount;
        this.sinLoaderSender = new SinLoaderSender();
        this.sinFileSender = new SinFileSender();
        this.taFileSender = new TaFileSenderLogic();
        this.part96Handler = new Part96Exchange();
        this.sakeHandler = new DeviceAuthenticator();
        this.taUnitAccessor = new TaUnitClient();
        this.infoQuery = new DeviceInfoProtocol();

        this.s1slService = S1SLServiceFactory.getS1SLService();
        if (count != 0) {
            ProtocolState.counter++;
        }
    }

    /**
     * getNewInstance delegates here; each call yields an object with a fresh set of helpers.
     */
    public S1ProtocolImpl createInstance() {
        return new S1ProtocolImpl();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PROTOCOL_IMPL getProtocolImplementation() {
        return PROTOCOL_IMPL.PROTOCOL_S1;
    }

    @Override
    public void sendSinLoader(final GenericCommunicationChannel channel, final InputStream sinloaderStream)
        throws IOException {
        // After the loader is sent, the version response is read again through the disconnect path
        // and the bytes are discarded; an error in that read surfaces from this method as an
        // IOException.
        this.sinLoaderSender.send(channel, sinloaderStream, BIG_TIMEOUT);
        getFreshVersionResponseBytes(channel);
    }

    @Override
    public void sendSinFile(final GenericCommunicationChannel channel, final InputStream sinfileStream)
        throws IOException {
        this.sinFileSender.send(channel, sinfileStream, BIG_TIMEOUT);
    }

    @Override
    public void sendTAFile(final GenericCommunicationChannel channel, final TAFileParser tafiParser,
        final long tafileSize, final ModifyDataContent[] payloads) throws LocalIoException {
        // Passes this protocol object to the TA sender along with the channel, parser, size and
        // payloads.
        this.taFileSender.sendTaFile(this, channel, tafiParser, tafileSize, payloads, BIG_TIMEOUT);
    }

    @Override
    public String getEromAid(final GenericCommunicationChannel channel) throws IOException {
        // The four AID getters differ only in their pair of table entries: the first names the
        // property read as a fallback, the second is the key given to CertificateInfo.getAid. The
        // second entries (5, 2, 8, 1) are shared with the EROM, loader, software and customization
        // root-certificate getters.
        return getAid(stringTable[27], stringTable[5], channel);
    }

    @Override
    public String getLoaderAid(final GenericCommunicationChannel channel) throws IOException {
        return getAid(stringTable[18], stringTable[2], channel);
    }

    @Override
    public String getSoftwareAid(final GenericCommunicationChannel channel) throws IOException {
        return getAid(stringTable[9], stringTable[8], channel);
    }

    @Override
    public String getCustomizationAid(final GenericCommunicationChannel channel) throws IOException {
        return getAid(stringTable[0], stringTable[1], channel);
    }

    @Override
    public String getProtocolVersion(final GenericCommunicationChannel channel) throws IOException {

        // The info query's response is fetched and its properties discarded; the returned version
        // comes from a separate request made by the DeviceProtocol singleton on the same channel.
        this.infoQuery.getResponse(channel, TIMEOUT).getProperties();
        return DeviceProtocol.getInstance().request(channel).getVersion();
    }

    @Override
    public String getSinVersion(final GenericCommunicationChannel channel) throws IOException {
        String sinVersion = this.infoQuery.getResponse(channel, TIMEOUT).getProperties().getProperty(stringTable[30]);
        // A missing or empty property is turned into the empty string, so this method never
        // returns null.
        if (sinVersion == null || sinVersion.length() <= 0) {
            return "";
        }
        return sinVersion;
    }

    @Override
    public String getAuthMethods(final GenericCommunicationChannel channel) throws IOException {
        // Unlike getSinVersion, the property value is returned without a null or empty check.
        return this.infoQuery.getResponse(channel, TIMEOUT).getProperties().getProperty(stringTable[13]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPublicKeyHash(final GenericCommunicationChannel channel) throws IOException {
        // The raw property value is mapped through StringTable.lookup before being returned.
        return StringTable.lookup(this.infoQuery.readProperty(channel, stringTable[11], TIMEOUT));
    }

    @Override
    public String getDevID(final GenericCommunicationChannel channel) throws IOException {
        return this.infoQuery.readProperty(channel, stringTable[17], TIMEOUT);
    }

    @Override
    public String getManID(final GenericCommunicationChannel channel) throws IOException {
        return this.infoQuery.readProperty(channel, stringTable[14], TIMEOUT);
    }

    @Override
    public byte[] getCachedVersionResponseBytes(final GenericCommunicationChannel channel) throws IOException {
        // Version bytes from the info query's getResponse; getFreshVersionResponseBytes takes them
        // from disconnect instead.
        return this.infoQuery.getResponse(channel, TIMEOUT).getResponseBytes();
    }

    @Override
    public byte[] getFreshVersionResponseBytes(final GenericCommunicationChannel channel) throws IOException {
        return this.infoQuery.disconnect(channel, TIMEOUT).getResponseBytes();
    }

    @Override
    public void setBauderate(final GenericCommunicationChannel channel, final int baudrateValue) throws IOException {
        // The baud-rate value is sent to the device as a code through the info query.
        this.infoQuery.sendCode(channel, baudrateValue, TIMEOUT);
    }

    @Override
    public void shutdown(final GenericCommunicationChannel channel, final String str) throws IOException {
        // The caller's string is sent as an option through the info query.
        this.infoQuery.sendOption(channel, str, TIMEOUT);
    }

    @Override
    public List<TAUnit> readAllTA(final GenericCommunicationChannel channel) throws IOException {
        return this.taUnitAccessor.readAllUnits(channel, TIMEOUT);
    }

    @Override
    public TAUnit readTaUnit(final GenericCommunicationChannel channel, final long tafileSize) throws IOException {
        return this.taUnitAccessor.readUnit(channel, tafileSize, TIMEOUT);
    }

    @Override
    public void writeTaUnit(final GenericCommunicationChannel channel, final TAUnit tafi) throws IOException {
        this.taUnitAccessor.writeUnit(channel, tafi, TIMEOUT);
    }

    @Override
    public void setLoaderConfiguration(final GenericCommunicationChannel channel, final byte[] key01,
        final byte[] key02) throws IOException {
        this.infoQuery.sendKeys(channel, key01, key02, TIMEOUT);
    }

    @Override
    public String getImei(final GenericCommunicationChannel channel) throws IOException {
        // The serial is parsed as an MEID first and as an IMEI only if MEID rejects it; if both
        // reject it, an IOException is thrown, so a returned value comes from either MEID.toString
        // or IMEI.toString.
        String serial = this.infoQuery.readSerial(channel, TIMEOUT);
        try {
            return new MEID(serial).toString();
        } catch (IllegalArgumentException t) {
            logger.debug(serial + stringTable[6]);
            try {
                return new IMEI(serial).toString();
            } catch (IllegalArgumentException imeiException) {
                logger.debug(serial + stringTable[6]);
                throw new IOException(stringTable[7]);
            }
        }
    }

    @Override
    public String getLoaderVersion(final GenericCommunicationChannel channel) throws IOException {
        // The loader version is read with readStatus, and the EROM version below with readModel.
        return this.infoQuery.readStatus(channel, TIMEOUT);
    }

    @Override
    public String getEromVersion(final GenericCommunicationChannel channel) throws IOException {
        return this.infoQuery.readModel(channel, TIMEOUT);
    }

    @Override
    public byte[] bindToHardware(final GenericCommunicationChannel channel, final byte[] challenge) throws IOException {
        // The challenge goes to the device as a payload, and the device's reply bytes are
        // returned.
        return this.sakeHandler.sendPayload(channel, challenge, TIMEOUT);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getEROMRootCertName(final GenericCommunicationChannel channel) throws IOException {
        // The root-certificate getters pass a fallback property name and a certificate index key
        // to getRootCertName; the hardware-configuration one instead reads a single property
        // directly.
        return getRootCertName(stringTable[4], stringTable[5], channel);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getHWConfRootCert(final GenericCommunicationChannel channel) throws IOException {
        return this.infoQuery.readProperty(channel, stringTable[20], TIMEOUT);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSIMlockRootCertName(final GenericCommunicationChannel channel) throws IOException {
        return getRootCertName(stringTable[25], stringTable[26], channel);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getLoaderRootCertName(final GenericCommunicationChannel channel) throws IOException {
        return getRootCertName(stringTable[3], stringTable[2], channel);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSWRootCertName(final GenericCommunicationChannel channel) throws IOException {
        return getRootCertName(stringTable[28], stringTable[8], channel);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getCUSTRootCertName(final GenericCommunicationChannel channel) throws IOException {
        return getRootCertName(stringTable[24], stringTable[1], channel);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getProductId(final GenericCommunicationChannel channel) throws IOException {
        return this.infoQuery.readProperty(channel, stringTable[29], TIMEOUT);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getRootingStatus(final GenericCommunicationChannel channel) throws IOException {
        return this.infoQuery.readProperty(channel, stringTable[10], TIMEOUT);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isFactoryFresh(final GenericCommunicationChannel channel) throws IOException {
        // TA unit 2010 is the source for all six simlock, activation and factory-fresh checks in
        // this class.
        TAUnit unit2010 = readTaUnit(channel, 2010);
        byte[] tamf = unit2010.getUnitData();
        try {
            return this.s1slService.isFactoryFresh(tamf);
        } catch (S1SLFormatException e) {
            // Unit data that S1SL cannot parse is reported as not factory fresh.
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSIMLocked(final GenericCommunicationChannel channel) throws IOException {
        TAUnit unit2010 = readTaUnit(channel, 2010);
        byte[] tamf = unit2010.getUnitData();
        try {
            return this.s1slService.isSIMLocked(tamf);
        } catch (S1SLFormatException e) {
            // A format error is reported as locked, the opposite of the default used by the fresh
            // and activated checks.
            return true;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isActivated(final GenericCommunicationChannel channel) throws IOException {
        TAUnit unit2010 = readTaUnit(channel, 2010);
        byte[] tamf = unit2010.getUnitData();
        try {
            return this.s1slService.isActivated(tamf);
        } catch (S1SLFormatException e) {
            // Unit data that S1SL cannot parse is reported as not activated.
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean legacyIsFactoryFresh(final GenericCommunicationChannel gcc) throws IOException {
        int count = S1ProtocolImpl.instanceCount;
        boolean fresh = true;
        try {
            TAUnit unit = readTaUnit(gcc, 2010);
            // Takes the 106 bytes that start at offset 438 of the unit data, covering offsets 438
            // through 543.
            byte[] settings = ByteUtils.getSubByteArray(unit.getUnitData(), 438, 106);

            // Visits the six bytes at offsets 24, 33, 42, 51, 60 and 69 of that slice, each nine
            // bytes apart.
            for (int i = 24; i <= 69; i += 9) {
                String encl = ByteUtils.byteToHexString(settings[i]);

                // A byte counts as fresh when its two hex digits match: for example, 0x33 gives
                // "33" and is fresh, while 0x3A gives "3A" and is not.
                fresh = encl.charAt(0) == encl.charAt(1);
                // While instanceCount is zero, the first mismatching byte ends the check with
                // false; otherwise the loop continues, and fresh holds the verdict for the byte at
                // offset 69.
                if (!fresh && count == 0) {
                    return fresh;
                }
            }

        } catch (ArrayIndexOutOfBoundsException e) {
            // An out-of-bounds error while reading the unit is logged and reported as not fresh.
            S1ProtocolImpl.logger.debug(S1ProtocolImpl.stringTable[21]);
            fresh = false;
        }
        return fresh;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean legacyIsSIMLocked(final GenericCommunicationChannel gcc) throws IOException {
        try {
            TAUnit unit2010 = readTaUnit(gcc, 2010);
            // The first 430 bytes of the unit are handed to the legacy TA simlock parser.
            byte[] simData = ByteUtils.getSubByteArray(unit2010.getUnitData(), 0, 430);
            return TaSimlockParserImpl.legacyGetTASimlockStatus(simData);
        } catch (ArrayIndexOutOfBoundsException e) {
            S1ProtocolImpl.logger.debug(S1ProtocolImpl.stringTable[12]);
            // An out-of-bounds error is logged and reported as locked.
            return true;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean legacyIsActivated(final GenericCommunicationChannel gcc) throws IOException {
        try {
            TAUnit unit2010 = readTaUnit(gcc, 2010);
            byte[] simData = ByteUtils.getSubByteArray(unit2010.getUnitData(), 0, 430);
            byte[] nonfreeze = ByteUtils.getSubByteArray(simData, 0, 20);
            byte[] zeroes = new byte[20];
            // Activated means the first 20 bytes are not all zero; for example, a unit whose bytes
            // 0 to 19 are all 0x00 reports false.
            return !Arrays.equals(zeroes, nonfreeze);
        } catch (ArrayIndexOutOfBoundsException e) {
            S1ProtocolImpl.logger.debug(S1ProtocolImpl.stringTable[19]);
            // An out-of-bounds error is logged and reported as not activated.
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] part96SendChallengeResponseToPhone(final GenericCommunicationChannel channel, final boolean v2,
        final byte[] part96Data) throws IOException {
        // The three part96 steps map to exchangeOptionalData (challenge response), exchangeData
        // (random seed) and readData (start verification); the v2 flag is passed through
        // unchanged.
        return this.part96Handler.exchangeOptionalData(channel, v2, part96Data, TIMEOUT);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] part96SendRandomSeed(final GenericCommunicationChannel channel, final boolean v2,
        final byte[] part96Data) throws IOException {
        return this.part96Handler.exchangeData(channel, v2, part96Data, TIMEOUT);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] part96StartVerification(final GenericCommunicationChannel channel, final boolean v2)
        throws IOException {
        return this.part96Handler.readData(channel, v2, TIMEOUT);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] verifySakeDeviceCert(final byte[] cert, final GenericCommunicationChannel channel)
        throws IOException {
        // The certificate bytes are verified by the device authenticator on this channel, and its
        // result bytes are returned.
        return this.sakeHandler.verifyDeviceCert(cert, channel, TIMEOUT);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] getSakeHello(final GenericCommunicationChannel channel) throws IOException {
        return this.sakeHandler.requestHello(channel, TIMEOUT);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void openTa(final GenericCommunicationChannel channel, final int maximumTaMode) throws IOException {
        // The requested maximum TA mode goes to the TA unit client's setMode; closeTa sends its
        // end command.
        this.taUnitAccessor.setMode(channel, maximumTaMode, TIMEOUT);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void closeTa(final GenericCommunicationChannel channel) throws IOException {
        this.taUnitAccessor.sendEnd(channel, TIMEOUT);
    }

    String getAid(final String infoName, final String indexName, final GenericCommunicationChannel gcc)
        throws IOException {
        // Certificate info is built first; a null result means the first certificate property was
        // absent.
        CertificateInfo certInfo = getCertificateInfo(gcc);

        if (certInfo == null) {
            // Fallback: the named property is read directly and returned only while instanceCount
            // is zero.
            String value = this.infoQuery.readProperty(gcc, infoName, TIMEOUT);
            if (S1ProtocolImpl.instanceCount == 0) {
                return value;
            }
        }
        // Otherwise the AID is looked up in the certificate info by indexName.
        return certInfo.getAid(indexName);
    }

    String getRootCertName(final String infoName, final String indexName, final GenericCommunicationChannel gcc)
        throws IOException {
        CertificateInfo certInfo = getCertificateInfo(gcc);
        // Same fallback as in getAid: the named property is read and returned while instanceCount
        // is zero.
        if (certInfo == null) {
            String s = this.infoQuery.readProperty(gcc, infoName, TIMEOUT);
            if (S1ProtocolImpl.instanceCount == 0) {
                return s;
            }
        }

        // The name is built from two optional parts: entry 22 when the primary flag is set for
        // indexName, and entry 23 when the secondary flag is set. With both flags the result is
        // their concatenation, with only the secondary flag it is just entry 23, and with neither
        // it is the empty string.
        String prefix = "";
        if (certInfo.hasPrimaryFlag(indexName)) {
            prefix = stringTable[22];
        }

        String suffix = "";
        if (certInfo.hasSecondaryFlag(indexName)) {
            suffix = stringTable[23];
        }

        return prefix + suffix;
    }

    CertificateInfo getCertificateInfo(final GenericCommunicationChannel channel) throws IOException {
        String firstValue;
        AidProvider aidInfo = null;
        // A null value for property 15 makes this method return null, and property 16 is then not
        // read; getAid and getRootCertName take that null as their cue to fall back.
        firstValue = this.infoQuery.readProperty(channel, stringTable[15], TIMEOUT);
        if (firstValue != null) {
            String secondValue = this.infoQuery.readProperty(channel, stringTable[16], TIMEOUT);
            // The constructor receives the second property's value first and the first property's
            // value second.
            aidInfo = new AidProvider(secondValue, firstValue);
        }
        return aidInfo;
    }

    /**
     * Not done: the code names no configuration property for the hardware revision.
     */
    @Override
    public String getHardwareRevisionNumber(final GenericCommunicationChannel channel) throws IOException {
        throw new ProtocolException("hardware revision: no property named");
    }

    /**
     * Not done: the code names no configuration property for the memory device.
     */
    @Override
    public String getMemoryDeviceInfo(final GenericCommunicationChannel channel) throws IOException {
        throw new ProtocolException("memory device: no property named");
    }

    /**
     * Not done: the code names no S1 command that reads the partition list.
     */
    @Override
    public PartitionEntry[] getPartitionList(final GenericCommunicationChannel channel, final int type)
            throws IOException {
        throw new ProtocolException("partition list: no command named");
    }

    /**
     * Not done: the code names no S1 command that reads the memory.
     */
    @Override
    public byte[] readMemoryImage(final GenericCommunicationChannel channel, final long address,
            final long blockLength, final int blockSize, final long covAddress) throws IOException {
        throw new ProtocolException("memory image: no command named");
    }

    @Override
    public GenericProtocol getNewInstance() {
        // Returns a new, independent implementation built by createInstance.
        return createInstance();
    }
}
