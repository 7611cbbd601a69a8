/*
 * Runs a device handler script command: for one command word it registers a device handler, waits
 * for a device to be attached as the parent of the script's device, and records a numeric outcome.
 * doExecute calls waitForDevice, which registers a HandlerCallback with NativeHandler and then
 * waits on the script device and the attached device's thread within a time limit. selectDevice
 * and connectDevice, reached through the package-private static helpers, pick a pending
 * descriptor, build a device of the matching type and link it. The script device's max-retries
 * value is the shared outcome code: 0 is success, 3 is set when no device attached or connecting
 * failed, and 5 is set by waitForDevice. A static block builds the string table and the logger
 * before any command runs.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.standard;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.xml.runtimeconfig.VidPidData;
import com.sonyericsson.cs.ma3.client.script.ScriptParameters;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ConfigRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.config.events.ScriptEvents;
import com.sonyericsson.cs.ma3.serviceclient.core.device.NativeHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.device.descriptor.DeviceDescriptor;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.MISCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.AbstractDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.BluetoothDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.ChannelDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.ObjectListDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.common.BaseCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;

import java.util.ArrayList;

/**
 * Implementation of the device handler script command
 */
public class DeviceHandlerScript extends BaseCommand {
	public static final int STATE_INIT = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_WAIT = 2;
	public static final int STATE_RUNNING = 3;
	public static final int STATE_DONE = 4;
	public static final int STATE_FAILED = 5;

	private ScriptContext scriptContext;
	private AbstractDevice device;
	/** Serial device, when such is stated in the option parameters */
	private DeviceConnection2 serialDevice = null;
	/**
	 * Descriptors waiting for selectDevice; this class never adds to the list, and
	 * getPendingDevices hands out the live list rather than a copy.
	 */
	private ArrayList pendingDevices = new ArrayList();
	/**
	 * Set true by registerHandler and cleared by connectDevice, but only when the script device
	 * had no parent yet.
	 */
	private boolean handlerPending = false;
	/** Channel mode option from the script parameters */
	private String mode = null;
	private static Logger2 logger;

	@Override
	public boolean doExecute(final ScriptContext aScriptContext, final DataScriptRow aRow,
			final com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2 aIoHandler) {
		scriptContext = aScriptContext;
		ScriptParameters params = new ScriptParameters(aRow.aScriptRowParameters);
		ScriptEvents.logCommand(logger, this, params, aScriptContext);
		device = scriptContext.getDevice();
		boolean result = true;

		//Get the parameters
		String command = params.getCommand();
		// This local holds the device type passed to waitForDevice, while the field of the same
		// name keeps the channel mode that connectDevice reads.
		String mode = params.getDeviceType();
		String varbName = params.getVariableName();
		String retryString = params.getTimeout();
		this.mode = params.getMode();

		// Only this command word does any work; the four below are accepted without action, and
		// any other word fails as unknown.
		if (command.equals(strings[16])) {
			//Wait for the device to connect
			try {
				waitForDevice(mode, retryString);

				// A null parent after waiting means no device was attached within the time limit.
				AbstractDevice dev = device.getParent();
				if (dev == null) {
					ScriptEvents.logError(logger, IdConstants.NO_DEVICE_CONNECTED, this, strings[3], aScriptContext);

					if (!varbName.equals(strings[6])) {
						// The result variable gets the outcome code even on failure, unless its
						// name equals the table entry at index 6.
						aScriptContext.setVariable(varbName, (Object) Integer.toString(device.getMaxRetries()));
					}
					return false;
				}

				int maxRetries = device.getMaxRetries();
				logger.logDebug(strings[14] + maxRetries + strings[10], aScriptContext);

				if (!varbName.equals(strings[6])) {
					boolean setVar = aScriptContext.setVariable(varbName, (Object) Integer.toString(maxRetries));
					if (!setVar) {
						ScriptEvents.logError(logger, IdConstants.VARIABLE_NOT_SAVED, this, strings[1] + maxRetries + strings[5] + varbName
								+ strings[10], aScriptContext);
						result = false;
					}
				}

				//Any state other than 0 counts as a failure
				if (maxRetries != 0) {
					// Any nonzero code fails the command; a code other than 5 also resets the
					// serial channel first, so a code of 3 resets and then fails.
					if (maxRetries != 5) {
						if (serialDevice != null) {
							serialDevice.resetChannel(dev, 1, 1);
						}
					}
					result = false;
					ScriptEvents.logError(logger, IdConstants.DEVICE_STATE_ERROR, this, strings[11], aScriptContext);
				}

				//Stop the serial device as well, when one was created
				if (serialDevice != null) {
					serialDevice.stop();
				}

				//Stop the device handling
				dev.stop();
				device.setConnection(null);
				NativeHandler.getInstance().removeDeviceHandler();
			}
			catch (Exception ex) {
				result = false;
				ScriptEvents.logException(logger, IdConstants.WAIT_FOR_DEVICE_FAILED, this,
					strings[13] + mode + strings[12] + ex.getMessage(),
					ex, scriptContext);
				if (!varbName.equals(strings[6])) {
					// An exception while waiting is reported to the script as code 3.
					aScriptContext.setVariable(varbName, (Object) Integer.toString(3));
				}
			}
		}
		else if (command.equals(strings[4])) {
			//Nothing to do for this command

		}
		else if (command.equals(strings[8])) {
			//Nothing to do for this command

		}
		else if (command.equals(strings[9])) {
			//Nothing to do for this command

		}
		else if (command.equals(strings[15])) {
			//Nothing to do for this command

		}
		else {
			ScriptEvents.logError(logger, IdConstants.UNKNOWN_COMMAND, this, strings[7] + command
					+ strings[2], aScriptContext);
			result = false;
		}

		if (result) {
			ScriptEvents.logCommandSuccess(logger, this, aScriptContext);
		}
		return result;
	}

