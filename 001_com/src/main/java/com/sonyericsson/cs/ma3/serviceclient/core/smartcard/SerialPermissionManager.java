package com.sonyericsson.cs.ma3.serviceclient.core.smartcard;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.common.security.SimplePermissionCheckerInterface;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma.domain.product.SerialNumbers;

import java.util.Stack;
import java.util.Vector;

/**
 * Manager for serial card access.
 * The method {@link #getSerialNumber()} will throw a {@link ServiceCardSerial}
 * when a valid serial number was read.
 */
public class SerialPermissionManager {
	private static Logger2 logger = Log.getDefaultLogger();
	private static final String[] strings;

	/*
	 * Decodes the XOR-encoded string table.
	 */
	static {
		final String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		final String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			final char[] chars = encoded[n].toCharArray();
			int pos = 0;
			while (pos < chars.length) {
				final int key;
				switch (pos % 5) {
				case 0:
					key = 71;
					break;
				case 1:
					key = 71;
					break;
				case 2:
					key = 18;
					break;
				case 3:
					key = 12;
					break;
				default:
					key = 85;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			}
			decoded[n] = new String(chars).intern();
		}
		strings = decoded;
	}

	private SimplePermissionCheckerInterface permissionChecker = null;
	private boolean locked;
	private Stack owners;
	private static SerialPermissionManager instance = null;

	private SerialPermissionManager(SimplePermissionCheckerInterface permissionChecker) {
		this.permissionChecker = permissionChecker;
		locked = false;
		owners = new Stack();
	}
	
	/**
	 * Returns the only instance of the SerialPermissionManager.
	 *
	 * @param permissionChecker
	 * @return The instance.
	 */
	public static synchronized SerialPermissionManager getInstance(SimplePermissionCheckerInterface permissionChecker) {
		if (instance == null) {
			instance = new SerialPermissionManager(permissionChecker);
		}
		return instance;
	}
	
	/**
	 * 
	 * Get an instance with default naive permission checker.
	 * 
	 * @return Default implementation of SerialPermissionManager.
	 */
	public static SerialPermissionManager getDefaultInstance() {
		return getInstance(new NoPermissionChecker());
	}

	/**
	 * Acquire a lock for the serial manager. Will only block when the lock is taken
	 * by another thread. Each call has to have a matching call to
	 * {@link #release()}.
	 */
	public synchronized void acquire() {
		final Thread me = Thread.currentThread();
		/*
		 * In case of re-entrancy, the stack will be non-empty and
		 * the top should match the current thread.
		 */
		if (!owners.isEmpty() && me.equals(owners.peek())) {
			logger.logDebug(strings[1] + me.getName());
			owners.push(me);
			return;
		}
		while (locked) {
			try {
				wait();
			} catch (final InterruptedException e) {
				logger.logVerbose(IdConstants.SERIAL_LOCK_INTERRUPTED, strings[2], e);
			}
		}
		locked = true;
		logger.logDebug(strings[3] + me.getName());
		owners.push(me);
	}

	/**
	 * Release the lock for the serial manager. Calls should match the number
	 * of {@link #acquire()} calls. Unmatched calls will be ignored.
	 *
	 * @return true when a lock was indeed released.
	 */
	public synchronized boolean release() {
		if (owners.isEmpty()) {
			logger.logDebug(strings[6]);
			return false;
		}
		boolean isOwner = Thread.currentThread().equals(owners.peek());
		if (isOwner) {
			owners.pop();
		} else {
			logger.logDebug(strings[6]);
			return false;
		}
		if (owners.isEmpty()) {
			locked = false;
			final Thread me = Thread.currentThread();
			logger.logDebug(strings[7] + me.getName());
			notifyAll();
		} else {
			logger.logDebug(strings[5] + Thread.currentThread().getName());
			return false;
		}
		return true;
	}

