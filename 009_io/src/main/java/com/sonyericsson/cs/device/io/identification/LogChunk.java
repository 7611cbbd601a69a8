package com.sonyericsson.cs.device.io.identification;

import java.io.IOException;

/**
 * A chunk of payload data read from a LogReader.
 */
public class LogChunk {

	private byte[] data;
	
	private boolean empty = false;
	
	private final static String errorText = decode("");
	
	
	/**
	 * Constructor reads the chunk data using the LogReader that it was passed.
	 * 
	 * @param source Is the LogReader instance that the chunk uses to retrieve data.
	 * @param chunkSize Is the size of the chunk (bytes) to be retrieved.
	 * @throws IOException
	 */
	public LogChunk(LogReader source, int chunkSize) throws IOException {
		if(source == null)
			throw new IOException(errorText);
		
		//request data from the reader
		data = source.readPayload(chunkSize).toByteArray();
		
		if(this.data.length == 0) this.empty = true;
			
	}

	/**
	 * Decodes an obfuscated string.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for(int index = 0; index < chars.length; index++) {
			int key;
			switch(index % 5) {
				case 0: key = 42; break;
				case 1: key = 40; break;
				case 2: key = 4; break;
				case 3: key = 53; break;
				default: key = 111; break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * @return the data of this chunk
	 */
	public byte[] getData() {
		return this.data;
	}

	/**
	 * Tells whether this chunk contains data or not.
	 */
	public boolean isEmpty() {
		return this.empty;
	}
}