	private void waitForDevice(final String aDeviceMode, final String aRetryString) {
		// A null timeout leaves 0; a non-numeric one falls back to 180000 ms; zero or negative is
		// clamped to 0, which selects the branches that pass 0L.
		long retryInterval = 0L;
		long startTime = System.currentTimeMillis();
		if (aRetryString != null) {
			try {
				retryInterval = Long.parseLong(aRetryString);
			}
			catch (NumberFormatException e) {
				logger.logVerbose(IdConstants.INVALID_TIMEOUT, strings[0], scriptContext);
				retryInterval = 180000L;
			}
		}
		if (retryInterval < 1) {
			retryInterval = 0;
		}

		synchronized (device) {
			// registerHandler runs while holding the script device's monitor, the same object that
			// waitForNotify is called on next.
			registerHandler(aDeviceMode);
		}
		AbstractDevice dev = device.getParent();
		if (dev == null) {
			if (retryInterval <= 0) {
				device.waitForNotify(0L);
			}
			else {
				// Both waits share one budget measured from startTime; for a timeout of 60000
				// where 20000 ms pass before this point, the wait is 40000 ms, and no wait happens
				// once the budget is spent.
				long elapsed = System.currentTimeMillis() - startTime;
				long remainingTime = retryInterval - elapsed;
				if (remainingTime > 0) {
					device.waitForNotify(remainingTime);
				}
			}
			dev = device.getParent();
		}
		if (dev != null) {
			if (retryInterval <= 0) {
				dev.joinThread(0L);
			}
			else {
				long elapsed = System.currentTimeMillis() - startTime;
				long remainingTime = retryInterval - elapsed;
				if (remainingTime > 0) {
					dev.joinThread(remainingTime);
					// After the timed join the parent is read again; if it is still processing the
					// join continues with 0L, and otherwise a code of 3 is turned into 5.
					dev = device.getParent();
					boolean isRunning = dev.getStatusManager().isProcessing();
					if (isRunning) {
						dev.joinThread(0L);
					}
					else {
						dev = device;
						int maxRetries = dev.getMaxRetries();
						if (maxRetries == 3) {
							dev = device;
							dev.setMaxRetries(5);
						}
					}
				}
			}
			return;
		}
		// Reached only when no parent appeared, so the outcome code becomes 3.
		dev = device;
		dev.setMaxRetries(3);
	}

