/*
 * Keeps one process-wide in-memory cache: raw file bytes by file id plus lists of scripts and
 * files. getInstance creates the single instance on first use, and callers put, read and remove
 * entries through it.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.cache;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;

import java.util.ArrayList;
import java.util.HashMap;

public class SynchCache {

	/**
	 * Maps a file id string to its byte array.
	 */
	private HashMap fileData;
	private ArrayList scripts;
	private ArrayList files;
	private static SynchCache instance;

	private static final String[] STRINGS;

	static {
		String[] encoded = { "", "" };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			STRINGS[i] = decode(encoded[i]);
		}
	}

	private static Logger2 logger = Log.getDefaultLogger();

	// Reverses the XOR obfuscation applied to the string table
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 56;
					break;
				case 1:
					key = 43;
					break;
				case 2:
					key = 86;
					break;
				case 3:
					key = 118;
					break;
				default:
					key = 31;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	private SynchCache() {
		fileData = new HashMap();
		scripts = new ArrayList();
		files = new ArrayList();
	}
	
	/**
	 * Synchronized so concurrent first calls cannot build two instances.
	 */
	public static synchronized SynchCache getInstance() {
		if (instance == null) {
			instance = new SynchCache();
		}
		return instance;
	}
	
	public synchronized void putData(String fileId, byte[] data) {
		logger.logDebug(STRINGS[0] + fileId);
		
		// A second put with the same id replaces the earlier bytes.
		fileData.put(fileId, data);
	}

	public int getScriptCount() {
		return scripts.size();
	}
	
	public synchronized void addScript(DataScript script) {
		scripts.add(script);
	}

	public synchronized void addFile(DataFile file) {
		files.add(file);
	}
	
	public synchronized void removeScript(DataScript script) {
		// ArrayList.remove matches by equals and drops only the first match; an absent script
		// leaves the list unchanged.
		scripts.remove(script);
	}
	
	public synchronized void removeFile(DataFile file) {
		files.remove(file);
	}
	
	public byte[] getData(String fileId) {
		logger.logDebug(STRINGS[1] + fileId);
		
		// Returns null when no bytes are held for the id.
		return (byte[]) fileData.get(fileId);
	}
	
	public boolean hasData(String fileId) {
		return fileData.containsKey(fileId);
	}
	
	/**
	 * Gives true only when the id is present and mapped to non-null bytes; an id mapped to null is
	 * still removed but gives false.
	 */
	public boolean removeData(String fileId) {
		if (hasData(fileId)) {
			return (fileData.remove(fileId) != null);
		} 
		return false;
	}
}
