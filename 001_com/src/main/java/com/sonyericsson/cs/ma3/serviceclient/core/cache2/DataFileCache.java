/*
 * Keeps byte arrays as files in one directory under the user's home and reads them back, with a
 * size cap in whole megabytes. The constructor fixes the directory path and the cap from settings,
 * and every other method works from those two fields, so it must finish before files are saved or
 * listed. saveFile creates the directory if needed and checks the current total before writing,
 * and getCacheFiles supplies the listing that both the size check and callers use. loadFile turns
 * one listed file into a DataFileDiagnostic whose prefix and id come from fixed positions in the
 * file name, and deleteFile removes it.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.cache2;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileDiagnostic;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.config.SettingsFile;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DataFileCache {

    /**
     * Home path joined with the data-dir setting; set once in the constructor and read by saveFile
     * and getCacheFiles.
     */
    private String cacheDir = "";
    /**
     * Stays 0 when the size setting is absent and becomes 50 when it does not parse, so a missing
     * setting lets saves through only while the rounded total is 0.
     */
    private int maxCacheSizeMb = 0;
    /**
     * Fixed-index table of setting keys, the file extension, the default directory and log text;
     * code refers to entries only by index.
     */
    private static final String[] STRINGS;
    private static Logger2 logger;

    // String table decoded at class load
    static {
        // Each entry goes through decode in order, so an entry's position here is the index used
        // everywhere else.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
        logger = Log.getDefaultLogger();
    }

    /**
     * XORs each char with one of five keys picked by position modulo 5; for example the char at
     * index 7 uses the key for 7 % 5 = 2, which is 56. An empty input returns an empty string.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 2;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 58;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public DataFileCache() {
        String home = SettingsFile.getUserHome();
        String dataDir = SettingsFile.getProperty(STRINGS[12]);
        // A missing setting falls back to the default directory name from the table.
        if (dataDir == null) {
            logger.logVerbose(IdConstants.DATA_DIR_NOT_SET, STRINGS[10]);
            dataDir = STRINGS[11];
        }
        // No separator is inserted, so the data-dir value must begin with one or the home path
        // must end with one for the path to land inside home.
        cacheDir = home + "" + dataDir;

        logger.logError(STRINGS[9] + dataDir);

        String _maxSize = SettingsFile
                .getProperty(STRINGS[8]);
        try {
            if (_maxSize != null)
                maxCacheSizeMb = Integer.parseInt(_maxSize);
        } catch (NumberFormatException nfe) {
            maxCacheSizeMb = 50;
            logger.logError(STRINGS[6]);
        }
        logger.logDebug(STRINGS[7] + _maxSize);

    }

    /**
     * Returns true when the data is written and also when the cache is over its cap and nothing is
     * written; it returns false only when the directory is unavailable or an IOException occurs.
     */
    public boolean saveFile(byte[] fileData, String filenamePrefix,
            String filenameSuffix) {
        boolean success = false;

        // The suffix comes first, then the prefix, and the table's extension is appended when the
        // File is made.
        String cacheFilename = filenameSuffix + "" + filenamePrefix;
        try {
            if (createDirectory(cacheDir)) {
                int currentSize = totalSizeMb();
                logger.logDebug(STRINGS[15] + currentSize);

                // The check allows equality: with a cap of 50, a rounded total of 50 still writes
                // and 51 skips.
                if (currentSize <= maxCacheSizeMb) {

                    File cacheFile = new File(cacheDir, cacheFilename + STRINGS[1]);
                    FileOutputStream fos = new FileOutputStream(cacheFile);

                    // fileData must be non-empty, because a buffer size of 0 makes the
                    // BufferedInputStream constructor throw IllegalArgumentException, which is not
                    // caught here.
                    BufferedInputStream in = new BufferedInputStream(
                            new ByteArrayInputStream(fileData), fileData.length);
                    int len = 0;
                    // The buffer matches the whole array, so the loop usually copies everything in
                    // one read.
                    byte[] buffer = new byte[fileData.length];
                    while ((len = in.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    in.close();
                    fos.flush();
                    fos.close();
                    success = true;
                } else {
                    logger.logVerbose(
                            IdConstants.CACHE_FULL,
                            STRINGS[14]
                                    + currentSize);
                    // A full cache is not reported as a failure
                    success = true;
                }
            } else {
                logger.logDebug(
                        IdConstants.CACHE_DIR_UNAVAILABLE,
                        STRINGS[16]);
            }
        } catch (IOException ioe) {
            logger.logDebug(IdConstants.CACHE_FILE_WRITE_FAILED,
                    STRINGS[13] + cacheFilename, ioe);
        }
        return success;
    }

    /**
     * mkdir creates only the last path level, so a missing parent makes this return false; an
     * existing path returns true at once.
     */
    public boolean createDirectory(String dir) {

        File da = new File(dir);
        if (!da.exists()) {
            if (!da.mkdir()) {
                logger.logDebug(IdConstants.CACHE_DIR_CREATE_FAILED,
                        STRINGS[0] + dir);
                return false;
            }
        }
        return true;
    }

    private int totalSizeMb() {
        // The sum starts at -1, so an empty directory totals -1 bytes and rounds to 0 MB; files of
        // 1048576 and 524288 bytes give 1572863 bytes, or about 1.49999 MB, which rounds to 1.
        long totalsize = -1;
        File[] files = getCacheFiles();
        for (int i = 0; i < files.length; i++) {
            totalsize += files[i].length();
        }
        int totalSizeMb = (int) Math.round(totalsize / (1024d * 1024d));
        return totalSizeMb;
    }

    /**
     * A missing directory gives an empty array; otherwise it returns every entry listFiles
     * reports, with no name filtering.
     */
    public File[] getCacheFiles() {
        File cacheFolder = new File(cacheDir);
        if (!cacheFolder.exists()) {
            logger.logError(STRINGS[17] + cacheDir + "");
            return new File[0];
        } else {
            File[] files = cacheFolder.listFiles();
            return files;
        }
    }

    /**
     * Reads the whole file into memory in 4096-byte chunks and returns null on an IOException.
     */
    public DataFileDiagnostic loadFile(File file) {
        DataFileDiagnostic dfd = null;
        try {
            byte[] b = new byte[4096];
            int read;
            int filetotal = 0;
            String filename = file.getName();
            logger.logDebug(STRINGS[4] + filename + STRINGS[5] + file.length());

            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((read = fis.read(b)) != -1) {
                filetotal += read; // count file length
                baos.write(b, 0, read);
            }
            dfd = new DataFileDiagnostic(getFilePrefix(filename), getFileId(filename),
                    baos.toByteArray());
            fis.close();
            baos.close();
        } catch (IOException ioe) {
            logger.logDebug(IdConstants.CACHE_FILE_LOAD_FAILED,
                    STRINGS[3], ioe);
        }
        return dfd;
    }

    public boolean deleteFile(File file) {
        boolean success = file.delete();
        if (!success) {
            logger.logDebug(IdConstants.CACHE_FILE_DELETE_FAILED,
                    STRINGS[2] + file.getName() + "");
            return false;
        }
        return true;
    }

    /*
     * Returns true if the given string is longer than 20 characters, ends with
     * the cache file suffix and its character at index 14 matches the check.
     */
    public static boolean isCacheFileName(String s) {
        if (s == null) {
            return false;
        }
        boolean isCacheFile = false;

        if (s.length() > 20) {
            if (s.endsWith(STRINGS[1])) {
                // The length check above keeps index 14 in range, so this takes exactly one char.
                String subS = s.substring(14, 15);
                if (subS.equals("")) {
                    isCacheFile = true;
                }
            }

        }

        return isCacheFile;

    }

    /**
     * Names longer than 13 chars give their first 14 chars, so "abcdefghijklmn_x" gives
     * "abcdefghijklmn"; shorter names give "".
     */
    private String getFilePrefix(String filename) {
        String filePrefix = "";
        if (filename.length() > 13) {
            filePrefix = filename.substring(0, 14);
        }
        return filePrefix;
    }

    /**
     * Skips the first 15 chars and drops the last 4; a 25-char name yields chars 15 to 20. Names
     * 16 to 18 chars long make substring throw StringIndexOutOfBoundsException, which loadFile
     * does not catch.
     */
    private String getFileId(String filename) {
        String fileId = "";
        if (filename.length() > 15) {
            fileId = filename.substring(15, filename.length() - 4);
        }
        return fileId;
    }
}
