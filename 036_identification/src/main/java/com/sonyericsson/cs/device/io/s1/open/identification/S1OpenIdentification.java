/*
 * Reads a phone's identity through an S1 protocol service and publishes it as named identifier
 * values. The constructor gets the protocol from the OSGi service registry. readIdentifiers then
 * reads the IMEI or MEID, opens the trusted area and reads TA units and protocol queries into
 * instance fields. It turns three boolean reads into a lock status and closes the trusted area.
 * setIdentifiers and buildStatistics copy those fields out, so they carry real values only after
 * readIdentifiers has run. Labels and log texts come from stringTable, which is built once at
 * class load by passing each entry through toXorChars and then fromXorChars.
 */
package com.sonyericsson.cs.device.io.s1.open.identification;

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

public class S1OpenIdentification extends GenericIdentification {
	private static LoggerInterface logger = LoggingHandler.createLogger();
	private static final Charset charset = StandardCharset.UTF_8_CHARSET;
	protected static final String EMPTY = "";
	protected S1Protocol protocol;
	protected String imei;
	protected String meid;
	protected String identifier;
	protected String primaryVersion;
	protected String secondaryVersion;
	protected String factoryFresh;
	protected String simLocked;
	protected String activated;
	protected String productCode;
	protected String regionCode;
	/**
	 * Never read from the device; updateLockStatus derives it from the activated, factoryFresh and
	 * simLocked fields.
	 */
	private String lockStatus;
	private String bootVersion;
	private String bootRevision;
	private String radioVersion;
	private String radioRevision;
	private String eromVersion;
	private String eromRevision;

	private String imeiModel;
	private String meidModel;
	private String rootingStatus;
	private String rootCertType;
	private String loaderAid;
	private String softwareAid;
	private String customizationAid;
	private String sinVersion;
	private String drmValue;
	private String mainVersion;
	private String mainRevision;
	private String subVersion;
	private String subRevision;
	/**
	 * Maps a public key hash reported by the device to a root certificate type. lookupRootCertType
	 * uses it when the loader's root certificate name cannot be read. It is static and filled once
	 * in the static block.
	 */
	private static HashMap<String, String> rootCertByKeyHash = new HashMap<>();

	public static int restartCount;

