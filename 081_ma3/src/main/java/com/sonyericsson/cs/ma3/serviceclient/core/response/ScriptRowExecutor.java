/*
 * Runs one script row by sending its parameters through AddressTransfer over a MessageChannel2
 * that wraps the given channel. The result is logged before the transfer, the request is logged
 * only on success, and a failed transfer logs a warning with EC_01_063 and returns false.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.response;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.common.script.row.ScriptRowParameters;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptLog;
import com.sonyericsson.cs.ma3.serviceclient.core.script.execution.command.channel.AddressTransfer;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.MessageChannel2;

public class ScriptRowExecutor extends AddressTransfer {

	private static LoggerInterface logger;

	/**
	 * Parameters of the most recent row run by this instance; each doExecute call replaces them.
	 */
	private ScriptRowParameters rowParameters;

	private static final String message;

	static {
		message = decode("");
		logger = LoggingHandler.createLogger();
	}

	/**
	 * @return true if message is transfered
	 */
	@Override
	protected boolean doExecute(
			ScriptSession session,
			DataScriptRow dataScriptRow,
			GenericCommunicationChannel commChannel, ProgressMonitor monitor
			) {

		rowParameters = new ScriptRowParameters(dataScriptRow.aScriptRowParameters);
		ScriptLog.logResult(logger, this, rowParameters);

		// The transfer receives its own ScriptRowParameters built from the same row data, not the
		// instance held in rowParameters.
		boolean transferOK = AddressTransfer.transfer(
				new ScriptRowParameters(dataScriptRow.aScriptRowParameters),
				session,
				new MessageChannel2(commChannel)
		);

		if (transferOK) {
			ScriptLog.logRequest(logger, this);
            return true;
		} else {
			ScriptLog.warnRequest(logger, ErrorCodes2.EC_01_063, this, message);
		}
        return false;
    }

	// String literals are XOR-obfuscated with a rotating five-value key
	private static String decode(String encoded) {
		// Each character is XORed with a key chosen by its position modulo 5; applying the same
		// function again restores the input.
		char[] array = encoded.toCharArray();
		for (int index = 0, max = array.length; index < max; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 11;
				break;
			case 1:
				key = 71;
				break;
			case 2:
				key = 7;
				break;
			case 3:
				key = 33;
				break;
			default:
				key = 39;
				break;
			}
			array[index] ^= (char) key;
		}
		return new String(array).intern();
	}
}
