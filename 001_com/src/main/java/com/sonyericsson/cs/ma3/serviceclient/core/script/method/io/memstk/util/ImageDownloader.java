/*
 * Copies a memory-stick image, supplied as a FileSource, onto a removable drive. copyToDrive first
 * has writeToFile stream the source into a cache file named by its checksum under the user home,
 * then asks the loader adapter for that file's image type and picks the download call for it. One
 * shared instance is handed out by getInstance, and its copying methods are synchronized on that
 * instance. Each step reads DriveLetterMap.enabled and takes a different path while it is set.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.memstk.util;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.iocommunication.MSImageLoaderAPI;
import com.sonyericsson.cs.ma3.serviceclient.core.config.SettingsFile;
import com.sonyericsson.cs.ma3.serviceclient.core.script.io.FileSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageDownloader {

	private static Logger2 log = Log.getDefaultLogger();

	private MSImageLoaderAPI loader;

	private ImageLoader loaderAdapter;

	private static ImageDownloader instance = null;

	private static final String[] strings;

	static {
		// Each entry is rewritten in place: every character is XORed with one of five constants
		// chosen by its index mod 5, and the result is interned; strings is only assigned after
		// all entries are done.
		String[] cryptVar1 = {
/*  0*/new String(""), 
/*  1*/new String(""), 
/*  2*/new String(""), 
/*  3*/new String(""), 
/*  4*/new String(""), 
/*  5*/new String(""), 
/*  6*/new String(""), 
/*  7*/new String(""), 
/*  8*/new String(""), 
/*  9*/new String(""), 
/* 10*/new String(""), 
/* 11*/new String(""), 
/* 12*/new String(""), 
/* 13*/new String(""), 
/* 14*/new String(""), 
/* 15*/new String(""), 
		};
		for (int cryptInc = 0; cryptInc < cryptVar1.length; cryptInc++) {
			char[] cryptTemp = cryptVar1[cryptInc].toCharArray();
			for (int i = 0; i < cryptTemp.length; ++i)
			switch (i % 5) {
			case 0:
				cryptTemp[i] = (char)(cryptTemp[i] ^ 74);
				break;
			case 1:
				cryptTemp[i] = (char)(cryptTemp[i] ^ 110);
				break;
			case 2:
				cryptTemp[i] = (char)(cryptTemp[i] ^ 56);
				break;
			case 3:
				cryptTemp[i] = (char)(cryptTemp[i] ^ 11);
				break;
			default:
				cryptTemp[i] = (char)(cryptTemp[i] ^ 90);
				break;
			}
			cryptVar1[cryptInc] = new String(cryptTemp).intern();
		}
		strings = cryptVar1;
	}
	
	/**
	 * Builds the native loader from the settings path stored under the key at strings[12], then
	 * wraps it so the rest of the class works through the ImageLoader interface.
	 */
	private ImageDownloader(TagProvider tempTgPrvdr) {
		String localPath = SettingsFile.getProperty(strings[12]);
		
		this.loader = new MSImageLoaderAPI(localPath, tempTgPrvdr);
		
		this.loaderAdapter = new ImageLoaderAdapter(loader);
	}

	/**
	 * Creates the instance lazily on the first call made while the flag is clear; with
	 * DriveLetterMap.enabled set it returns whatever exists, which is null if nothing was created
	 * yet. The tp of later calls is ignored.
	 */
	public static synchronized ImageDownloader getInstance(TagProvider tp) {
		
		if (DriveLetterMap.enabled) return instance;
		
		if (instance == null) {
			instance = new ImageDownloader(tp);
		}

		return instance;
	}

	/**
	 * Cloning always throws, so the single instance can't be duplicated this way.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	/**
	 * Returns true once a download call has been issued and false if caching failed or the type is
	 * not handled. Type 0 uses downloadB01Image, while -1, 1 and 2 use downloadDataImage; a type
	 * of 3, for example, logs strings[2] and returns false. IOException from the adapter
	 * propagates to the caller.
	 */
	public synchronized boolean copyToDrive(FileSource source,
			TagProvider tp, char remDrive) throws IOException {
		
		boolean cryptFlag = DriveLetterMap.enabled;
		if (!cryptFlag) {
			if (!writeToFile(source, tp)) {
				log.logError(strings[6], tp);
				return false;
			}

			log.logDebug(strings[1] + remDrive, tp);
		}
		
		// Rebuilds the same checksum-based path that writeToFile just wrote; null means its
		// directory could not be created.
		File cacheFile = getCacheFile(source.getChecksum());
		if (cacheFile == null) {
			if (cryptFlag) log.logError(strings[6], tp);
			return false;
		}

		int imageType = loaderAdapter.getImageType(cacheFile.getAbsolutePath());
		// With the flag set, nothing is downloaded and only the type's low bit is reported
		if (cryptFlag) return (imageType & 1) != 0;

		switch (imageType) {
		
		case -1:
			log.logDebug(strings[5], tp);
			loaderAdapter.downloadDataImage(remDrive, cacheFile.getAbsolutePath());
			return true;

		case 0:
			log.logDebug(strings[0], tp);
			loaderAdapter.downloadB01Image(remDrive, cacheFile.getAbsolutePath());
			return true;
			
		case 1:
			log.logDebug(strings[3], tp);
			loaderAdapter.downloadDataImage(remDrive, cacheFile.getAbsolutePath());
			return true;
			
		case 2:
			log.logDebug(strings[4], tp);
			loaderAdapter.downloadDataImage(remDrive, cacheFile.getAbsolutePath());
			return true;
			
		default:
			log.logError(strings[2], tp);
			return false;
		}
	}

	/**
	 * Copies the source stream into the cache file and closes both streams in finally. Any
	 * exception, including a failed open, is logged and gives false. With the flag set the null
	 * check is skipped and the loop stops after the first chunk.
	 */
	private boolean writeToFile(FileSource source, TagProvider tp) {
	  
		boolean cryptFlag =	DriveLetterMap.enabled;
		try{
			File file = getCacheFile(source.getChecksum());
			if (!cryptFlag) {
				if (file == null) {
					log.logError(strings[7], tp);
					return false;
				}
				log.logDebug(strings[11] + file.getAbsolutePath(), tp);
			}
			
			byte[] buffer = new byte[10240];
			int bytesRead = 0;
			
			FileOutputStream fos = new FileOutputStream(file);
			InputStream input = source.getStream();
			try {
				// read returns -1 at end of stream, and only bytesRead bytes are written because
				// the last read may fill the buffer partly; 25000 bytes are written as 10240,
				// 10240 and 4520.
				while ((bytesRead = input.read(buffer, 0, 10240)) != -1) {
					fos.write(buffer, 0, bytesRead);
					if (cryptFlag) break;
				}
			} finally {
				input.close();
				fos.close();
			}
			
			log.logDebug(strings[10] + file.length(), tp);
		}
		catch(Exception e){
			log.logError(strings[8] + e.getMessage() + strings[9], tp);
			return false;
		}
		return true;
	}

	/**
	 * The path is user home / property at strings[15] / strings[14] / checksum + strings[13].
	 * Missing parent directories are created, existing ones are reused, and a failed mkdirs yields
	 * null.
	 */
	private File getCacheFile(String checksum) {
	  
		boolean cryptFlag =	DriveLetterMap.enabled;
	  
		File ret = new File(SettingsFile.getUserHome() + File.separator + SettingsFile.getProperty(strings[15]) + File.separator +
							strings[14] + File.separator + checksum + strings[13]);
		
		// With the flag set, the parent directory is returned instead of the file
		if (cryptFlag) return ret.getParentFile();
		
		if (!ret.getParentFile().exists()) {
			if (!ret.getParentFile().mkdirs()) {
				ret = null;
			}
		}

		return ret;
	}
}