	/**
	 * Call sites use these indices directly, so reordering or removing entries changes which label
	 * or message each one gets. It is declared above the static block so that it is fully built
	 * when that block reads stringTable[1] and stringTable[2].
	 */
	private static final String[] stringTable = {
			/* 0 */
			fromXorChars(toXorChars("")),
			/* 1 */
			fromXorChars(toXorChars("")),
			/* 2 */
			fromXorChars(toXorChars("")),
			/* 3 */
			fromXorChars(toXorChars("")),
			/* 4 */
			fromXorChars(toXorChars("")),
			/* 5 */
			fromXorChars(toXorChars("")),
			/* 6 */
			fromXorChars(toXorChars("")),
			/* 7 */
			fromXorChars(toXorChars("")),
			/* 8 */
			fromXorChars(toXorChars("")),
			/* 9 */
			fromXorChars(toXorChars("")),
			/* 10 */
			fromXorChars(toXorChars("")),
			/* 11 */
			fromXorChars(toXorChars("")),
			/* 12 */
			fromXorChars(toXorChars("")),
			/* 13 */
			fromXorChars(toXorChars("")),
			/* 14 */
			fromXorChars(toXorChars("")),
			/* 15 */
			fromXorChars(toXorChars("")),
			/* 16 */
			fromXorChars(toXorChars("")),
			/* 17 */
			fromXorChars(toXorChars("")),
			/* 18 */
			fromXorChars(toXorChars("")),
			/* 19 */
			fromXorChars(toXorChars("")),
			/* 20 */
			fromXorChars(toXorChars("")),
			/* 21 */
			fromXorChars(toXorChars("")),
			/* 22 */
			fromXorChars(toXorChars("")),
			/* 23 */
			fromXorChars(toXorChars("")),
			/* 24 */
			fromXorChars(toXorChars("")),
			/* 25 */
			fromXorChars(toXorChars("")),
			/* 26 */
			fromXorChars(toXorChars("")),
			/* 27 */
			fromXorChars(toXorChars("")),
			/* 28 */
			fromXorChars(toXorChars("")),
			/* 29 */
			fromXorChars(toXorChars("")),
			/* 30 */
			fromXorChars(toXorChars("")),
			/* 31 */
			fromXorChars(toXorChars("")),
			/* 32 */
			fromXorChars(toXorChars("")),
			/* 33 */
			fromXorChars(toXorChars("")),
			/* 34 */
			fromXorChars(toXorChars("")),
			/* 35 */
			fromXorChars(toXorChars("")),
			/* 36 */
			fromXorChars(toXorChars("")),
			/* 37 */
			fromXorChars(toXorChars("")),
			/* 38 */
			fromXorChars(toXorChars("")),
			/* 39 */
			fromXorChars(toXorChars("")),
			/* 40 */
			fromXorChars(toXorChars("")),
			/* 41 */
			fromXorChars(toXorChars("")),
			/* 42 */
			fromXorChars(toXorChars("")),
			/* 43 */
			fromXorChars(toXorChars("")),
			/* 44 */
			fromXorChars(toXorChars("")),
			/* 45 */
			fromXorChars(toXorChars("")),
			/* 46 */
			fromXorChars(toXorChars("")),
			/* 47 */
			fromXorChars(toXorChars("")),
			/* 48 */
			fromXorChars(toXorChars("")),
			/* 49 */
			fromXorChars(toXorChars("")),
			/* 50 */
			fromXorChars(toXorChars("")),
			/* 51 */
			fromXorChars(toXorChars("")),
			/* 52 */
			fromXorChars(toXorChars("")),
			/* 53 */
			fromXorChars(toXorChars("")),
			/* 54 */
			fromXorChars(toXorChars("")),
			/* 55 */
			fromXorChars(toXorChars("")),
			/* 56 */
			fromXorChars(toXorChars("")),
			/* 57 */
			fromXorChars(toXorChars("")),
			/* 58 */
			fromXorChars(toXorChars("")),
			/* 59 */
			fromXorChars(toXorChars("")),
			/* 60 */
			fromXorChars(toXorChars("")),
			/* 61 */
			fromXorChars(toXorChars("")),
			/* 62 */
			fromXorChars(toXorChars("")),
			/* 63 */
			fromXorChars(toXorChars("")),
			/* 64 */
			fromXorChars(toXorChars("")),
			/* 65 */
			fromXorChars(toXorChars("")),
			/* 66 */
			fromXorChars(toXorChars("")),
			/* 67 */
			fromXorChars(toXorChars("")),
			/* 68 */
			fromXorChars(toXorChars("")),
			/* 69 */
			fromXorChars(toXorChars("")),
			/* 70 */
			fromXorChars(toXorChars("")),
			/* 71 */
			fromXorChars(toXorChars("")),
			/* 72 */
			fromXorChars(toXorChars("")),
			/* 73 */
			fromXorChars(toXorChars("")),
			/* 74 */
			fromXorChars(toXorChars("")),
			/* 75 */
			fromXorChars(toXorChars("")),
			/* 76 */
			fromXorChars(toXorChars("")),
			/* 77 */
			fromXorChars(toXorChars("")),
			/* 78 */
			fromXorChars(toXorChars("")),
			/* 79 */
			fromXorChars(toXorChars("")),
			/* 80 */
			fromXorChars(toXorChars("")),
			/* 81 */
			fromXorChars(toXorChars("")),
			/* 82 */
			fromXorChars(toXorChars("")),
			/* 83 */
			fromXorChars(toXorChars("")),
			/* 84 */
			fromXorChars(toXorChars("")),
			/* 85 */
			fromXorChars(toXorChars(""))
	};

	static {
		// Keys must match the exact hash string returned by getPublicKeyHash. A hash with no entry
		// makes lookupRootCertType return null.
		rootCertByKeyHash.put(fromXorChars(toXorChars("")), fromXorChars(toXorChars("")));
		rootCertByKeyHash.put(fromXorChars(toXorChars("")), stringTable[1]);
		rootCertByKeyHash.put(fromXorChars(toXorChars("")), stringTable[2]);
		rootCertByKeyHash.put(fromXorChars(toXorChars("")), stringTable[2]);
	}

