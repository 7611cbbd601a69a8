/*
 * Sends one command, or a batch of commands, to the connected device and optionally stores the
 * reply under a key. The execute method splits its argument string. A batch is split on
 * defaultText and each piece goes back through execute. A single command is split on separator and
 * built into a header, a four-byte length and data, then sent and received through a
 * ScriptTransport. The static callCount is shared by all instances. When it is nonzero, execute
 * only validates the last argument and sends nothing.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.platform.emmscript.general.sync;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.utils.StringUtils;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.ByteUtils;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformScriptExecutor;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.ScriptTransport;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.platform.emmscript.general.AbstractEmmScript;

/**
 * This scriptMethod implements the Emma command.
 */
public class GeneralEmmCommandMethod extends AbstractEmmScript {

	/*
	 *  Second step of decoding the strings used in the static initializers.
	 */
	private static String fromCharArrayObfuscatedArary(char[] chars) {
		// Each character is XORed in place with one of five fixed keys, picked by its position
		// modulo 5, so the key pattern repeats every five characters. The result is interned, so
		// equal decoded strings share one instance.
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 76;
				break;
			case 1:
				key = 53;
				break;
			case 2:
				key = 11;
				break;
			case 3:
				key = 47;
				break;
			default:
				key = 43;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/*
	 *  First step of decoding the strings used in the static initializers.
	 */
	private static char[] toCharArrayObfuscatedArary(String s) {
		// Only a one-character input gets this extra XOR, so its single character is XORed twice
		// in total; longer inputs pass through unchanged.
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x2B;
		}
		return chars;
	}

	/**
	 * METHOD NAME
	 */
	public static final String methodName = fromCharArrayObfuscatedArary(toCharArrayObfuscatedArary(""));

	public static int branchFlag;

	/**
	 * Current sequence number of the method.
	 */
	public static int callCount = 0;
	/**
	 * Log text fragments picked by index in execute: index 6 follows the prefix on every log line
	 * of a call, and index 7 marks an overall failure.
	 */
	private final static String[] messages = {
	// 0
	fromCharArrayObfuscatedArary(toCharArrayObfuscatedArary("")),
	// 1
	fromCharArrayObfuscatedArary(toCharArrayObfuscatedArary("")),
	// 2
	fromCharArrayObfuscatedArary(toCharArrayObfuscatedArary("")),
	// 3
	fromCharArrayObfuscatedArary(toCharArrayObfuscatedArary("")),
	// 4
	fromCharArrayObfuscatedArary(toCharArrayObfuscatedArary("")),
	// 5
	fromCharArrayObfuscatedArary(toCharArrayObfuscatedArary("")),
	// 6
	fromCharArrayObfuscatedArary(toCharArrayObfuscatedArary("")),
	// 7
	fromCharArrayObfuscatedArary(toCharArrayObfuscatedArary("")) };
	private static Logger2 log = Log.getDefaultLogger();
	private static String logPrefix10 = fromCharArrayObfuscatedArary(toCharArrayObfuscatedArary(""));

	/**
	 * All settings go unchanged to the superclass, together with methodName.
	 */
	public GeneralEmmCommandMethod(PlatformScriptExecutor aSource, DeviceConnection2 aDeviceConnection, int aTimeout,
			int aRetries, int aMaxLength, int aBlockSize, int aProtocol, int aTransport) {
		super(methodName, aSource, aDeviceConnection, aTimeout, aRetries, aMaxLength, aBlockSize, aProtocol, aTransport);
	}

