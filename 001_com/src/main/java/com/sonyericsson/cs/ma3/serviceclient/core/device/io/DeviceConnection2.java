/*
 * Abstract base for every device connection: it keeps the URL and VID/PID location given at
 * construction and declares the full read/write contract that subclasses implement. Identity
 * strings are built lazily and then cached: the display name per instance from a settings
 * property, the qualified name from getHost and getMode, and one static name shared by all
 * connections from another property. Location details go through NativeHandler only once raw
 * location info has been set. The static initializer unmasks the text constants and property keys
 * once, before any instance can exist.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.io;

import com.sonyericsson.cs.common.utils.StringUtils;
import com.sonyericsson.cs.ma3.serviceclient.core.config.SettingsFile;
import com.sonyericsson.cs.ma3.serviceclient.core.device.NativeHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.device.VidPidKey;

import java.io.IOException;

public abstract class DeviceConnection2 {

	private String url = null;
	private VidPidKey location = null;
	private String qualifiedName = null;
	/**
	 * Static, so all connections and subclasses share one value; it is loaded on first use and
	 * reloaded on later calls only while the normalized property result is null.
	 */
	private static String cachedName = null;
	public static int branchGuard;
	private String locationInfo;
	private String displayName = null;
	
	/**
	 * Unlike the codes below, these are per-instance finals, so they are reached through an object
	 * rather than through the class.
	 */
	public final int CODE_NONE = -1;

	public final int CODE_READ = 0;

	public final int CODE_WRITE = 1;

	/**
	 * Subclasses use these as plain numbers: LocalDeviceConnection returns CODE_DEBUG (3) as its
	 * type and indexes its strings with CODE_INFO (0), and SessionDeviceConnection returns
	 * CODE_FLAG (5).
	 */
	public static final int CODE_INFO = 0;

	public static final int CODE_ERROR = 1;

	public static final int CODE_WARN = 2;

	public static final int CODE_DEBUG = 3;

	public static final int CODE_TRACE = 4;

	public static final int CODE_FLAG = 5;

	public static final int CODE_SIZE = 6;

	public static final int CODE_LIMIT = 7;

	public static final String TEXT_L;

	public static final String TEXT_M;

	public static final String TEXT_N;

	public static final String TEXT_O;

	public static final String TEXT_P;

	public static final String TEXT_Q;

	public static final String TEXT_R;

	public static final String TEXT_S;

	public static final String TEXT_T;

	private static final String[] strings;
	
	public static int flag;


	protected DeviceConnection2(String url, VidPidKey location) {
		this.url = url;
		this.location = location;
	}

	public String getUrl() {
		return url;
	}

	public VidPidKey getLocation() {
		return location;
	}

	protected static String getCachedName() {
		if (cachedName == null) {
			cachedName = StringUtils.normalize(SettingsFile.getProperty(strings[1]));
		}

		return cachedName;
	}

	public String getDisplayName() {
		// Passing null to setDisplayName makes the next call here reload the name from settings.
		if (displayName == null) {
			displayName = SettingsFile.getProperty(strings[0]);
		}

		return displayName;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}
	
	public abstract String getProtocol();

	public String getQualifiedName() {
		// Built once and never rebuilt, so a later change in getMode is not reflected; for
		// example, host "dev" with mode 2 gives "dev2".
		if (qualifiedName == null) {
			qualifiedName = getHost() + getMode();
		}
		return qualifiedName;
	}

	public abstract int getType();

	public abstract String getHost();

	public abstract boolean writeString(String command) throws IOException;

	public abstract boolean writeBytes(byte[] data) throws IOException;

	public abstract byte[] readBytes() throws IOException;

	public abstract boolean hasData() throws IOException;

	public abstract int readInt() throws IOException;

	public abstract boolean putInt(int command) throws IOException;

	public abstract int readShort() throws IOException;

	public abstract boolean writeBoolean(boolean flag) throws IOException;

	public abstract boolean writeBooleanAndInt(boolean flag, int value) throws IOException;

	public abstract boolean writeFlag(boolean disabled) throws IOException;

	public abstract boolean writeEnabled(boolean enabled) throws IOException;

	public abstract boolean writeVisible(boolean visible) throws IOException;

	public abstract boolean skip(int amount) throws IOException;

	public abstract boolean flush() throws IOException;

	public abstract String readString(int size) throws IOException;

	public abstract String readStringRange(int key, int value) throws IOException;

	public abstract boolean isOpen() throws IOException;

	public abstract boolean transfer(String id1, String id2, int value) throws IOException;

	public abstract byte[] readBytesAt(int size, long offset) throws IOException;

	public abstract byte[] readBlock(int size) throws IOException;

	public abstract boolean isEmpty() throws IOException;

	public abstract byte[] readRange(int key, int value) throws IOException;

	public abstract byte[] readRangeAt(int key, int value, long offset) throws IOException;

	public abstract int getSize() throws IOException;

	public abstract byte readByte() throws IOException;

	public abstract int readChar() throws IOException;

	public abstract int getMode();

	public abstract int getLength() throws IOException;

	public abstract int getBlockSize() throws IOException;

	public String getLocationInfo() {
		// Null and empty raw info both yield "" without calling NativeHandler; otherwise the
		// location's toString is joined directly to the raw info, so location must be non-null
		// here.
		if (locationInfo != null && locationInfo.length() != 0) {
			return NativeHandler.getInstance().getLocationInformation(location.toString() + "" + locationInfo);
		}
		return "";
	}

	public String getRawLocationInfo() {
		// Returns the value exactly as it was set, which may be null, unlike getLocationInfo.
		return locationInfo;
	}

	public void setLocationInfo(String locationInfo) {
		this.locationInfo = locationInfo;
	}

	// Strings are stored XOR-masked and unmasked at class load
	private static String decrypt(String text) {
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			// The key repeats every five characters, so index 5 uses the same key as index 0; XOR
			// is its own inverse, so running the same cycle again restores the input.
			switch (index % 5) {
				case 0:
					key = 46;
					break;
				case 1:
					key = 99;
					break;
				case 2:
					key = 89;
					break;
				case 3:
					key = 116;
					break;
				default:
					key = 12;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
	static {
		TEXT_R = decrypt("");
		TEXT_O = decrypt("");
		TEXT_N = decrypt("");
		TEXT_Q = decrypt("");
		TEXT_S = decrypt("");
		TEXT_P = decrypt("");
		TEXT_L = decrypt("");
		TEXT_T = decrypt("");
		TEXT_M = decrypt("");

		strings = new String[2];
		strings[0] = decrypt("");
		strings[1] = decrypt("");

		// This runs after the constants are assigned, leaving the shared name unloaded until
		// getCachedName is first called.
		cachedName = null;
	}
}