	public S1OpenIdentification() {
		// FrameworkUtil.getBundle returns null for a class not loaded from an OSGi bundle, so
		// construction only works inside a bundle.
		final BundleContext bc = FrameworkUtil.getBundle(this.getClass()).getBundleContext();
		// The cast assumes the service found under stringTable[50] is an S1Protocol; a service of
		// any other type fails here with ClassCastException.
		protocol = (S1Protocol) new ProtocolServiceUtility(bc).getProtocolService(stringTable[50]);
	}

	/**
	 * Each call gives an instance with its own fields and its own protocol lookup; only the static
	 * fields are shared between instances.
	 */
	public S1OpenIdentification createInstance() {
		return new S1OpenIdentification();
	}

	@Override
	public String getName() {
		return stringTable[46];
	}

	/**
	 * The order of the steps matters: IMEI first, then the trusted area is opened, then all TA
	 * reads and queries, then closeTa. Exceptions thrown by the uncaught calls end the method
	 * before closeTa.
	 */
	@Override
	protected void readIdentifiers(final IdentificationDeviceRestarter deviceRestarter) throws Exception {
		logger.info(stringTable[57]);


		// Runs before the trusted area is opened because it uses the getImei query, not a TA unit.
		readImeiIdentity();
		logger.info(stringTable[59] + imei);
		logger.info(stringTable[58] + meid);
		logger.info(stringTable[68] + imeiModel);
		logger.info(stringTable[63] + meidModel);


		// Must come before every readTaUnit call below, including those inside readSplitUnit and
		// readDrmValue.
		openTrustedArea();

		logger.info(stringTable[80]);
		identifier = readTaUnitString(2210);
		// The raw text of TA unit 2210 goes through getValidIdentifierValue before it is stored or
		// logged.
		identifier = getValidIdentifierValue(identifier);
		logger.info(stringTable[77] + identifier);

		final String[] primaryVersions = readPrimaryVersions();
		primaryVersion = primaryVersions[0];
		secondaryVersion = primaryVersions[1];
		logger.info(stringTable[79] + primaryVersion);
		logger.info(stringTable[72] + secondaryVersion);

		readMainAndSubVersions();

		// TA unit 2204 holds the boot version and revision as one string, which readSplitUnit
		// splits into two values.
		final String[] bootPair = readSplitUnit(2204);
		bootVersion = bootPair[0];
		bootRevision = bootPair[1];
		logger.info(stringTable[60] + bootVersion);
		logger.info(stringTable[62] + bootRevision);

		final String[] radioPair = readSplitUnit(2206);
		radioVersion = radioPair[0];
		radioRevision = radioPair[1];
		logger.info(stringTable[81] + radioVersion);
		logger.info(stringTable[66] + radioRevision);

		final String[] eromPair = readEromVersions();
		eromVersion = eromPair[0];
		eromRevision = eromPair[1];
		logger.info(stringTable[75] + eromVersion);
		logger.info(stringTable[83] + eromRevision);

		readRootingStatus();
		logger.info(stringTable[64] + rootingStatus);

		rootCertType = readRootCertType();
		logger.info(stringTable[78] + rootCertType);

		// These four protocol queries are not wrapped in try blocks, so an IOException from any of
		// them leaves readIdentifiers.
		loaderAid = protocol.getLoaderAid(aChannel);
		logger.info(stringTable[74] + loaderAid);

		softwareAid = protocol.getSoftwareAid(aChannel);
		logger.info(stringTable[56] + softwareAid);

		customizationAid = protocol.getCustomizationAid(aChannel);
		logger.info(stringTable[67] + customizationAid);

		sinVersion = protocol.getSinVersion(aChannel);
		logger.info(stringTable[69] + sinVersion);

		drmValue = readDrmValue();
		logger.info(stringTable[71] + drmValue);

		readFactoryFresh();
		logger.info(stringTable[82] + factoryFresh);

		readSimLocked();
		logger.info(stringTable[65] + simLocked);

		readActivated();
		logger.info(stringTable[61] + activated);

		// Must follow readFactoryFresh, readSimLocked and readActivated, because updateLockStatus
		// calls equals on all three fields and would throw NullPointerException if any of them
		// were still null.
		updateLockStatus();
		logger.info(stringTable[70] + lockStatus);

		logger.info(stringTable[76]);
		protocol.closeTa(aChannel);

		logger.info(stringTable[73]);
		if (Activator.controlFlag != 0) {
			restartCount++;
		}
	}

