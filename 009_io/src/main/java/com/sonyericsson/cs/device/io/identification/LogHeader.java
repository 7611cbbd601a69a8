package com.sonyericsson.cs.device.io.identification;

import com.sonyericsson.cs.generic.array.ArrayUtils;
import com.sonyericsson.cs.generic.bytes.ByteUtils;

import java.util.Vector;

/**
 * Represents a logger-header, read at the start of a log data-stream.
 */
public class LogHeader
{
	/**
     * The empty tag/constant.
     */
    public static final byte[] EMPTY_TAG = new byte[]{};
    /**
     * Expected file-tag.
     */
	public static final byte[] FILE_TAG_ONE = new byte[]{ 0x01 };
	/**
	 * Checksum value accepted during validation.
	 */
    public static final byte[] CHECKSUM_ONE = new byte[]{ 0x01 };
    
    public static final byte[] CHECKSUM_ZERO = new byte[]{ 0x00 };

    /**
	 * Bytes that contain the header-identification. 
	 */
	private byte[] headerTag = null;
	/**
	 * The file-tag.
	 */
	private byte[] fileTag = null;
	/**
	 * Contains the checksum tag.
	 */
	private byte[] checksum = null;
	/**
	 * The length in bytes of the entry data.
	 */
	private byte[] countBytes = null;
	/**
	 * Binary data containing log-entries.
	 */
	private byte[] entryData = null;

	/**
	 * Vector containing log-entries.
	 */
	private Vector<LogEntry> entries;
	
	private final static String[] labels = { decode(""), decode(""), decode("") };

	/**
	 * Default constructor.
	 * @param headerTag
	 * @param fileTag
	 * @param checksum
	 * @param countBytes
	 * @param entryData
	 * @throws IdentificationFailedException
	 */
	public LogHeader(byte[] headerTag, byte[] fileTag, byte[] checksum, byte[] countBytes, byte[] entryData) throws IdentificationFailedException {
		this.headerTag = headerTag;
		this.fileTag = fileTag;
		this.checksum = checksum;
		this.countBytes = countBytes;
		this.entryData = entryData;
		
		this.entries = new Vector<LogEntry>();
		
		this.validate();
	}
	
	/**
	 * Null-constructor. Required for instantiation.
	 */
	public LogHeader() {
		this.headerTag = null;
		this.fileTag = null;
		this.checksum = null;
		this.countBytes = null;
		this.entryData = null;
		
		this.entries = new Vector<LogEntry>();
	}
	
	/**
	 * Decodes an obfuscated string.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for(int index = 0; index < chars.length; index++) {
			int key;
			switch(index % 5) {
				case 0: key = 76; break;
				case 1: key = 82; break;
				case 2: key = 2; break;
				case 3: key = 73; break;
				default: key = 81; break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Validates integrals of pass header-info.
	 * @throws IdentificationFailedException
	 */
	private void validate() throws IdentificationFailedException {		
		if(1 == ArrayUtils.compareByteArrays(EMPTY_TAG, headerTag))
			throw new IdentificationFailedException(labels[2]);
		
		if(1 == ArrayUtils.compareByteArrays(FILE_TAG_ONE, fileTag))
			throw new IdentificationFailedException(labels[1]);
		
        if(1 == ArrayUtils.compareByteArrays(CHECKSUM_ONE, checksum)
                && 1 == ArrayUtils.compareByteArrays(CHECKSUM_ZERO, checksum))
			throw new IdentificationFailedException(labels[0]);
		
		this.parseEntries();
	}
	
	/**
	 * Parse entries and insert into this.entries vector.
	 */
	private void parseEntries() {
		for(int c=0; c < ByteUtils.bytesToInt(ByteUtils.getSubByteArray(this.countBytes, 0, this.countBytes.length), false) && c + 8 <= this.entryData.length; c = c+8) {
			byte[] key = new byte[4];
			key[0] = this.entryData[c];
			key[1] = this.entryData[(c+1)];
			key[2] = this.entryData[(c+2)];
			key[3] = this.entryData[(c+3)];
			
			byte[] value = new byte[4];
			value[0] = this.entryData[(c+4)];
			value[1] = this.entryData[(c+5)];
			value[2] = this.entryData[(c+6)];
			value[3] = this.entryData[(c+7)];
			
			LogEntry entry = new LogEntry(key, value);
			this.entries.add(entry);
		}
	}
	
	/**
	 * @return the first word in the entry-data. 
	 */
	public byte[] getFirstWord(boolean swap) {
		byte[] out = new byte[4];
		System.arraycopy(this.entryData, 0, out, 0, out.length);
		if(swap) out = this.reverse(out);
		return out;
	}
	
	/**
	 * @return the last word in the entry-data. 
	 */
	public byte[] getLastWord(boolean swap) {
		byte[] out = new byte[4];
		System.arraycopy(this.entryData, this.entryData.length-4, out, 0, out.length);
		if(swap) out = this.reverse(out);
		return out;
	}
	
	/**
     * Returns the entire header as a byte array.
     */
    public byte[] toBytes() {
        byte[] result = new byte[] {};
        
        result = ArrayUtils.concatenateByteArrays(result, this.headerTag);
        result = ArrayUtils.concatenateByteArrays(result, this.fileTag);
        result = ArrayUtils.concatenateByteArrays(result, this.checksum);
        result = ArrayUtils.concatenateByteArrays(result, this.countBytes);
        result = ArrayUtils.concatenateByteArrays(result, this.entryData);
        
        return result;
    }
	
	/**
	 * @param headerTag 
	 */
	public void setHeaderTag(byte[] headerTag) {
		this.headerTag = headerTag;
	}
	
	/**
	 * @return returns the headerTag.
	 */
	public byte[] getHeaderTag() {
		return this.headerTag;
	}

	/**
	 * @param fileTag 
	 */
	public void setFileTag(byte[] fileTag) {
		this.fileTag = fileTag;
	}

	/**
	 * @param countBytes 
	 */
	public void setCountBytes(byte[] countBytes) {
		this.countBytes = countBytes;
	}

	/**
	 * @param checksum 
	 */
	public void setChecksum(byte[] checksum) {
		this.checksum = checksum;
	}

	/**
	 * @param entryData 
	 */
	public void setEntryData(byte[] entryData) {
		this.entryData = entryData;
		this.entries = new Vector<LogEntry>();
		this.parseEntries();
	}

	/**
	 * @return the entries
	 */
	public Vector<LogEntry> getEntries() {
		return entries;
	}
	
	public byte[] reverse(byte[] data) {
		byte[] out = new byte[data.length];
		for(int c=0; c < out.length; c++)
			out[c] = data[(data.length-c-1)];
		return out;
	}
}
