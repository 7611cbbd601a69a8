/*
 * Reads values from the device for each address listed in an options block and returns them in a
 * length-prefixed frame. It fetches the options and data bytes from the script context, checks
 * that the data already forms a frame, and picks a parameter type and read command type from the
 * name registered for the connection. Each matching options entry is read through the factory's
 * read command and appended as a 9-byte header plus data. After every entry the length header is
 * rewritten and the frame is sent back under the data key.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.generic;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.client.script.ScriptRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.config.events.ScriptEvents;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.ErrorCodeException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.ScriptMethodException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.DeviceAddressRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.ScriptIoMethodBase;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;

public class GenericReadMethod extends ScriptIoMethodBase {

    private static Logger2 logger = Log.getDefaultLogger();
	private
	IoOperationFactory commandFactory;
	/**
	 * Timeout in milliseconds (20 seconds) passed to every read call.
	 */
	protected static final long timeoutMillis = 20000;
	private static final String[] MESSAGES;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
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
					key = 27;
					break;
				case 1:
					key = 119;
					break;
				case 2:
					key = 6;
					break;
				case 3:
					key = 68;
					break;
				default:
					key = 2;
					break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}
	
    public GenericReadMethod(IoOperationFactory commandFactory){
    	this.commandFactory = commandFactory;
    }

	@Override
    public boolean doExecute(ScriptContext scriptContext, DataScriptRow scriptRow, DeviceConnection2 connection) throws ErrorCodeException {

        // The field is assigned here, and the local byte array declared just below hides it, so
        // later code uses this.request for the keys and request for the frame bytes.
        request = new ScriptRequest(scriptRow.aScriptRowParameters);

        ScriptEvents.logStart(logger, this, request, scriptContext);

        byte[] optionsBytes = null;
        byte[] request = null;
        
        try {
			optionsBytes = getParameterBytes(scriptContext, this.request.getOptionsKey());
			request = getParameterBytes(scriptContext, this.request.getDataKey());
		} catch (ScriptMethodException e1) {
			// A failure fetching either key stops the method before any device read or send.
			ScriptEvents.logFailure(logger, IdConstants.READ_PARAMETERS_FAILED, this, MESSAGES[6], e1, scriptContext);
			return false;
		}

		// Validate frame
		if(!isValidFrame(request)) {
			logger.logError(MESSAGES[0], scriptContext);
			return false;
		}


		int act = 0; 
		int size = -1;

	    int k=0;
		// Leading option byte must be zero
		k = ByteUtils.toUnsignedInt(optionsBytes[act++]);
		// A non-zero first byte rejects the whole options block.
		if(k != 0) {
			logger.logError(MESSAGES[4], scriptContext);
			return false;
		}
		size = 0;
		
		//Read number of parameters
		k = ByteUtils.toUnsignedInt(optionsBytes[act++]) * 256 + ByteUtils.toUnsignedInt(optionsBytes[act++]);
		
		// Bytes 1 and 2 hold the entry count, high byte first: 0x01, 0x02 gives 1 * 256 + 2 = 258
		// entries.
		int numParams = k;

		// Split parameters in array
		byte[] bPar = new byte[4];

		//Get device properties
		String name = DeviceAddressRegistry.getInstance().getName(connection);

		int paramType;	// Parameter type read for this device
		int cmdType;	// Command type passed to the read operation
		// Only two device names are accepted; any other name, including a null one, logs an error
		// and returns false.
		if(MESSAGES[5].equals(name)) {
			paramType = 0;
			cmdType = 1; 
		} else if(MESSAGES[8].equals(name)) {
			paramType = 1;
			cmdType = 2; 
		} else {
			logger.logError(MESSAGES[3], scriptContext);
			return false;
		}

		byte[] response = null;

		// Each entry is 5 bytes, a type byte then 4 address bytes, so entry i starts at options
		// index 3 + 5 * i; a block too short for the count throws an uncaught index exception.
		for(int i=0; i < numParams; i++){
			
			//Read parameter type
			k = ByteUtils.toUnsignedInt(optionsBytes[act++]);
			
			if(k == paramType) {
				bPar[0] = optionsBytes[act++];
				bPar[1] = optionsBytes[act++];
				bPar[2] = optionsBytes[act++];
				bPar[3] = optionsBytes[act++];
				
				// The cast to long before multiplying keeps a first byte of 0xFF from overflowing
				// int; bytes 00 01 02 03 give 65536 + 512 + 3 = 66051.
				long startAddress = (long) ByteUtils.toUnsignedInt(bPar[0]) * 256 * 256 * 256;
					startAddress += ByteUtils.toUnsignedInt(bPar[1]) * 256 * 256;
					startAddress += ByteUtils.toUnsignedInt(bPar[2]) * 256;
					startAddress += ByteUtils.toUnsignedInt(bPar[3]);
				
				// Any exception from getting or running the read command fails the method, though
				// frames sent for earlier entries have already been delivered.
				try {
					response = commandFactory.getReadCommand(connection, scriptContext).execute(cmdType, size, startAddress, timeoutMillis, scriptContext).getData();
				} catch (Exception e) {
					logger.logError(MESSAGES[2], scriptContext);
					return false;
				}

				// Add to return data
				request = ByteUtils.concat(request, buildFrame(paramType, bPar, response));
				
				// Update frame length before updating return data
				request = setLengthHeader(request);

				System.out.println("");
				System.out.println(MESSAGES[7] + isValidFrame(request));
				for(int k2 = 0; k2 < request.length; k2++) {
				    System.out.println(request[k2]);
				}

			} else {
				//Skip parameter
				act += 4;
			}

			// Return data
			if(request != null) {
				// A send follows every entry, skipped ones included, so the data key always holds
				// the frame built so far; a false return from sendBytes ends the method with
				// failure.
				if(scriptContext.sendBytes(this.request.getDataKey(), request, request.length)) {
					continue;
				}
			}
			
			logger.logError(MESSAGES[1], scriptContext);

			return false;
		}

		// Reached once every entry has been sent; with zero entries nothing is read or sent and
		// the result is still true.
		return true;
	}
	
	/**
	 * The header is the type byte, the four address bytes as given, and the data length in four
	 * bytes, so 16 data bytes yield a 25-byte result.
	 */
	private byte[] buildFrame(int type, byte[] bPar, byte[] data) {
		byte[] head = new byte[9];
		
		// Type
		head[0] = (byte) type;
		
		// Parameter
		head[1] = bPar[0];
		head[2] = bPar[1];
		head[3] = bPar[2];
		head[4] = bPar[3];

		// Length
		byte[] bLen = ByteUtils.intToBytes(data.length, 4, false);
		head[5] = bLen[0];
		head[6] = bLen[1];
		head[7] = bLen[2];
		head[8] = bLen[3];
		
		// Put altogether and return
		return ByteUtils.concat(head, data);
	}
	
	/**
	 * The first 8 bytes give the payload length, and the frame is valid when the array is exactly
	 * 8 bytes longer; header 00 00 00 00 00 00 00 05 with 5 payload bytes is valid at 13 bytes. A
	 * null or shorter array throws inside the try and counts as invalid.
	 */
	private boolean isValidFrame(byte[] frame) {
		try {
			int length = ByteUtils.toUnsignedInt(frame[0]) * 256 * 256 * 256 * 256 * 256 * 256 * 256;
				length += ByteUtils.toUnsignedInt(frame[1]) * 256 * 256 * 256 * 256 * 256 * 256;
				length += ByteUtils.toUnsignedInt(frame[2]) * 256 * 256 * 256 * 256 * 256;
				length += ByteUtils.toUnsignedInt(frame[3]) * 256 * 256 * 256 * 256;
				length += ByteUtils.toUnsignedInt(frame[4]) * 256 * 256 * 256;
				length += ByteUtils.toUnsignedInt(frame[5]) * 256 * 256;
				length += ByteUtils.toUnsignedInt(frame[6]) * 256;
				length += ByteUtils.toUnsignedInt(frame[7]);
									
			if((frame.length) == (length + 8)) {
				return true;
			}
			
			return false;
		}
		catch (Exception e) {
			return false;
		}
	}	
	
	/**
	 * Writes frame.length - 8 into the first 8 bytes of the same array and returns it, so the
	 * array must be at least 8 bytes long; an 8-byte frame plus a 25-byte entry gets length 25.
	 */
	private byte[] setLengthHeader(byte[] frame) {

		byte[] bLen = ByteUtils.longToBytes((long) (frame.length - 8), 8, false);
		frame[0] = bLen[0];
		frame[1] = bLen[1];
		frame[2] = bLen[2];
		frame[3] = bLen[3];
		frame[4] = bLen[4];
		frame[5] = bLen[5];
		frame[6] = bLen[6];
		frame[7] = bLen[7];
		
		return frame;		
	}

}