	@Override
	protected void setIdentifiers() {
		// Each field is published under a fixed label from stringTable. A null field is passed as
		// it is; for example, imei and imeiModel stay null when the device reports an MEID.
		setIdentifier(stringTable[26], imeiModel);
		setIdentifier(stringTable[36], meidModel);
		setIdentifier(stringTable[17], imei);
		setIdentifier(stringTable[40], meid);
		setIdentifier(stringTable[33], identifier);
		setIdentifier(stringTable[28], eromVersion);
		setIdentifier(stringTable[39], eromRevision);
		setIdentifier(stringTable[32], drmValue);
		setIdentifier(stringTable[30], factoryFresh);
		setIdentifier(stringTable[15], lockStatus);
		setIdentifier(stringTable[16], simLocked);
		setIdentifier(stringTable[14], activated);
		setIdentifier(stringTable[38], radioVersion);
		setIdentifier(stringTable[41], radioRevision);
		setIdentifier(stringTable[23], rootingStatus);
		setIdentifier(stringTable[25], rootCertType);
		setIdentifier(stringTable[29], loaderAid);
		setIdentifier(stringTable[34], customizationAid);
		setIdentifier(stringTable[24], softwareAid);
		// primaryVersion and secondaryVersion are each published twice, under two different
		// labels.
		setIdentifier(stringTable[27], primaryVersion);
		setIdentifier(stringTable[22], secondaryVersion);
		setIdentifier(stringTable[19], primaryVersion);
		setIdentifier(stringTable[18], secondaryVersion);
		setSecondaryIdentifiers();
		setIdentifier(stringTable[31], sinVersion);
		setIdentifier(stringTable[20], bootVersion);
		setIdentifier(stringTable[21], bootRevision);

		// The value here is a table constant, not something read from the device.
		setIdentifier(stringTable[37], stringTable[35]);

		if (restartCount != 0) {
			Activator.controlFlag++;
		}
	}

	@Override
	protected GenericIdentificationStatistics getStatistics() {
		return buildStatistics();
	}

	/**
	 * Reads the fields at call time, so statistics built before readIdentifiers carry nulls. It is
	 * protected so a subclass can supply different statistics.
	 */
	protected GenericIdentificationStatistics buildStatistics() {
		return new GenericIdentificationStatistics(imei, meid, identifier, mainVersion, mainRevision, primaryVersion, secondaryVersion);
	}

	/**
	 * Protected so a subclass can read the primary and secondary versions from a source other than
	 * TA unit 2205.
	 */
	protected String[] readPrimaryVersions() throws IOException {
		return readSplitUnit(2205);
	}

	protected void readMainAndSubVersions() throws IOException {
		logger.info(stringTable[51]);
		String[] mainVersions = readSplitUnit(2221);
		mainVersion = mainVersions[0];
		mainRevision = mainVersions[1];
		logger.info(stringTable[52] + mainVersion);
		logger.info(stringTable[54] + mainRevision);

		// TA unit 2202 is the same unit that readBootVersions reads.
		String[] subVersions = readSplitUnit(2202);
		subVersion = subVersions[0];
		subRevision = subVersions[1];
		logger.info(stringTable[55] + subVersion);
		logger.info(stringTable[53] + subRevision);
	}

	protected String[] readBootVersions() throws IOException {
		return readSplitUnit(2202);
	}

	protected void setSecondaryIdentifiers() {
		setIdentifier(stringTable[4], mainVersion);
		setIdentifier(stringTable[3], mainRevision);
		setIdentifier(stringTable[7], subVersion);
		setIdentifier(stringTable[6], subRevision);
		// mainRevision is published twice, under stringTable[3] and under stringTable[5].
		setIdentifier(stringTable[5], mainRevision);
	}

	protected void openTrustedArea() throws IOException {
		protocol.openTa(aChannel, 2);
	}

