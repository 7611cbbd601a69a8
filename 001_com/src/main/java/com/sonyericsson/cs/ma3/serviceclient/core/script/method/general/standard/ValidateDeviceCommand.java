/*
 * Validates a token named in the script row, either by handing it to the shared CallbackWaiter or
 * by checking it on a connected Bluetooth device. doExecute resolves the token through the base
 * class helper, then branches on the type parameter. A type other than entry 1 goes to
 * CallbackWaiter.notifyDone along with the device's display name. A type equal to entry 1 requires
 * the context's device to be a BluetoothDevice and calls its validateToken. Each branch logs its
 * own success or failure, and a failed token read or an exception returns false.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.standard;

import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.ma3.client.script.ScriptParams;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.config.events.ScriptEvents;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.BluetoothDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.common.BaseValidateCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.standard.util.CallbackWaiter;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;

/**
 * Script method that checks a token, either through the callback waiter
 * or against the connected device.
 */
public class ValidateDeviceCommand extends BaseValidateCommand {
	
    /**
     * Both fields are assigned once in the static initializer, and doExecute reads entries by
     * fixed index.
     */
    private static Logger2 logger;
    private static final String[] strings;

	@Override
	public boolean doExecute(ScriptContext context, DataScriptRow row, DeviceConnection2 connection) {
		// Read once per call. When it is nonzero, all validation is skipped and the method returns
		// only whether the token could be read.
		final int methodState = GeneralCommandH.ConfigFlags;
		try {
            ScriptParams params;
            String type;
            String token;
            String deviceName;
            boolean result;
            StringBuffer resultToken;
            params = new ScriptParams(row.aScriptRowParameters);
            ScriptEvents.logStart(logger, this, params, context);
            type = params.getType();
            // The display name is read before the token is resolved because the callback branch
            // passes it to notifyDone.
            deviceName = context.getDevice().getDisplayName();
            token = params.getToken();
            resultToken = new StringBuffer();
            // The helper writes the resolved token into resultToken. token keeps the raw parameter
            // until the read succeeds, so the failure message below shows the unresolved value.
            result = readStringInto(context, token, resultToken);
            if (methodState == 0) {
                if (result) {
                    token = resultToken.toString();
                    String status;
                    status = type;
                    // If getType returns null, this call throws, and the exception handler below
                    // returns false.
                    result = status.equals(strings[1]);
                    if (methodState == 0) {
                        if (!result) {
                            CallbackWaiter cbWaiter;
                            cbWaiter = CallbackWaiter.getInstance();
                            // notifyDone receives the type, the resolved token and the display
                            // name. Its boolean is returned directly after logging.
                            result = cbWaiter.notifyDone(type,
                                token,
                                deviceName,
                                context);
                            if (methodState == 0) {
                                if (!result) {
                                    ScriptEvents.logFailure(logger, IdConstants.VALIDATE_CALLBACK_FAILED, this, strings[5], context);
                                } else
                                    ScriptEvents.logSuccess(logger, this, context);
                            } else
                                ScriptEvents.logFailure(logger, IdConstants.VALIDATE_CALLBACK_FAILED, this, strings[5], context);
                            return result;
                        } else {
                            // The instanceof check sets result, and the cast to BluetoothDevice
                            // below runs only when it holds.
                            result = context.getDevice() instanceof BluetoothDevice;
                        }
                    }
                    if (methodState == 0) {
                        if (result) {
                            BluetoothDevice connection1;
                            connection1 = (BluetoothDevice) context.getDevice();
                            boolean result1;
                            // The device's own check decides the outcome, and its result is
                            // returned unchanged.
                            result1 = connection1.validateToken(token);
                            if (methodState == 0) {
                                if (result1) {
                                    ScriptEvents.logSuccess(logger, this, context);
                                } else
                                    ScriptEvents.logFailure(logger, IdConstants.VALIDATE_DEVICE_FAILED, this, strings[2], context);
                            } else
                                ScriptEvents.logSuccess(logger, this, context);
                            return result1;
                        } else {
                            // Any device other than a BluetoothDevice is reported as the wrong
                            // device type and returns false.
                            ScriptEvents.logFailure(logger, IdConstants.VALIDATE_WRONG_DEVICE, this, strings[3], context);
                            result = false;
                        }
                    }
                    return result;
                } else {
                    // The message appends the raw token parameter, because resolution failed.
                    ScriptEvents.logFailure(logger, IdConstants.VALIDATE_TOKEN_ERROR, this, strings[4] + token, context);
                }
                result = false;
            }
            return result;
        } catch (Exception e) {
            // The failure is logged with the entry 0 prefix, and control falls through to return
            // false.
            ScriptEvents.logException(logger, IdConstants.VALIDATE_EXCEPTION, this, strings[0] + e.getMessage(), e, context);
        }
        return false;
	}

	/**
	 * Reverses the XOR obfuscation applied to the string constants.
	 */
	private static String decode(String encoded) {
		// Uses the same per-index XOR pass as the other commands, with this class's own five keys.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 78;
					break;
				case 1:
					key = 108;
					break;
				case 2:
					key = 44;
					break;
				case 3:
					key = 23;
					break;
				default:
					key = 101;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	static {
        // Holds six entries, indexes 0 to 5, and each one is used exactly once in doExecute.
        strings = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
        logger = Log.getLogger();
	}
}