	/**
	 * Check for a serial device.
	 *
	 * @return true when the native check reports 0
	 * @throws CardException when the native call fails
	 */
	private boolean hasSerialDevice() throws CardException {
		final int verificationNeeded = NativeCardApi.checkVerificationNeeded();
		if (verificationNeeded == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Send a command to the smartcard.
	 * The argument is parsed as a 16-bit number; it is ignored when
	 * {@link #hasSerialDevice()} is true.
	 * Responses are returned in {@link CardResult} POJO.
	 * 
	 * @param userAuthAnswer
	 * @return the card response as POJO
	 * @throws CardException
	 *             when an error during communication occurred
	 */
	public CardResult sendCommand(final String userAuthAnswer) throws CardException {
		final boolean serialDevice = hasSerialDevice();
		int answer = 0;
		if (!serialDevice) {
			answer = NativeCardApi.checkPin(hexToBytes(userAuthAnswer));
			if (answer != 0) {
				final int err = NativeCardApi.mapStatusCode(answer);
				if (err == -11) {
					return new CardResult(-2, 0,
							NativeCardApi.describeError(answer), 5);
				} else {
					return new CardResult(-1, 0, NativeCardApi.describeError(answer), err);
				}
			} else {
				answer = NativeCardApi.checkKeyLimitStatus();
			}
		} else {
			answer = NativeCardApi.checkKeyLimitStatus();
		}
		if (answer < 0) {
			return new CardResult(-2, answer, NativeCardApi.describeError(answer), 5);
		}
		return new CardResult(0, answer, NativeCardApi.describeError(0), 5);
	}

	private static byte[] hexToBytes(final String ascii) {
		int value = Integer.decode(strings[14] + ascii).intValue();
		final byte[] byteValue = new byte[2];
		byteValue[1] = (byte)(value & 0xFF);
		byteValue[0] = (byte)((value >> 8) & 0xFF);
		return byteValue;
	}

	/**
	 * Read serial number from the card.
	 *
	 * @return the serial number when read, or null without permission
	 * @throws CardException in case a failure occurred
	 * @throws ServiceCardSerial when the serial number is valid
	 */
	public String getSerialNumber() throws CardException, ServiceCardSerial {
		if (!permissionChecker.hasPermission()) {
			return null;
		}
		final String serialNumber = NativeCardApi.readSerialNumber();
		logger.logDebug(strings[4] + serialNumber);
		if (SerialNumbers.isValid(serialNumber)) {
			throw new ServiceCardSerial(serialNumber);
		} else {
			return serialNumber;
		}
	}

	/**
	 * Check for the lock.
	 *
	 * @return true if locked
	 */
	public boolean isLocked() {
		return locked;
	}

	/**
	 * Check for the presence of a smartcard.
	 *
	 * @return true if a serial number was read.
	 * @throws ServiceCardSerial when a valid serial number was read
	 */
	public boolean isSerialPresent() throws ServiceCardSerial {
		try {
			return getSerialNumber() != null ? true : false;
		} catch (final CardException e) {
			logger.logVerbose(IdConstants.SERIAL_READ_FAILED, strings[0], e);
			return false;
		}
	}

	/**
	 * Lists the slot key ids reported by the card.
	 *
	 * @return array of slot keys
	 * @throws CardException
	 */
	public Integer[] listSlots() throws CardException {
		if (!permissionChecker.hasPermission()) {
			return new Integer[0];
		}
		final Vector v = new Vector();
		byte i = 0;
		do {
			final int slot = NativeCardApi.getInternalSlotKeyId(i++);
			if (slot > 0) {
				logger.logVerbose(strings[12] + slot);
				v.addElement(new Integer(slot));
			}
			if (slot == -2702) {
				logger.logVerbose(strings[11]);
				continue;
			}
			if (slot == -4110) {
				logger.logDebug(strings[9]);
				logger.logDebug(strings[10] + v.size());
				return (Integer[])v.toArray(new Integer[v.size()]);
			}
			if (slot == -4) {
				logger.logDebug(strings[8]);
				logger.logDebug(strings[10] + v.size());
				return (Integer[])v.toArray(new Integer[v.size()]);
			}
			if (slot > 0) {
				continue;
			}
			logger.logDebug(strings[13] + slot);
			return null;
		} while (true);
	}
}