	private void connectDevice(final DeviceDescriptor aDescriptor) {
		try {
			// A device is created only when the script device has no parent yet, so a second call
			// after a successful link does nothing.
			AbstractDevice dev = device.getParent();
			if (dev == null) {
				handlerPending = false;

				AbstractDevice newDev = null;
				// Type codes other than 1, 4, 8 and 3 leave newDev null, so nothing is attached.
				switch (aDescriptor.getType()) {
					case 1:
						newDev = new ChannelDevice(aDescriptor.getId(), scriptContext);
						break;
					case 4:
						serialDevice = new DeviceConnection2(aDescriptor.getId(), aDescriptor.getPort(), scriptContext);
						// The channel mode is applied only when set and not equal to the table
						// entry at index 6; each of the two recognised modes picks a channel and a
						// matching configure call.
						if (mode != null && !mode.equals(strings[6])) {
							MISCommunicationChannel chan = (MISCommunicationChannel) serialDevice.getChannel();
							if (mode.equals(strings[19])) {
								serialDevice.setChannel(1, false);
								chan.configure(2, 0, 1);
							}
							else if (mode.equals(strings[20])) {
								serialDevice.setChannel(2, false);
								chan.configure(1, 0, 1);
							}
						}
						newDev = serialDevice;
						break;
					case 8:
						newDev = new ObjectListDevice(aDescriptor.getId(), scriptContext);
						break;
					case 3:
						newDev = new BluetoothDevice(aDescriptor.getId(), null, scriptContext);
						break;
				}

				//Attach the created device, if any
				if (newDev != null) {
					// The link goes both ways: the new device becomes the parent and the script
					// device becomes its next device.
					device.setParent(newDev);
					newDev.setNextDevice(device);
				}
			}
		}
		catch (Exception e) {
			logger.logDebug(IdConstants.DEVICE_CONNECT_FAILED, strings[17] + aDescriptor.getId()
					+ strings[18] + e.getMessage(), e, scriptContext);
			// A failed connection is recorded as code 3 on the script device.
			device.setMaxRetries(3);
		}
		finally {
			// wakeUp runs on every exit, whether a device was built, none matched, or an exception
			// occurred.
			device.wakeUp();
		}
	}

	private void registerHandler(final String aDeviceMode) {
		handlerPending = true;
		NativeHandler.getInstance().setDeviceHandler(new HandlerCallback(this, aDeviceMode), scriptContext);
	}

	private boolean isMatchingDevice(final String aDevType, final DeviceDescriptor aDeviceDescriptor) {
		boolean matchingDevice = false;
		// A match needs the same type code and a registry entry for the USB id that reports update
		// service support; an unknown USB id gives false.
		if (aDeviceDescriptor.getType() == AbstractDevice.toTypeCode(aDevType)) {
			VidPidData data = ConfigRegistry.getInstance().getDeviceRegistry().getData(aDeviceDescriptor.getUsbId());
			if (data == null) {
				return false;
			}
			return data.isUpdateServiceSupported();
		}
		return matchingDevice;
	}

	private void selectDevice() {
		DeviceDescriptor foundDescriptor = null;
		// The first type 4 descriptor wins at once; otherwise the last type 1 seen is used, so [1
		// A, 1 B] connects B and [1, 4, 1] connects the 4.
		for (int i = 0; i < pendingDevices.size(); i++) {
			DeviceDescriptor currentDescriptor = (DeviceDescriptor) pendingDevices.get(i);
			if (currentDescriptor.getType() == 4) {
				foundDescriptor = currentDescriptor;
				connectDevice(foundDescriptor);
				return;
			}
			else if (currentDescriptor.getType() == 1) {
				foundDescriptor = currentDescriptor;
			}
		}
		if (foundDescriptor != null) {
			connectDevice(foundDescriptor);
		}
		else {
			// With no usable descriptor, only wakeUp is called, leaving the parent null.
			device.wakeUp();
		}
	}

	/**
	 * These package-private static helpers give other classes in this package access to private
	 * state and actions of a given instance.
	 */
	static boolean isHandlerPending(DeviceHandlerScript aScript) {
		return aScript.handlerPending;
	}

	static boolean checkMatchingDevice(DeviceHandlerScript aScript, String aDevType, DeviceDescriptor aDescriptor) {
		return aScript.isMatchingDevice(aDevType, aDescriptor);
	}

	static void connect(DeviceHandlerScript aScript, DeviceDescriptor aDescriptor) {
		aScript.connectDevice(aDescriptor);
	}

	static ArrayList getPendingDevices(DeviceHandlerScript aScript) {
		return aScript.pendingDevices;
	}

	static AbstractDevice getDevice(DeviceHandlerScript aScript) {
		return aScript.device;
	}

	static ScriptContext getScriptContext(DeviceHandlerScript aScript) {
		return aScript.scriptContext;
	}

