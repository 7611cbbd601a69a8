/*
 * Runs one script row as a loader command. It builds a client request from the row's parameters,
 * resolves the command name through LoaderCommandUtil with the injected factory, and executes the
 * command found on the device connection. Six device exception types are caught and passed to
 * ExceptionMapper, whose result decides success. An unknown name, or an exception the mapper
 * treats as failure, is logged through ScriptEvents and returns false.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.generic;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.comm.exceptions.DeviceProtocolException;
import com.sonyericsson.cs.common.comm.exceptions.DeviceStateException;
import com.sonyericsson.cs.common.comm.exceptions.DeviceIoException;
import com.sonyericsson.cs.common.comm.exceptions.DeviceResponseException;
import com.sonyericsson.cs.common.comm.exceptions.DeviceCommunicationException;
import com.sonyericsson.cs.common.comm.exceptions.DeviceTimeoutException;
import com.sonyericsson.cs.ma3.client.script.ClientRequest2;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.config.events.ScriptEvents;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.ErrorCodeException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.ScriptIoMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.generic.loader_commands.LoaderCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.generic.util.LoaderCommandUtil;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;

/**
 * Looks up a command by name, according to the interface 'LoaderCommand', and executes it.
 */
public class GenericLoaderMethod extends ScriptIoMethod {

    /**
     * One logger shared by every instance, used for start, success, failure and diagnostic events.
     */
    private static Logger2 logger = Log.getDefaultLogger();
	private
	IoOperationFactory commandFactory;
	private static final String[] MESSAGES;

	static {
		// Each entry goes through decode in array order, so the indexes used in doExecute are
		// positions in this array.
		String[] encoded = { "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			decoded[n] = decode(encoded[n]);
		}
		MESSAGES = decoded;
	}

	// XORs each character with a key cycling over five values
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			switch (n % 5) {
				case 0:
					key = 90;
					break;
				case 1:
					key = 18;
					break;
				case 2:
					key = 102;
					break;
				case 3:
					key = 70;
					break;
				default:
					key = 45;
					break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		// Interning makes equal decoded texts share a single String instance.
		return new String(chars).intern();
	}
	
    public GenericLoaderMethod(IoOperationFactory commandFactory){
    	this.commandFactory = commandFactory;
    }

    /**
     * Executes the loader command named in the specified script row.
     * 
     * @param scriptContext context of the running script
     * @param scriptRow the script row to execute
     * @param connection the device connection
     * @throws ErrorCodeException if an error occurs while executing the row
     * @return true if the command succeeded
     */
    @Override
    protected boolean doExecute(ScriptContext scriptContext, DataScriptRow scriptRow, DeviceConnection2 connection) throws ErrorCodeException {

        // Built first because the start event, the name lookup and the command itself all read
        // this request.
        clientRequest = new ClientRequest2(scriptRow.aScriptRowParameters);

        ScriptEvents.logStart(logger, this, clientRequest, scriptContext);

        boolean success = false;
        Exception caughtException = null;
        String name = clientRequest.getCommandName();
        	
        logger.logError(MESSAGES[0] + name );
        try {
            // A null result means no command matched the name and is handled in the else branch.
            LoaderCommand method = LoaderCommandUtil.findCommand(name, commandFactory);
            
            if (method != null) {
                logger.logDebug(MESSAGES[2] + method.getName());
                method.execute(scriptContext, clientRequest, connection);
                success = true;
            } else {
            	// After this event success stays false and no exception was caught, so the general
            	// failure event at the end is logged as well, giving two failure events for an
            	// unknown name.
            	ScriptEvents.logFailure(logger, IdConstants.UNKNOWN_LOADER_COMMAND, this, MESSAGES[5] + name, scriptContext);
            	success = false;
            }
        } catch (DeviceCommunicationException e) {
			caughtException = e;
		} catch (DeviceResponseException e) {
			caughtException = e;
		} catch (DeviceProtocolException e) {
			caughtException = e;
		} catch (DeviceTimeoutException e) {
			caughtException = e;
		} catch (DeviceIoException e) {
			caughtException = e;
		} catch (DeviceStateException e) {
			caughtException = e;
		}
        

        if (caughtException != null) {
            logger.logVerbose(IdConstants.LOADER_COMMAND_EXCEPTION, MESSAGES[6] + name + MESSAGES[3] + caughtException.getMessage(), caughtException, scriptContext);
            // The mapper's result replaces success, so a device exception it treats as harmless
            // still ends in logSuccess and a true return.
            success = ExceptionMapper.handleException(caughtException);
        }

        if (success) {
            ScriptEvents.logSuccess(logger, this, scriptContext);
            return true;
        }

        ScriptEvents.logFailure(logger, IdConstants.LOADER_COMMAND_FAILED, this, MESSAGES[4] + name + MESSAGES[1], scriptContext);
        return false;
    }

}
