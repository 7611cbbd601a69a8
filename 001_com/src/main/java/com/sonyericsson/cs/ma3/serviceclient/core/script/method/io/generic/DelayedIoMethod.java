/*
 * Runs one script row against a device: it reads the row's settings, sleeps an initial delay, may
 * select a device variable through a cursor and sleep again, writes the variable id to the
 * connection as an int, and then sleeps a final delay. The inherited settings field is rebuilt on
 * each call before anything else reads it. An interrupted sleep, a link, IO or read exception, or
 * a write exception each end the call with false. Stream, format and version exceptions instead
 * return whatever ExceptionMapper decides.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.generic;

import com.sonyericsson.cs.common.service.storage.LinkException;
import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.service.storage.ReadException;
import com.sonyericsson.cs.common.service.storage.StreamException;
import com.sonyericsson.cs.common.service.storage.VersionException;
import com.sonyericsson.cs.common.service.storage.WriteException;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.client.script.ScriptRowSettings;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.config.events.ScriptEvents;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.ErrorCodeException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.ScriptMethodBase2;

import java.io.IOException;

/**
 * Script method that selects a device variable and writes it, with
 * configurable delays before, between and after the device steps.
 */
public class DelayedIoMethod extends ScriptMethodBase2 {

	private static Logger2 logger;
	/**
	 * Supplies the cursor for the select step; it is set once by the constructor.
	 */
	private IoOperationFactory connection;
	/**
	 * Log messages picked by index in the error handlers; index 2 serves all three interrupted
	 * sleeps.
	 */
	private static final String[] messages;

	static {
		String[] values = new String[8];
		for (int n = 0; n < values.length; n++) {
			values[n] = decode("");
		}
		messages = values;
		logger = Log.getDefaultLogger();
	}

	// Strings are stored XOR-encoded with a rotating five-value key.
	private static String decode(String value) {
		// Each char is XORed with the key for its position modulo 5, so index 7 uses the key for 7
		// % 5 = 2, which is 78; applying the same function twice gives back the input.
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 37;
					break;
				case 1:
					key = 90;
					break;
				case 2:
					key = 78;
					break;
				case 3:
					key = 106;
					break;
				default:
					key = 56;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public DelayedIoMethod(IoOperationFactory connection) {
		this.connection = connection;
	}

	@Override
	protected boolean doExecute(ScriptContext context, DataScriptRow row, DeviceConnection2 deviceConnection)
		throws ErrorCodeException {
		try {
			// Settings are rebuilt from this row's parameters, so no values carry over from an
			// earlier row.
			settings = new ScriptRowSettings(row.aScriptRowParameters);
			ScriptEvents.logStartMethod(logger, this, settings, context);

			// The first int value is the variable id used by both select and putInt; an empty
			// array throws ArrayIndexOutOfBoundsException, which none of the catch clauses handle.
			int dVarId = settings.getIntValues()[0];
			try {
				Thread.sleep(settings.getFirstInt());
			} catch (final InterruptedException e) {
				ScriptEvents.logError(logger, IdConstants.DELAYED_IO_INITIAL_DELAY_INTERRUPTED, this, messages[2], e,
					context);
				return false;
			}

			boolean nonBlockingMode = settings.getBoolValue();
			// when the device steps are skipped, the final delay comes from the mode flag
			int finalDelay = nonBlockingMode ? 1 : 0;

			// When the flag is true, the device steps are skipped and only the final delay runs.
			if (UnsupportedIoMethods.enabled == false) {
				if (!nonBlockingMode) {
					// Only blocking mode selects the variable first, passing a timeout argument of
					// 60000.
					connection.openCursor(deviceConnection, context).select(dVarId, 60000L, context);

					try {
						// The third int is a pause after the select and is only used in blocking
						// mode.
						Thread.sleep(settings.getThirdInt());
					} catch (final InterruptedException e) {
						ScriptEvents.logError(logger, IdConstants.DELAYED_IO_SELECT_DELAY_INTERRUPTED, this,
							messages[2], e, context);
						return false;
					}
				}

				// The id is written in both modes once the device steps run.
				deviceConnection.putInt(dVarId);

				deviceConnection.isOpen();
				// The second int replaces the 0 or 1 default whenever the device steps ran.
				finalDelay = settings.getSecondInt();
			}

			try {
				Thread.sleep(finalDelay);
			} catch (InterruptedException e) {
				ScriptEvents.logError(logger, IdConstants.DELAYED_IO_FINAL_DELAY_INTERRUPTED, this, messages[2], e,
					context);
				return false;
			}

			// Finishing is logged only on the path where every step completed.
			ScriptEvents.logFinishMethod(logger, this, context);
			return true;
		} catch (LinkException e) {
			// Each catch logs under its own IdConstants code and message index.
			ScriptEvents.logError(logger, IdConstants.DELAYED_IO_COMMUNICATION_ERROR, this, messages[6], e, context);
			return false;
		} catch (IOException e) {
			ScriptEvents.logError(logger, IdConstants.DELAYED_IO_IO_ERROR, this, messages[7], e, context);
			return false;
		} catch (WriteException e) {
			// Write errors go only to the verbose log, not through ScriptEvents.
			logger.logVerbose(IdConstants.DELAYED_IO_WRITE_ERROR, messages[1], e, context);
			return false;
		} catch (StreamException e) {
			ScriptEvents.logError(logger, IdConstants.DELAYED_IO_STREAM_ERROR, this, messages[5], e, context);
			return ExceptionMapper.handleException(e);
		} catch (FormatException e) {
			ScriptEvents.logError(logger, IdConstants.DELAYED_IO_FORMAT_ERROR, this, messages[0], e, context);
			return ExceptionMapper.handleException(e);
		} catch (VersionException e) {
			ScriptEvents.logError(logger, IdConstants.DELAYED_IO_VERSION_ERROR, this, messages[4], e, context);
			return ExceptionMapper.handleException(e);
		} catch (ReadException e) {
			ScriptEvents.logError(logger, IdConstants.DELAYED_IO_READ_ERROR, this, messages[3], e, context);
			return false;
		}
	}
}