	static Logger2 getLogger() {
		return logger;
	}

	static void runDeviceSelection(DeviceHandlerScript aScript) {
		aScript.selectDevice();
	}

	static DeviceConnection2 getSerialDevice(DeviceHandlerScript aScript) {
		return aScript.serialDevice;
	}

	private static final String[] strings;
	//Decodes the string table
	static {
		// Builds the 21-entry string table in one pass per entry; step starts at -1, so the
		// default case fills index 0 first.
		String[] decoded = new String[21];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int step = -1;
		outer: while (true) {
			int current = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int end = length;
			char[] buffer = chars;
			int phase = 1;
			while (true) {
				// Phase 0 XORs one character with a key chosen by its position modulo 5, then
				// returns to phase 1 to test whether all characters are done.
				if (phase == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char c = work[at];
						int key;
						switch (pos % 5) {
							case 0:
								key = 90;
								break;
							case 1:
								key = 33;
								break;
							case 2:
								key = 78;
								break;
							case 3:
								key = 97;
								break;
							default:
								key = 59;
								break;
						}
						work[at] = (char) (c ^ key);
						pos++;
						if (end != 0) {
							break;
						}
						work = buffer;
						at = end;
					}
					phase = 1;
					continue;
				}
				if (end <= pos) {
					// Each finished buffer is interned and stored at index, and the case for the
					// current step sets the next index, source and step.
					String value = new String(buffer).intern();
					switch (current) {
						case 0:
							target[index] = value;
							target = decoded;
							index = 2;
							encoded = "";
							step = 1;
							continue outer;
						case 1:
							target[index] = value;
							target = decoded;
							index = 3;
							encoded = "";
							step = 2;
							continue outer;
						case 2:
							target[index] = value;
							target = decoded;
							index = 4;
							encoded = "";
							step = 3;
							continue outer;
						case 3:
							target[index] = value;
							target = decoded;
							index = 5;
							encoded = "";
							step = 4;
							continue outer;
						case 4:
							target[index] = value;
							target = decoded;
							index = 6;
							encoded = "";
							step = 5;
							continue outer;
						case 5:
							target[index] = value;
							target = decoded;
							index = 7;
							encoded = "";
							step = 6;
							continue outer;
						case 6:
							target[index] = value;
							target = decoded;
							index = 8;
							encoded = "";
							step = 7;
							continue outer;
						case 7:
							target[index] = value;
							target = decoded;
							index = 9;
							encoded = "";
							step = 8;
							continue outer;
						case 8:
							target[index] = value;
							target = decoded;
							index = 10;
							encoded = "";
							step = 9;
							continue outer;
						case 9:
							target[index] = value;
							target = decoded;
							index = 11;
							encoded = "";
							step = 10;
							continue outer;
						case 10:
							target[index] = value;
							target = decoded;
							index = 12;
							encoded = "";
							step = 11;
							continue outer;
						case 11:
							target[index] = value;
							target = decoded;
							index = 13;
							encoded = "";
							step = 12;
							continue outer;
						case 12:
							target[index] = value;
							target = decoded;
							index = 14;
							encoded = "";
							step = 13;
							continue outer;
						case 13:
							target[index] = value;
							target = decoded;
							index = 15;
							encoded = "";
							step = 14;
							continue outer;
						case 14:
							target[index] = value;
							target = decoded;
							index = 16;
							encoded = "";
							step = 15;
							continue outer;
						case 15:
							target[index] = value;
							target = decoded;
							index = 17;
							encoded = "";
							step = 16;
							continue outer;
						case 16:
							target[index] = value;
							target = decoded;
							index = 18;
							encoded = "";
							step = 17;
							continue outer;
						case 17:
							target[index] = value;
							target = decoded;
							index = 19;
							encoded = "";
							step = 18;
							continue outer;
						case 18:
							target[index] = value;
							target = decoded;
							index = 20;
							encoded = "";
							step = 19;
							continue outer;
						// The last step fills index 20 and only then publishes the table and the
						// logger, so both stay unset until the whole table is built.
						case 19:
							target[index] = value;
							strings = decoded;
							logger = Log.getDefaultLogger();
							break outer;
						default:
							target[index] = value;
							target = decoded;
							index = 1;
							encoded = "";
							step = 0;
							continue outer;
					}
				}
				phase = 0;
			}
		}
	}
}
