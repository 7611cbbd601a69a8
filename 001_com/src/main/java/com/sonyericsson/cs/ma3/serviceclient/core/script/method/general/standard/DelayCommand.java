/*
 * Reads a delay from the script row's parameters and blocks the calling thread for that long with
 * Thread.sleep. It reports start, success or interruption through ScriptEvents with the shared
 * static logger, and returns true only when the sleep ends normally.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.standard;

import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.ma3.client.script.DelayParams;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.config.events.ScriptEvents;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.common.BaseDelayCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;

/**
 * Script method that pauses the script for the configured time.
 */
public class DelayCommand extends BaseDelayCommand {
	
    /**
     * Both static fields are assigned once by the static initializer at the bottom, before any
     * instance can run.
     */
    private static Logger2 logger;
    private static final String strings;

	@Override
	public boolean doExecute(ScriptContext context, DataScriptRow row, DeviceConnection2 connection) {
		// The parsed parameters replace the inherited delayParams field on every call and are
		// passed to the start event.
		delayParams = new DelayParams(row.aScriptRowParameters);
        ScriptEvents.logStart(logger, this, delayParams, context);
        boolean result = false;
        try {
            long delayLength;
            delayLength = delayParams.getDelay();
            // Thread.sleep throws IllegalArgumentException for a negative delay, and this method
            // does not catch it.
            Thread.sleep(delayLength);
            result = true;
        } catch (InterruptedException e) {
            // On interruption result stays false, so the success event is skipped and false is
            // returned.
            ScriptEvents.logException(logger, IdConstants.DELAY_INTERRUPTED, this, strings + e.getMessage(), e, context);
        }
        if (result) {
            ScriptEvents.logSuccess(logger, this, context);
        }
        return result;
	}

	/**
	 * Reverses the XOR obfuscation applied to the string constant.
	 */
	private static String decode(String encoded) {
		// Each character is XORed with one of five keys chosen by its index mod 5; for example
		// index 7 gives remainder 2 and key 120, and applying the same pass twice restores the
		// input.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 86;
					break;
				case 1:
					key = 113;
					break;
				case 2:
					key = 120;
					break;
				case 3:
					key = 48;
					break;
				default:
					key = 49;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern returns the pooled canonical instance of the result.
		return new String(chars).intern();
	}
	
	static {
        // Runs once at class load, so the message prefix and logger exist before doExecute is
        // first called.
        strings = decode("");
        logger = Log.getLogger();
	}
}
