package com.sonyericsson.cs.device.io.identification;

import com.sonyericsson.cs.device.io.packet.Checksum;
import com.sonyericsson.cs.device.io.packet.Packet;
import com.sonyericsson.cs.generic.array.ArrayUtils;
import com.sonyericsson.cs.generic.bytes.ByteArrayBuilder;
import com.sonyericsson.cs.generic.bytes.ByteUtils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Handles the identification-header and deframing of several frames
 * containing the data-stream.
 */
public class LogReader {

	/**
	 * Default content of uninitialized data-blocks.
	 */
	public final static byte DEFAULT_FILL = 0;
	/**
	 * Default marker-byte.
	 */
	public final static byte MARKER_BYTE = (byte) 0xFF;

	public final static boolean ENABLE_CHECKS = true;
	public final static boolean DISABLE_CHECKS = false;
	
	public final static boolean ENABLE_ESCAPE = true;

    public final static boolean ENABLE_TRACE = true;
    public final static boolean DISABLE_TRACE = false;
	
	/**
	 * The input-stream.
	 */
	private InputStream stream;
	/**
	 * The loaded header data.
	 */
	private LogHeader header;
	/**
	 * packet being read
	 */
	private byte[] pending;

	private boolean endReached = false;
	
	private long lastTimestamp = -1;
	
	private boolean escapeOutput = false;
	private boolean fillGaps = false;
	private byte fillByte = DEFAULT_FILL;

	private boolean recordEnabled = false;
	private ByteArrayBuilder output = new ByteArrayBuilder();
	private Checksum recorder = null;

	private byte[] leftover;

	private final static String errorText = decode("");

	/**
	 * Default constructor.
	 * @param stream is stream where the deframer fetches binary data from.
	 * @param escape determines if the output need to be escaped
	 * @param fillGaps determines if gaps should be filled
	 * @param defaultFill is the fill character that will be used when gapFills is enabled
     * @param record enables recording of data-stream
	 * @throws IOException
	 * @throws IdentificationFailedException
	 */
	public LogReader(InputStream stream, boolean escape, boolean fillGaps, byte defaultFill, boolean record) throws IOException, IdentificationFailedException {
		this.stream = stream;
		
		//create and read identification-header
		this.readHeader();
		
		//ID and header has been read, save unfinished packet and continue
		pending = new byte[] {};
		this.escapeOutput = escape;
		this.fillGaps = fillGaps;
		this.fillByte = defaultFill;
		this.recordEnabled = record;
		this.recorder = new Checksum();
	}
	
	/**
	 * Constructor that disables escaping, gap filling and recording.
	 * @param stream is stream where the deframer fetches binary data from.
	 * @throws IOException
	 * @throws IdentificationFailedException
	 */
	public LogReader(InputStream stream) throws IOException, IdentificationFailedException {		
		this(stream, DISABLE_CHECKS, DISABLE_CHECKS, DEFAULT_FILL, DISABLE_TRACE);
	}
	
	/**
	 * Decodes an obfuscated string.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for(int index = 0; index < chars.length; index++) {
			int key;
			switch(index % 5) {
				case 0: key = 121; break;
				case 1: key = 102; break;
				case 2: key = 119; break;
				case 3: key = 97; break;
				default: key = 122; break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
	/** 
	 * Reads the identification-header from the stream.
	 * @throws IOException
	 * @throws IdentificationFailedException
	 */
	private void readHeader() throws IOException,
	        IdentificationFailedException {
		//read the header-tag
		byte[] headerTag = this.readBytes(stream, 11);
		if(!Arrays.equals(headerTag, LogHeader.EMPTY_TAG)) throw new IdentificationFailedException(errorText);

		//read the file-tag
		byte[] fileTag = this.readBytes(stream, 1);
		//read the checksum
		byte[] checksum = this.readBytes(stream, 1);
		//read the count-word
		byte[] countBytes = this.readBytes(stream, 4);
		//read the log-entries
		byte [] entryData = {};
		int n = ByteUtils.bytesToInt(ByteUtils.getSubByteArray(countBytes,0,countBytes.length), false);
		int count = 0;
			while(count < n){
				byte[] temp = this.readBytes(stream,4);
				entryData = ArrayUtils.concatenateByteArrays(entryData, temp);
				count = count + 4;
			}
			
		//pass the read header to a new object
		this.header = new LogHeader(headerTag, fileTag, checksum, countBytes, entryData);
	}

	/**
	 * @return Returns the next frame from the binary input stream.
	 * @throws IOException 
	 */
	public Packet readFrame() throws IOException
	{
		//read length-byte
		int read = stream.read();
        if(read == -1) return new Packet(true);
        if(read < 4 + 1) throw new IOException("Invalid frame length: " + read);
        
		//read timestamp-bytes
		byte[] data = this.readBytes(stream,4);
  
		//read payload-bytes, remember to sub head and footer length
		byte[] checksum = this.readBytes(stream,read - 4 - 1);
     
		//read the frame-type
		byte type = (byte) stream.read();
	    
		//put frame data together and return
		return new Packet((byte) read, data, checksum, type);
	}
	
	/**
	 * Reads the given number of bytes from the stream.
	 * @param stream
	 * @param usPCsize
	 * @return the read bytes
	 * @throws IOException
	 */
	private byte[] readBytes(InputStream stream, int usPCsize) throws IOException {		
		byte[] array = new byte[usPCsize];
		
		int count = 0;
		while (count < usPCsize) {
			
			int value = stream.read();
			if(value == -1) throw new EOFException();
			array[count] = (byte) value;
			count++;
			
		}
		return array;
	}
	