	/**
	 * A failed query is logged and counts as false. The field always ends up holding Boolean's
	 * text form, "true" or "false", which updateLockStatus later compares.
	 */
	protected void readFactoryFresh() throws IOException {
		boolean factFresh = false;
		try {
			logger.info(stringTable[42]);
			factFresh = protocol.legacyIsFactoryFresh(aChannel);
		} catch (IOException e) {
			logger.info(stringTable[43] + e);
		}
		factoryFresh = Boolean.valueOf(factFresh).toString();
	}

	protected void readActivated() throws IOException {
		boolean activated = false;
		try {
			logger.info(stringTable[45]);
			activated = protocol.legacyIsActivated(aChannel);
		} catch (IOException e) {
			logger.info(stringTable[44] + e);
		}
		this.activated = Boolean.valueOf(activated).toString();
	}

	/**
	 * Unlike the other two flags, a failed query defaults to true here, so an unreadable state is
	 * recorded as SIM locked.
	 */
	protected void readSimLocked() throws IOException {
		boolean simLocked = true;
		try {
			logger.info(stringTable[48]);
			simLocked = protocol.legacyIsSIMLocked(aChannel);
		} catch (IOException e) {
			logger.info(stringTable[49] + e);
		}
		this.simLocked = Boolean.valueOf(simLocked).toString();
	}

	/**
	 * Splits at the first index of the separator. The text before that index becomes the first
	 * value, and the text from one past that index to the end becomes the second. For a
	 * 10-character string with the separator found at index 4, characters 0 to 3 and 5 to 9 are
	 * returned, and character 4 is dropped. If the separator is not found, the whole string and
	 * EMPTY are returned.
	 */
	protected String[] readSplitUnit(final int unitAddress) throws IOException {
		final String storedString = readTaUnitString(unitAddress);
		final int splitIndex = storedString.indexOf(EMPTY);
		if (splitIndex == -1) {
			return new String[]{storedString, EMPTY};
		}
		final String valueOne = storedString.substring(0, splitIndex);
		final String valueTwo = storedString.substring(splitIndex + 1, storedString.length());

		return new String[]{valueOne, valueTwo};
	}

	/**
	 * A read failure never throws: the IOException is logged and EMPTY is returned. Callers
	 * therefore cannot tell a failed read from a unit whose text equals EMPTY.
	 */
	protected String readTaUnitString(final int taAddress) {
		try {
			logger.info(stringTable[8] + taAddress);
			return ByteUtils.bytesToString(protocol.readTaUnit(aChannel, taAddress).getUnitData(), charset, true);
		} catch (final IOException e) {
			logger.info(stringTable[9] + e.getMessage());
			return EMPTY;
		}
	}

	private void updateLockStatus() {
		// All three conditions must hold for the first status; any other mix of flags leaves the
		// second.
		if (this.activated.equals(stringTable[11]) && this.factoryFresh.equals(stringTable[11]) && this.simLocked.equals(stringTable[10])) {
			this.lockStatus = stringTable[11];
			if (Activator.controlFlag == 0) {
				return;
			}
		}
		this.lockStatus = stringTable[10];
	}

	/**
	 * First tries the loader's root certificate name and maps it to one of two table values,
	 * depending on whether it contains stringTable[0]. A null name or an IOException falls back to
	 * matching the public key hash in rootCertByKeyHash. That fallback returns null when the hash
	 * is not in the map.
	 */
	private String readRootCertType() throws IOException {
		String default_root = "";
		try {
			default_root = protocol.getLoaderRootCertName(aChannel);
			if (default_root == null) {
				return lookupRootCertType();
			} else {
				return default_root.indexOf(stringTable[0]) != -1 ? stringTable[2] : stringTable[1];
			}
		} catch (IOException combinedException) {
			default_root = lookupRootCertType();
			return default_root;
		}
	}

	private String lookupRootCertType() throws IOException {
		String pubKeyHash = protocol.getPublicKeyHash(aChannel);
		return rootCertByKeyHash.get(pubKeyHash);
	}

