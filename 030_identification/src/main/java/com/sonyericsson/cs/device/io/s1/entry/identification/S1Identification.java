/*
 * Reads identity and state data from a legacy S1 device through an S1Protocol service found via
 * the OSGi bundle context, and publishes it as named identifiers and statistics. readIdentifiers
 * fills the instance fields in a fixed order: IMEI or MEID first, then reads that open the trusted
 * area, split trusted-area unit strings into pairs, query loader and software data, and finally
 * derive securityStatus before closing the area. setIdentifiers and buildStatistics only copy
 * those fields, so they need a completed readIdentifiers first. Labels and messages come from the
 * STRINGS table through gS, and the static hitCount together with Activator.controlFlag steer
 * several branches.
 */
package com.sonyericsson.cs.device.io.s1.entry.identification;

import com.sonyericsson.cs.device.identification.GenericIdentification;
import com.sonyericsson.cs.device.identification.GenericIdentificationStatistics;
import com.sonyericsson.cs.device.identification.IdentificationDeviceRestarter;
import com.sonyericsson.cs.device.identification.IdentificationRunner;
import com.sonyericsson.cs.device.io.s1.S1Protocol;
import com.sonyericsson.cs.device.protocol.ProtocolServiceUtility;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.velnenor.cs.generic.charset.StandardCharset;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.device.DeviceID;
import com.sonyericsson.cs.ma.domain.product.IMEI;
import com.sonyericsson.cs.ma.domain.product.MEID;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;

/**
 * Identification for legacy S1 devices. It supports both MEID and IMEI.
 */