	/**
	 * @return Returns the header.
	 */
	public LogHeader getHeader()
	{
		return this.header;
	}

	/**
	 * Reads up to maxBytes payload bytes, filling gaps and escaping as configured.
	 */
	public ByteArrayBuilder readPayload(int maxBytes) throws IOException {
		ByteArrayBuilder out = new ByteArrayBuilder();
		
		//if end-marker is written, return empty packet
		if(endReached) return out;
		
		int count = 0;
		byte[] temp = null, chksum;
		
		while(count < maxBytes) {
			
			//if buffer is empty
			if(pending.length == 0)
			{
				Packet rx = this.readFrame();
				
				//if frame is stop-frame
				if(rx.isValid()) {
					endReached = true;
					this.recorder.flush();
					return out;
				}
				chksum = rx.getChecksum();
				//TODO Check whether this holds up for blackfin
				long timestamp = ByteUtils.bytesToLong(rx.getData(), false);
				byte length = rx.getType();
				
				temp = new byte[] {};
				if(lastTimestamp != timestamp && lastTimestamp != -1) {
					temp = ArrayUtils.concatenateByteArrays(this.fillGap(timestamp, lastTimestamp, this.fillByte), this.escape(chksum));
				}
				else
					temp = this.escape(chksum);
				lastTimestamp = timestamp + length-4-1;
			}
			else {
				temp = pending;
				pending = new byte[] {};
			}
			
			int index = 0;
			while(index < temp.length && count < maxBytes) {
				out.add(temp[index]);
				index++;
				count++;
			}
			
			if(index < temp.length) {
				int length = temp.length-index;
				pending = new byte[length];
				if(pending.length > 0) System.arraycopy(temp, index, pending, 0, temp.length-index);
			}
				
		}
		
		return out;
	}

	public byte[] fillGap(long timestamp, long lastTimestamp, byte defaultFill) {
		byte[] out = new byte[]{};
		
		//make sure user wants us to fill gaps
		if(this.fillGaps) {		
			
			int gapLength = (int) (timestamp-lastTimestamp);
			out = new byte[gapLength];
			
			int index = 0;
			while(index < out.length) {
				out[index] = defaultFill;
				if(this.recordEnabled) this.recorder.update(defaultFill);
				index++;
			}
		}
		return out;
	}

	/**
	 * Escapes the DC1 (17), DC3 (19) and ESC (27) bytes with a leading ESC.
	 */
	private byte[] escape(byte[] unescaped) {
		byte[] escTemp;
		byte[] out = unescaped;
		
		if(this.escapeOutput) {
			escTemp = new byte[ unescaped.length * 2 ];

			int index = 0;
			int escaped = 0;
			while(index < unescaped.length) {
				
				if(this.recordEnabled) 
					this.recorder.update(unescaped[index]);
				
				if(unescaped[index] == 17) {
					escTemp[index+ (escaped++)] = 27;
					escTemp[index+ (escaped)] = 0;
				}
				else if(unescaped[index] == 19) {
					escTemp[index+ (escaped++)] = 27;
					escTemp[index+ (escaped)] = 1;
				}
				else if(unescaped[index] == 27) {
					escTemp[index+ (escaped++)] = 27;
					escTemp[index+ escaped] = 27;
				}
				else escTemp[index+ escaped] = unescaped[index];
				
				index++;
			}
			
			if(escaped > 0) {
				out = new byte[unescaped.length + escaped];
				System.arraycopy(escTemp, 0, out, 0, out.length);
			}
		}
		return out;
	}

	/** 
	 * @return the recorded data
	 */
	public byte[] takeRecorded() {
		return this.recorder.getData();
	}
	
	/**
	 * Reads frames until exactly size payload bytes are collected or the
	 * stream ends; surplus bytes are kept for the next call.
	 * @param size
	 * @return the collected bytes
	 * @throws IOException
	 */
	public ByteArrayBuilder readFully(int size) throws IOException {
		ByteArrayBuilder out = new ByteArrayBuilder();
		
		if(this.leftover != null) {
			if(leftover.length > size) {
				byte[] temp = new byte[size];
				System.arraycopy(this.leftover, 0, temp, 0, temp.length);
				out.addAll(temp);
				temp = new byte[this.leftover.length-size];
				System.arraycopy(this.leftover, size, temp, 0, temp.length);
				this.leftover = temp;
			}
			else {
				out.addAll(this.leftover);
				this.leftover = null;
			}
		}

		while(out.size() != size) {
			
			Packet rx = this.readFrame();
			
			//if frame is stop-frame
			if(rx.isValid()) return out;
			
			byte[] temp = rx.getChecksum();
			
			//if the packet contents fits in keep it
			if(out.size()+temp.length <= size) {
				out.addAll(temp);
				continue;
			}
			
			//calculate how much is needed
			int bytesNeeded = size-out.size();
			
			byte[] temp1 = new byte[bytesNeeded];
			byte[] temp2 = new byte[temp.length-temp1.length];

			//assign first part to output and save second part as leftover
			System.arraycopy(temp, 0, temp1, 0, temp1.length);
			out.addAll(temp1);
			System.arraycopy(temp, bytesNeeded, temp2, 0, temp2.length);
			this.leftover = temp2;
			
		}	
		
		return out;
	}
	
}