	/**
	 * Splits the protocol's ERoM version string in the same way readSplitUnit splits a TA unit.
	 */
	private String[] readEromVersions() throws IOException {
		final String storedString = protocol.getEromVersion(aChannel);

		final int splitIndex = storedString.indexOf(EMPTY);
		if (splitIndex == -1) {
			return new String[]{storedString, EMPTY};
		}

		final String valueOne = storedString.substring(0, splitIndex);
		final String valueTwo = storedString.substring(splitIndex + 1, storedString.length());

		return new String[]{valueOne, valueTwo};
	}

	/**
	 * Reads TA unit 2021 and passes its raw bytes to parseDRMByteArray. On an IOException it
	 * returns the same fallback value, stringTable[13], that readRootingStatus uses when the
	 * rooting state is unknown.
	 */
	private String readDrmValue() {
		try {
			return parseDRMByteArray(protocol.readTaUnit(aChannel, 2021).getUnitData());
		} catch (IOException e) {
			logger.info(stringTable[12] + e.getMessage());
			return stringTable[13];
		}
	}

	private void readRootingStatus() {
		try {
			final String testStrings = protocol.getRootingStatus(aChannel);
			if (testStrings == null) {
				this.rootingStatus = stringTable[13];
				if (Activator.controlFlag == 0) {
					return;
				}
			}
			// The device's text is matched against stringTable[84] without regard to case, giving
			// one of two table values.
			this.rootingStatus = stringTable[84].equalsIgnoreCase(testStrings) ? stringTable[11] : stringTable[10];
		} catch (final IOException e) {
			logger.info(stringTable[85]);
			this.rootingStatus = stringTable[13];
		}
	}

	/**
	 * Sets either the MEID pair or the IMEI pair, never both. An IOException from getImei is
	 * logged and leaves both pairs null, and an empty result is treated the same way.
	 */
	private void readImeiIdentity() throws IllegalArgumentException, UnsupportedEncodingException {
		String imeiProtocol = null;
		try {
			imeiProtocol = protocol.getImei(aChannel);
		} catch (final IOException e) {
			logger.info(stringTable[47] + e.getMessage());
		}
		//Read MEID or IMEI
		if (imeiProtocol != null && imeiProtocol.length() > 0) {
			DeviceID deviceId = null;
			try {
				// MEID parsing is tried first. Only its IllegalArgumentException leads to the IMEI
				// attempt, and an IllegalArgumentException from IMEI propagates out of
				// readIdentifiers.
				deviceId = new MEID(imeiProtocol);
				meid = deviceId.toString();
				meidModel = deviceId.getModelNumber().toString();
			} catch (IllegalArgumentException e) {
				deviceId = new IMEI(imeiProtocol);
				imei = deviceId.toString();
				imeiModel = deviceId.getModelNumber().toString();
			}
		}
	}

	@Override
	public IdentificationRunner getNewInstance() throws InvalidSyntaxException {
		// Returns a new, unread instance rather than this one, so no fields or device state carry
		// over between runs.
		return createInstance();
	}

	// First step of decoding a string table entry: a single character is xored with 7.
	private static char[] toXorChars(String paramString) {
		// Only a one-character string is changed; a string of any other length, including an empty
		// one, is returned as its untouched char array. The loop returns on its first pass unless
		// the length is 1.
		String str = paramString;
		char[] arrayOfChar = str.toCharArray();
		do {
			if (arrayOfChar.length != 1) {
				return arrayOfChar;
			}
		} while (arrayOfChar.length == 0);
		arrayOfChar[0] ^= 0x7;
		return arrayOfChar;
	}


	// Second step of decoding: every character is xored with a five-value repeating key.
	private static String fromXorChars(char[] paramArrayOfChar) {
		// Changes the given array in place, and the key cycles by position: index 5 uses the same
		// key as index 0, index 6 the same as index 1, and so on. intern makes equal results share
		// one String instance.
		char[] arrayOfChar = paramArrayOfChar;
		int length = arrayOfChar.length;
		int index = 0;
		while (index < length) {
			int key;
			switch (index % 5) {
				case 0:
					key = 37;
					break;
				case 1:
					key = 118;
					break;
				case 2:
					key = 98;
					break;
				case 3:
					key = 20;
					break;
				default:
					key = 7;
					break;
			}
			arrayOfChar[index] = (char) (arrayOfChar[index] ^ key);
			index++;
		}
		return new String(arrayOfChar).intern();
	}


}