public class S1Identification extends GenericIdentification {
    // encoded string table, decoded once at class load
    private static final String[] STRINGS = new String[] {
        fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
        fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
        fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
        fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
        fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
        fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
        fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
        fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
        fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
        fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
        fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
        fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
        fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
        fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
        fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
        fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
        fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
        fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
        fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
        fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
        fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
        fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars(""))
    };

    private static LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Decodes the raw bytes of every unit read by readUnitString.
     */
    private static final Charset charset = StandardCharset.UTF_8_CHARSET;

    /**
     * Returned as the second half of a pair when no separator is found, and as the whole value
     * when a unit read fails.
     */
    protected static final String emptyValue = "";
    /**
     * Set once in the constructor; every device call goes through it with the inherited aChannel.
     */
    protected S1Protocol protocol;
    /**
     * Only one of imei and meid is filled by readImeiAndMeid; the other, and its model number,
     * stays null.
     */
    protected String imei;
    protected String meid;
    protected String identifier;
    protected String firstPart;
    protected String secondPart;

    /**
     * The three flags are stored as text from Boolean, so after their read methods run they hold
     * either "true" or "false".
     */
    protected String factoryFresh;
    protected String simLocked;
    protected String activated;
    protected String firmwareVersion;
    protected String firmwareRevision;
    private String securityStatus;
    private String unitFirst;
    private String unitSecond;
    private String vendorFirst;
    private String vendorSecond;
    private String eromVersion;
    private String eromRevision;
    private String imeiModelNumber;
    private String meidModelNumber;
    private String rootingStatus;
    private String rootCertStatus;
    private String loaderAid;
    private String softwareAid;
    private String customizationAid;
    private String sinVersion;
    private String drmInfo;
    private String extraFirst;
    private String extraSecond;

    /**
     * Maps a public key hash to a certificate status for lookupCertificate; a hash with no entry
     * yields null.
     */
    private static HashMap<String, String> certHashes = new HashMap<>();
    static {
        // The static block depends on STRINGS being initialised above it in textual order; moved
        // before that declaration, gS would index a null array.
        certHashes.put(fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")));
        certHashes.put(fromXoredChars(toXoredChars("")), gS(46));
        certHashes.put(fromXoredChars(toXoredChars("")), gS(47));
        certHashes.put(fromXoredChars(toXoredChars("")), gS(47));
    }

    /**
     * Shared by every instance. It is incremented at the end of readIdentifiers when the control
     * flag is nonzero and is read in setIdentifiers.
     */
    public static int hitCount;

    /**
     * Needs the class to be loaded from an OSGi bundle, because the bundle context is what locates
     * the protocol service; the cast fails if the returned service is not an S1Protocol.
     */
    public S1Identification() {
        BundleContext bundleContext = FrameworkUtil.getBundle(getClass()).getBundleContext();
        protocol = (S1Protocol)new ProtocolServiceUtility(bundleContext).getProtocolService(gS(0));
    }

    /**
     * Gives each identification run its own field state; only the static hitCount and certHashes
     * are shared.
     */
    public S1Identification newInstance() {
        return new S1Identification();
    }

    public String getName() {
        return gS(4);
    }

    @Override
    protected void readIdentifiers(IdentificationDeviceRestarter restarter) throws Exception {
        // The control flag is read once here, so a change made during the run does not affect the
        // hitCount update at the end.
        int flag = Activator.controlFlag;
        logger.info(gS(30));

        // Runs before the trusted area is opened; an IOException from the IMEI read is only logged
        // and leaves both identifiers null.
        readImeiAndMeid();
        logger.info(gS(27) + imei);
        logger.info(gS(19) + meid);
        logger.info(gS(35) + imeiModelNumber);
        logger.info(gS(14) + meidModelNumber);

        // Every trusted-area unit read below depends on this open call succeeding.
        openTrustedArea();

        logger.info(gS(15));
        identifier = readUnitString(0x8a2);
        // The raw unit value is replaced by the inherited validation result before it is logged or
        // published.
        identifier = getValidIdentifierValue(identifier);
        logger.info(gS(31) + identifier);
        String[] identifierPair = readIdentifierPair();
        firstPart = identifierPair[0];
        secondPart = identifierPair[1];
        logger.info(gS(10) + firstPart);
        logger.info(gS(37) + secondPart);

        // Also fills extraFirst and extraSecond, which setIdentifiers publishes later.
        readFirmwareInfo();

        String[] unitPair = readUnitPair(0x89c);

        unitFirst = unitPair[0];
        unitSecond = unitPair[1];

        logger.info(gS(18) + unitFirst);
        logger.info(gS(12) + unitSecond);

        String[] vendorPair = readUnitPair(0x89e);

        vendorFirst = vendorPair[0];
        vendorSecond = vendorPair[1];

        logger.info(gS(24) + vendorFirst);
        logger.info(gS(34) + vendorSecond);

        String[] eromPair = readEromVersion();
        eromVersion = eromPair[0];
        eromRevision = eromPair[1];
        logger.info(gS(13) + eromVersion);
        logger.info(gS(17) + eromRevision);

        readRootingStatus();
        logger.info(gS(28) + rootingStatus);

        rootCertStatus = readRootCertStatus();
        logger.info(gS(29) + rootCertStatus);

        // These protocol calls have no local catch, so an IOException here leaves the run without
        // reaching closeTa.
        loaderAid = protocol.getLoaderAid(aChannel);
        logger.info(gS(22) + loaderAid);

        softwareAid = protocol.getSoftwareAid(aChannel);
        logger.info(gS(20) + softwareAid);

        customizationAid = protocol.getCustomizationAid(aChannel);
        logger.info(gS(26) + customizationAid);

        sinVersion = protocol.getSinVersion(aChannel);
        logger.info(gS(16) + sinVersion);

        drmInfo = readDrmInfo();
        logger.info(gS(33) + drmInfo);

        readFactoryFresh();
        logger.info(gS(25) + factoryFresh);

        readSimLocked();
        logger.info(gS(21) + simLocked);

        readActivated();
        logger.info(gS(32) + activated);

        // Has to follow readFactoryFresh, readSimLocked and readActivated, since it compares the
        // three fields those set.
        determineSecurityStatus();
        logger.info(gS(11) + securityStatus);

        logger.info(gS(23));
        // Closes the area opened by openTrustedArea; it is only reached when every earlier step
        // completed.
        protocol.closeTa(aChannel);

        logger.info(gS(36));
        if (flag != 0) {
            hitCount++;
        }
    }

    @Override
    protected void setIdentifiers() {
        int flag = Activator.controlFlag;

        setIdentifier(gS(63), imeiModelNumber);
        setIdentifier(gS(72), meidModelNumber);
        setIdentifier(gS(55), imei);
        setIdentifier(gS(79), meid);
        setIdentifier(gS(53), identifier);
        setIdentifier(gS(67), eromVersion);
        setIdentifier(gS(57), eromRevision);

        setIdentifier(gS(74), drmInfo);
        setIdentifier(gS(68), factoryFresh);
        setIdentifier(gS(49), securityStatus);
        setIdentifier(gS(78), simLocked);
        setIdentifier(gS(71), activated);
        setIdentifier(gS(52), vendorFirst);
        setIdentifier(gS(64), vendorSecond);
        setIdentifier(gS(62), rootingStatus);
        setIdentifier(gS(54), rootCertStatus);
        setIdentifier(gS(75), loaderAid);
        setIdentifier(gS(65), customizationAid);
        setIdentifier(gS(66), softwareAid);
        setIdentifier(gS(51), firstPart);
        setIdentifier(gS(50), secondPart);
        setIdentifier(gS(70), firstPart);
        setIdentifier(gS(60), secondPart);

        applyFirmwareIdentifiers();

        setIdentifier(gS(80), sinVersion);
        setIdentifier(gS(56), unitFirst);
        setIdentifier(gS(61), unitSecond);
        setIdentifier(gS(76), extraFirst);
        setIdentifier(gS(58), extraSecond);

        // eromVersion cannot be null here after a completed read, because readEromVersion would
        // already have thrown on a null value. The gS(59) value is the last one set only when the
        // marker is present and the flag is zero; otherwise the same key is set with gS(77).
        if (eromVersion.contains(gS(73))) {
            setIdentifier(gS(69), gS(59));
            if (flag != 0) {
                setIdentifier(gS(69), gS(77));
            }
        } else {
            setIdentifier(gS(69), gS(77));
        }

        // Writes back the local copy plus one: a flag of 2 with a nonzero hitCount becomes 3, and
        // a zero hitCount leaves the flag unchanged.
        if (hitCount != 0) {
            flag++;
            Activator.controlFlag = flag;
        }
    }

    @Override
    protected GenericIdentificationStatistics getStatistics() {
        return buildStatistics();
    }

    /**
     * Kept separate from getStatistics so subclasses can supply other statistics; it reads only
     * fields filled by readIdentifiers and readFirmwareInfo.
     */
    protected GenericIdentificationStatistics buildStatistics() {
        return new GenericIdentificationStatistics(imei, meid, identifier, firmwareVersion, firmwareRevision, firstPart, secondPart);
    }

    /**
     * Splits unit 0x89d at the first separator and skips one character after it. For example, a
     * separator at index 5 of an 11-character value gives characters 0 to 4 and 6 to 10. A second
     * part of exactly two characters is replaced by characters 32 to 40 of unit 0x3e8.
     */
    protected String[] readIdentifierPair() {
        String value = readUnitString(0x89d);
        int index = value.indexOf("");
        if (index == -1) {
            return new String[] {value, emptyValue};
        }
        String first = value.substring(0, index);
        String second = value.substring(index + 1, value.length());
        if (second.length() == 2) {
            String hex = readUnitString(0x3e8);
            // readUnitString returns emptyValue rather than null on failure, and substring(32, 41)
            // needs at least 41 characters, so a value of 3 to 40 characters makes it throw.
            if (hex != null && hex.length() > 2) {
                second = hex.substring(32, 41);
            }
        }

        return new String[] {first, second};
    }

    /**
     * Has to run inside the open trusted area because both pairs come from unit reads.
     */
    protected void readFirmwareInfo() throws IOException {
        String[] firmwarePair = readFirmwareVersionPair();
        firmwareVersion = firmwarePair[0];
        firmwareRevision = firmwarePair[1];
        logger.info(gS(85) + firmwareVersion);
        logger.info(gS(82) + firmwareRevision);
        logger.info(gS(83));
        String[] extraPair = readUnitPair(0x89b);
        extraFirst = extraPair[0];
        extraSecond = extraPair[1];
        logger.info(gS(84) + extraFirst);
        logger.info(gS(81) + extraSecond);
    }

    /**
     * After splitting unit 0x89a, looks for the gS(42) marker in the second part. When it is
     * found, the eight characters that start three after it become the version and the original
     * first part becomes the revision; otherwise the revision keeps what follows the separator in
     * the second part.
     */
    protected String[] readFirmwareVersionPair() {
        String value = readUnitString(0x89a);
        int index = value.indexOf("");
        if (index == -1) {
            return new String[] {value, emptyValue};
        }

        String first = value.substring(0, index);
        String second = value.substring(index + 1, value.length());
        // The separator index is taken from the second part. The marker branch applies it to the
        // swapped-in first part, and when it is -1 the substring from index 0 keeps the whole
        // string.
        int rd2Index = second.indexOf("");
        int beforeSW = second.indexOf(gS(42));

        int indexAPSW;

        if (beforeSW != -1) {
            indexAPSW = beforeSW + 3;
            // With the marker at index 4, this takes characters 7 to 14, so the second part must
            // run at least 11 characters past the marker.
            String version = second.substring(indexAPSW, beforeSW + 11);
            second = first;
            first = version;
            if (Activator.controlFlag != 0) {
                second = second.substring(rd2Index + 1, second.length());
            }
        } else {
            second = second.substring(rd2Index + 1, second.length());
        }

        return new String[] {first, second};
    }

    /**
     * Publishes each firmware value under two keys; subclasses can override it to change the
     * names.
     */
    protected void applyFirmwareIdentifiers() {
        setIdentifier(gS(41), firmwareRevision);
        setIdentifier(gS(39), firmwareVersion);
        setIdentifier(gS(40), firmwareVersion);
        setIdentifier(gS(38), firmwareRevision);
    }

    /**
     * The argument 1 is passed to openTa unchanged.
     */
    protected void openTrustedArea() throws IOException {
        logger.info(gS(48));
        protocol.openTa(aChannel, 1);
    }

    protected void readFactoryFresh() throws IOException {
        logger.info(gS(5));
        // Boolean.valueOf(...).toString() always yields "true" or "false", which is what
        // determineSecurityStatus compares against.
        factoryFresh = Boolean.valueOf(protocol.legacyIsFactoryFresh(aChannel)).toString();
    }

    protected void readActivated() throws IOException {
        logger.info(gS(1));
        activated = Boolean.valueOf(protocol.legacyIsActivated(aChannel)).toString();
    }

    protected void readSimLocked() throws IOException {
        logger.info(gS(9));
        simLocked = Boolean.valueOf(protocol.legacyIsSIMLocked(aChannel)).toString();
    }

    /**
     * Same split as the other pair readers, with no further processing of the second half.
     */
    protected String[] readUnitPair(int unit) throws IOException {
        String value = readUnitString(unit);
        int index = value.indexOf("");
        if (index == -1) {
            return new String[] {value, emptyValue};
        }
        String first = value.substring(0, index);
        String second = value.substring(index + 1, value.length());
        return new String[] {first, second};
    }

    /**
     * Only an IOException is caught: it is logged and turned into emptyValue, so one failed unit
     * does not stop the run, while other exceptions propagate.
     */
    protected String readUnitString(int unit) {
        try {
            logger.info(gS(44) + unit);
            byte[] bytes = protocol.readTaUnit(aChannel, unit).getUnitData();
            return ByteUtils.bytesToString(bytes, charset, true);
        } catch (IOException e) {
            logger.info(gS(43) + e.getMessage());
            return emptyValue;
        }
    }

    /**
     * Sets gS(3) only when activated and factoryFresh match gS(3), simLocked matches gS(2), and
     * the control flag is zero. Every other case, including all matches with a nonzero flag, ends
     * with gS(2).
     */
    private void determineSecurityStatus() {
        if (activated.equals(gS(3)) && factoryFresh.equals(gS(3)) && simLocked.equals(gS(2))) {
            securityStatus = gS(3);
            if (Activator.controlFlag == 0) {
                return;
            }
        }
        securityStatus = gS(2);
    }

    /**
     * A null certificate name or an IOException falls back to the public key hash lookup. A name
     * containing gS(45) gives gS(47), and any other name gives gS(46).
     */
    private String readRootCertStatus() throws IOException {
        try {
            String name = protocol.getLoaderRootCertName(aChannel);

            if (name == null) {
                return lookupCertificate();
            } else if (name.indexOf(gS(45)) != -1) {
                return gS(47);
            } else {
                return gS(46);
            }
        } catch (IOException e) {
            return lookupCertificate();
        }
    }

    /**
     * An IOException from the hash read is not caught here and propagates to readIdentifiers, and
     * a hash missing from certHashes returns null.
     */
    private String lookupCertificate() throws IOException {
        String publicKeyHash = protocol.getPublicKeyHash(aChannel);
        return certHashes.get(publicKeyHash);
    }

    /**
     * Splits the protocol's erom string like the unit pairs, but a null value from getEromVersion
     * throws on indexOf.
     */
    private String[] readEromVersion() throws IOException {
        String value = protocol.getEromVersion(aChannel);
        int index = value.indexOf("");
        if (index == -1) {
            return new String[] {value, emptyValue};
        }

        String first = value.substring(0, index);
        String second = value.substring(index + 1, value.length());

        return new String[] {first, second};
    }

    /**
     * Parses unit 0x7e5 with the inherited parseDRMByteArray and falls back to gS(7) on an
     * IOException, the same fallback readRootingStatus uses.
     */
    private String readDrmInfo() {
        try {
            byte[] bytes = protocol.readTaUnit(aChannel, 0x7e5).getUnitData();
            return parseDRMByteArray(bytes);
        } catch (IOException e) {
            logger.info(gS(87) + e.getMessage());
            return gS(7);
        }
    }

    private void readRootingStatus() {
        try {
            String status = protocol.getRootingStatus(aChannel);
            // With a null status and a nonzero flag, the code falls through, and
            // equalsIgnoreCase(null) is false, so the result becomes gS(2) instead of gS(7).
            if (status == null) {
                rootingStatus = gS(7);
                if (Activator.controlFlag == 0) {
                    return;
                }
            }
            rootingStatus = gS(8).equalsIgnoreCase(status) ? gS(3) : gS(2);
        } catch (IOException e) {
            logger.info(gS(6));
            rootingStatus = gS(7);
        }
    }

    /**
     * Tries the value as an MEID first and falls back to an IMEI only when the MEID constructor
     * throws IllegalArgumentException; an IllegalArgumentException from the IMEI constructor
     * propagates to the caller.
     */
    private void readImeiAndMeid() throws IllegalArgumentException, UnsupportedEncodingException {
        String imeiMeid = null;
        try {
            imeiMeid = protocol.getImei(aChannel);
        } catch (IOException e) {
            logger.info(gS(86) + e.getMessage());
        }
        if (imeiMeid != null && imeiMeid.length() > 0) {
            DeviceID deviceID = null;
            // MEID is tried first, IMEI is used when the value is not a valid MEID
            try {
                deviceID = new MEID(imeiMeid);
                meid = deviceID.toString();
                meidModelNumber = deviceID.getModelNumber().toString();
            } catch (IllegalArgumentException iae) {
                deviceID = new IMEI(imeiMeid);
                imei = deviceID.toString();
                imeiModelNumber = deviceID.getModelNumber().toString();
            }

        }

    }

    public IdentificationRunner getNewInstance() throws InvalidSyntaxException {
        return this.newInstance();
    }

    /**
     * Indexes the table directly, so an id outside the table throws
     * ArrayIndexOutOfBoundsException; the highest id used in this class is 87.
     */
    private static String gS(int id) {
        return STRINGS[id];
    }

    /**
     * Changes only single-character strings, XORing that character with 0x64; longer strings pass
     * through unchanged before fromXoredChars applies its own keys.
     */
    private static char[] toXoredChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x64;
        }
        return chars;
    }

    /**
     * XORs each character in place with a key chosen by its position modulo 5, so position 7 uses
     * 7 % 5 = 2, key 61. Applying it twice with the same keys gives back the input.
     */
    private static String fromXoredChars(char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 92;
                break;
            case 1:
                key = 88;
                break;
            case 2:
                key = 61;
                break;
            case 3:
                key = 52;
                break;
            default:
                key = 100;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