	/**
	 * 
	 * @param aArguments
	 *            String containing the arguments
	 * @param aTag
	 *            the unique tag
	 * @return true if the command succeeded
	 */
	@Override
	public boolean execute(String aArguments, TagProvider aTag) throws PlatformException {
		// Snapshot of the shared static counter; a nonzero value means an earlier call in debug
		// mode advanced it.
		int sequenceCall = callCount;
		String logPrefix1 = logPrefix10 + messages[6];
		boolean mStatus = true;
		String divider = this.defaultText;

		if (sequenceCall != 0) {
			// Non-zero sequence: only the last argument is checked
			String[] arguments = StringUtils.tokenize(aArguments, divider);
			// The isHex answer is the whole result; nothing is sent to the device on this path.
			boolean result = isHex(arguments[arguments.length - 1]);
			if (Log.debugMode) {
				sequenceCall++;
				callCount = sequenceCall;
			}
			return result;
		}

		// A batch runs each piece as its own command, and the loop stops at the first failure, so
		// later pieces are never sent.
		if (aArguments.indexOf(divider) != -1) {
			String[] cycleArguments = StringUtils.tokenize(aArguments, this.defaultText);

			for (int sequence = 0; sequence < cycleArguments.length && mStatus; sequence++) {

				boolean ret = execute(cycleArguments[sequence], aTag);
				mStatus = ret;
			}
		} else {
			divider = separator;

			String[] arguments = StringUtils.tokenize(aArguments, divider);
			// At least four arguments are required: the first two form the request header, data
			// starts at the fourth, and the last argument is a value or the reply key.
			if (arguments.length < 4) {
				log.logDebug(IdConstants.TOO_FEW_ARGUMENTS, logPrefix1 + messages[2] + arguments.length + messages[4] + methodName, aTag);
				throw new PlatformException(logPrefix1 + messages[2] + arguments.length + messages[4] + methodName);
			}
			boolean responseNeeded = false;
			String responseDestination = arguments[arguments.length - 1];

			// The last argument is either a value or the key under which the reply is stored
			if (!isHex(responseDestination) && !isInteger(responseDestination) && !checkStore(responseDestination)) {
				if (checkStore(responseDestination) && checkStore(getPrefix(responseDestination))) {
					// already stored, nothing to prepare
				} else if (storeBytes(responseDestination, new byte[] {})) {
					responseNeeded = true;
				} else {
					log.logDebug(IdConstants.INVALID_RESPONSE_KEY, logPrefix1 + messages[1] + responseDestination, aTag);
					mStatus = false;
				}
			}

			if (mStatus) {

				byte[] request = ByteUtils.concat(parseBytes(arguments[0], 1, true, aTag),
						parseBytes(arguments[1], 2, true, aTag));
				byte[] data = null;

				// Example: five arguments with a reply key give data from arguments[3] only, while
				// without a key arguments[3] and arguments[4] are both data.
				int startIndex = 3;
				int stopIndex = arguments.length - 1;
				if (responseNeeded) {
					stopIndex = arguments.length - 2;
				}

				for (int index = startIndex; index <= stopIndex; index++) {
					data = ByteUtils.concat(data, parseByteValue(arguments[index], aTag));
				}

				try {

					int maxLength = getMaxLength();

					/* wait up to 120 seconds for the response */
					int timeoutFor1 = 120000;
					// With exactly four arguments and a reply key, no data is gathered and data
					// stays null, so reading its length throws, and the catch below turns that
					// into a failure.
					byte[] message = ByteUtils.concat(ByteUtils.concat(request, com.sonyericsson.cs.common.utils.ByteUtils.intToBytes(data.length, 4, true)),
							data);
					ScriptTransport stt = new ScriptTransport(getTimeout(), getRetryCount(), aTag);

					stt.setRequest(0x20, message, false, 1, 1);

					stt.send(stt.getRequest(), getDevice(), true, 120000, maxLength);

					// Send and receive both wait a fixed 120000 ms rather than getTimeout().
					stt.receive(getDevice(), timeoutFor1, aTag);

					if (responseNeeded) {
						boolean result = storeBytes(responseDestination, stt.getResponse());
						if (!result) {
							log.logDebug(IdConstants.RESPONSE_NOT_STORED, logPrefix1 + messages[5] + responseDestination, aTag);
							// Returning here skips the failure log and the counter update at the
							// end.
							return false;
						}
					} else {
						// Without a reply key the response is not kept; finish is handed message 3
						// instead.
						stt.finish(messages[3]);
					}

				} catch (Exception e) {
					// Any exception from building, sending, receiving or storing is logged and
					// becomes a false result instead of propagating.
					log.logDebug(IdConstants.COMMAND_FAILED, logPrefix1 + messages[0], e, aTag);
					mStatus = false;
				}
			}
		}

		if (!mStatus) {
			log.logDebug(logPrefix1 + messages[7], aTag);
		}

		// The counter advances only in debug mode; once it is nonzero, later calls, including the
		// remaining batch pieces, take the check-only branch at the top.
		if (Log.debugMode) {
			sequenceCall++;
			callCount = sequenceCall;
		}
		return mStatus;
	}
}
