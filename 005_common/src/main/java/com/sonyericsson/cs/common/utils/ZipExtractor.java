/*
 * Unpacks every entry of a ZipFile into an existing directory and closes the ZipFile once the
 * entry loop ends, on success or failure. Each entry name is first checked by canonical path so
 * that it cannot leave the target directory. Directory entries become directories, and file
 * entries are read whole into memory and written out. Failures are logged with an error code and
 * thrown as IOException.
 */
package com.sonyericsson.cs.common.utils;

import com.sonyericsson.cs.logging.ErrorCode;
import com.sonyericsson.cs.logging.LogIdentifier;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipExtractor {

    /**
     * extract closes this file, so an instance serves a single extraction.
     */
    private ZipFile zipFile = null;
    
    public ZipExtractor(ZipFile file) {
        zipFile = file;
    }
    
    public void extract(File extractDir, LogIdentifier logIdentifier) throws IOException {
        
        // The target must already exist as a directory; it is never created here.
        if (extractDir == null || !extractDir.isDirectory()) {
        	final String message0 = encodedStrings[0];
        	logger.log(ErrorCode.EC_F0_143, message0, logIdentifier);
        	throw new IOException(message0);

        }
        
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
        
            while (entries.hasMoreElements()) {
                
                BufferedInputStream bis = null;
                OutputStream os = null;

                try {

                    ZipEntry entry = (ZipEntry) entries.nextElement();
                
                    // This runs before anything for the entry is written. Example: base /tmp/out
                    // and entry ../x resolve to /tmp/x, which lacks the prefix /tmp/out/, so an
                    // IOException stops extraction.
                    checkWithinDirectory(extractDir, entry.getName());

                    if (entry.isDirectory()) {
                        
                        createDirectory(extractDir.getAbsolutePath()+File.separator+entry.getName()+File.separator, logIdentifier);
                        
                    } else {
                    
                        byte buffer[] = null;
    
                        bis = new BufferedInputStream(zipFile.getInputStream(entry));
    
                        // The whole entry is held in memory, sized from the size recorded in the
                        // zip entry.
                        buffer = new byte[(int) entry.getSize()];
    
                        // One read must deliver exactly the declared size. Fewer bytes is logged
                        // and thrown before any file is created.
                        if (bis.read(buffer) != buffer.length) {
        					final String message1 = encodedStrings[1];
        					logger.log(ErrorCode.EC_F0_144, message1, logIdentifier);
                            throw new IOException(message1);
                        }
                        
                        // create directories for entity when it is within a directory
                        File entryFile = new File(extractDir.getAbsolutePath()+File.separator+entry.getName());
                        
                        // Parent directories are made here because a zip need not list directory
                        // entries before the files inside them.
                        if (entryFile.getParentFile() != null) {
                            createDirectory(entryFile.getParentFile().getAbsolutePath(), logIdentifier);    
                        }
                        
                        // An existing file at this path is overwritten.
                        os = new FileOutputStream(entryFile.getAbsolutePath());
    
                        os.write(buffer);
                    }
                } finally {

                    // Streams are closed per entry, also when the entry fails.
                    if (bis != null) {
                        bis.close();
                    }
                    
                    if (os != null) {
                        os.close();
                    }
                }
            }
        } finally {
        	// Closes the zip whether or not extraction failed.
        	zipFile.close();
        }
    }
    
    private static void checkWithinDirectory(File extractDir, String entryName) throws IOException {
        String basePath = extractDir.getCanonicalPath();
        String targetPath = new File(extractDir.getAbsolutePath() + File.separator + entryName).getCanonicalPath();
        // Adding the separator keeps a sibling such as /tmp/outx from matching the base /tmp/out.
        // The equals test lets an entry resolve to the base itself.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside the extraction directory: " + entryName);
        }
    }

    private void createDirectory(String path, LogIdentifier logIdentifier) throws IOException {
        File f = null;
        
        f = new File(path);
        
        // An existing path is accepted as it is. mkdirs also creates missing parents, and a false
        // result is logged and thrown with the path in the message.
        if (!f.exists()) {
            
            if (!f.mkdirs()) {
            	final String prefix = encodedStrings[3];
            	final String message = prefix + path + encodedStrings[2];
            	logger.log(ErrorCode.EC_F0_145, message, logIdentifier);
            	throw new IOException(message);

            }
        }
    }
    
	private static Logger logger;
	private static final String[] encodedStrings;
	static {
		// Indices 0 and 1 are used by extract, and 3 and 2 wrap the path in createDirectory. The
		// logger is set after the table.
		encodedStrings = new String[] {
			decodeString(""),
			decodeString(""),
			decodeString(""),
			decodeString("")
		};
		logger = LoggerFactory.getLogger();
	}

	/** XORs each character with a repeating five-value key and interns the result. */
	private static String decodeString(String encoded) {
		char[] chars = encoded.toCharArray();
		// The key is picked by position modulo 5; for example, index 6 gives 6 % 5 = 1 and key 9.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 30;
					break;
				case 1:
					key = 9;
					break;
				case 2:
					key = 115;
					break;
				case 3:
					key = 53;
					break;
				default:
					key = 13;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
    
}
