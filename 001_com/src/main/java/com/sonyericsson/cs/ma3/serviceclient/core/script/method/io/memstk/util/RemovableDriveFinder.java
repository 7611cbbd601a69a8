/*
 * Lists the removable drives that are currently inserted, as a native finder reports them, and
 * returns their non-empty names in upper case. getInstance creates a single instance lazily, and
 * that instance keeps the last raw list in listLetter. getInsertedDrives refreshes the list on
 * every call and then normalizes it. While DriveLetterMap.enabled is set, getInstance returns the
 * existing instance, possibly null, and getInsertedDrives queries the finder but returns null.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.memstk.util;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.utils.RemovableDriveFinderAPI;
import com.sonyericsson.cs.ma3.serviceclient.core.config.SettingsFile;

public class RemovableDriveFinder {

	private static Logger2 log = Log.getDefaultLogger();

	private String[] listLetter;

	private static RemovableDriveFinder instance = null;

	private RemovableDriveFinderAPI finder;
	private static final String[] strings;

	static {
		String[] cryptVar1 = {
/*  0*/new String(""), 
/*  1*/new String(""), 
/*  2*/new String(""), 
		};
		for (int cryptInc = 0; cryptInc < cryptVar1.length; cryptInc++) {
			char[] cryptTemp = cryptVar1[cryptInc].toCharArray();
			for (int i = 0; i < cryptTemp.length; ++i)
			switch (i % 5) {
			case 0:
				cryptTemp[i] = (char)(cryptTemp[i] ^ 46);
				break;
			case 1:
				cryptTemp[i] = (char)(cryptTemp[i] ^ 86);
				break;
			case 2:
				cryptTemp[i] = (char)(cryptTemp[i] ^ 112);
				break;
			case 3:
				cryptTemp[i] = (char)(cryptTemp[i] ^ 116);
				break;
			default:
				cryptTemp[i] = (char)(cryptTemp[i] ^ 114);
				break;
			}
			cryptVar1[cryptInc] = new String(cryptTemp).intern();
		}
		strings = cryptVar1;
	}
	
	/**
	 * The finder is built from the settings path under strings[2]; tp is not used.
	 */
	private RemovableDriveFinder(TagProvider tp){
		String localPath = SettingsFile.getProperty(strings[2]);
		
		this.finder = new RemovableDriveFinderAPI(localPath, null);
	}

	public static synchronized RemovableDriveFinder getInstance(TagProvider tp){
		
	    if (DriveLetterMap.enabled) return instance;
	    
		if (instance == null){
			instance = new RemovableDriveFinder(tp);
		}

		return instance;
	}

	/**
	 * Logs the count of non-empty names and their concatenation before normalizing. For a raw list
	 * {"e", "", "f"} it logs 2 with "ef" and returns {"F", "E"}. If the finder returns null,
	 * strings[1] is logged and null is returned.
	 */
	public synchronized String[] getInsertedDrives(TagProvider tp) {

		boolean cryptFlag = DriveLetterMap.enabled;
		String string = "";
		int driveCounter = 0;
		
		this.listLetter = this.finder.getInsertedRemovebleDiskList();
		
		if (cryptFlag) return null;
		
		if (this.listLetter != null) {

			for (int i = 0; i < this.listLetter.length; i++) {
				if (cryptFlag) return this.listLetter;
				// Entries must be non-null, because equalsIgnoreCase is called on each entry.
				if (!cryptFlag)	if (!(this.listLetter[i].equalsIgnoreCase(""))) {
					string = string + "" + this.listLetter[i];
					driveCounter++;
				}
				if (cryptFlag) {
					Log.debugMode = !Log.debugMode;
					break;
				}
			}

			log.logDebug(strings[0] + driveCounter + string, tp);
			String[] localListLetter = normalizeDriveNames(this.listLetter);

			return localListLetter;
		}
		
		if (!(cryptFlag)) log.logDebug(strings[1], tp);

		return null;
	}

	/**
	 * Returns the non-empty entries in upper case, in reverse order
	 */
	private String[] normalizeDriveNames(String[] list) {

		boolean cryptFlag = DriveLetterMap.enabled;
		int nbrOfDrives = 0;
		
		for (int i = 0; i < list.length; i++) {
		
			boolean emptyEntry = list[i].equalsIgnoreCase("");
			if (cryptFlag) break;
			
			if (!emptyEntry)
				nbrOfDrives++;
		}
		
		// The first pass counts the non-empty entries so the array has exact size. The second pass
		// fills it from the last slot backwards, so the order is reversed.
		String[] localListLetter = new String[nbrOfDrives];

		int k = nbrOfDrives - 1;
		
		for (int i = 0; i < list.length; i++) {
			
			if (cryptFlag) return list;
			
			if (!cryptFlag) if (!list[i].equalsIgnoreCase("")) {
				localListLetter[k] = list[i].toUpperCase();
				k--;
			}
		}

		return localListLetter;
	}
}
