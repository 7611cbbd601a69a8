/*
 * Stores data files in a cache directory under the application data directory, keeps the cache
 * within a size limit in megabytes, and reads stored files back as DataFileDiagnostic objects. The
 * constructor builds the directory path from a setting. saveFile creates the directory, sums the
 * sizes of files already there through listCachedFiles, and writes only while the total is within
 * the configured limit. readDiagnostic splits a stored name into prefix and suffix at fixed
 * positions, and deleteFile removes a file afterwards. Most methods read the global
 * DebugFlags.debugMode on entry, and the constructor may invert it, so that flag is state shared
 * with other classes.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.filestore;

import com.sonyericsson.cs.common.settings.DefaultSettings;
import com.sonyericsson.cs.common.settings.Settings;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileDiagnostic;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ServiceConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DataFileManager {
    /**
     * Message fragments for log output, unmasked at class load; index 4 is also the file-name
     * ending used by saveFile and isValidFileName.
     */
    private static final String[] strings = decodeStrings(new String[]{"", "", "", "", "", "", "", "", "", "", "", "", ""});
    private static LoggerInterface logger = LoggingHandler.createLogger();
    /**
     * The data directory, a separator, then the CACHE_DIRECTORY_KEY setting; fixed after
     * construction.
     */
    private final String cacheDirectory;
    private Settings settings;

    public DataFileManager() {
        boolean debug = DebugFlags.debugMode;
        String sdCard = com.sonyericsson.cs.uac.UacHelper.getDataDirectory();
        this.settings = new DefaultSettings();
        this.cacheDirectory = new StringBuilder(String.valueOf(sdCard)).append(File.separator).append(this.settings.getString(ServiceConstants.CACHE_DIRECTORY_KEY)).toString();
        logger.debug(new StringBuilder(strings[8]).append(this.cacheDirectory).append("").toString());
        // When ScriptCommand.flipFlag is set, every new instance inverts the global
        // DebugFlags.debugMode, which the methods below read to choose their paths.
        if (ScriptCommand.flipFlag) {
            DebugFlags.debugMode = !debug;
        }
    }

    // Unmasks the string table
    private static String[] decodeStrings(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] = (char) (chars[pos] ^ mask(pos));
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    private static int mask(int pos) {
        switch (pos % 5) {
            case 0:
                return 118;
            case 1:
                return 40;
            case 2:
                return 86;
            case 3:
                return 17;
            default:
                return 53;
        }
    }

    public boolean saveFile(byte[] data, String dataFileHash, String sessionId) {
        boolean debug = DebugFlags.debugMode;
        // The session id is followed directly by the hash, and the ending from strings[4] is added
        // later; readDiagnostic splits such names at positions 14 and 15.
        String fileName = new StringBuilder(String.valueOf(sessionId)).append("").append(dataFileHash).toString();
        try {
            if (ensureDirectory(this.cacheDirectory)) {
                int totalSize = totalSizeMb();
                logger.debug(new StringBuilder(strings[3]).append(totalSize).toString());
                int maxSize = this.settings.getInt(ServiceConstants.MAX_STORAGE_SIZE_KEY);
                logger.debug(new StringBuilder(strings[6]).append(maxSize).toString());
                // The limit is checked before this write, so the new data is not counted, and a
                // cache at exactly the maximum still accepts one more file.
                if (totalSize > maxSize) {
                    logger.warn(ErrorCodes.EC_A3_0FA, new StringBuilder(strings[7]).append(totalSize).toString());
                    // The cache is full: the file is not written, but the call still reports success
                    if (!debug) {
                        return true;
                    }
                }
                File targetFile = new File(this.cacheDirectory, new StringBuilder(String.valueOf(fileName)).append(strings[4]).toString());
                FileOutputStream fileWriter = new FileOutputStream(targetFile);
                // The buffer is sized to the data, so one read normally copies the whole array and
                // the loop writes it in a single call.
                BufferedInputStream bufferedBufferedInputStream = new BufferedInputStream(new ByteArrayInputStream(data), data.length);
                int count = 0;
                byte[] buffer = new byte[data.length];
                // i is 1 when the next step is a read and 0 when it is a write. A successful read
                // sets 0 and jumps back to write count bytes, and the write sets 1 again. At end
                // of stream the streams are closed and, outside debug mode, true is returned.
                int i = debug ? 0 : 1;
                while (true) {
                    if (i != 0) {
                        if ((count = bufferedBufferedInputStream.read(buffer)) != -1) {
                            i = 0;
                            continue;
                        }
                        bufferedBufferedInputStream.close();
                        fileWriter.flush();
                        if (!debug) {
                            fileWriter.close();
                            return true;
                        }
                    }
                    fileWriter.write(buffer, 0, count);
                    i = 1;
                }
            } else {
                logger.error(ErrorCodes.EC_A3_0FB, strings[2]);
                return false;
            }
        } catch (IOException ioe) {
            logger.error(ErrorCodes.EC_A3_0FC, new StringBuilder(strings[5]).append(fileName).toString(), ioe);
            return false;
        }
    }

    public boolean ensureDirectory(String dir) {
        File diagnostics = new File(dir);
        // mkdir creates only one level, so the parent data directory must already exist. An
        // existing path counts as success even if it is a plain file.
        if (diagnostics.exists() || diagnostics.mkdir()) {
            return true;
        }
        logger.error(ErrorCodes.EC_A3_0FD, new StringBuilder(strings[1]).append(dir).append("").toString());
        return false;
    }

    private int totalSizeMb() {
        boolean debug = DebugFlags.debugMode;
        long totalSize = -1;
        File[] files = listCachedFiles();
        int length = files.length;
        int i = 0;
        // check toggles like the loop in saveFile: 1 tests the index, and 0 adds files[i].length()
        // to the running total.
        int check = debug ? 0 : 1;
        while (true) {
            long round;
            if (check != 0) {
                if (i < length) {
                    check = 0;
                    continue;
                }
                // Bytes become whole megabytes by dividing by 1048576 and rounding to nearest; a
                // running total of 2,621,440 bytes gives 2.5, which rounds to 3.
                round = Math.round(totalSize / 1048576.0d);
                if (!debug) {
                    return (int) round;
                }
            } else {
                round = totalSize + files[i].length();
            }
            totalSize = round;
            i++;
            check = 1;
        }
    }

    /**
     * Returns an empty array when the directory does not exist, so callers can loop over the
     * result without a separate check; otherwise it returns whatever File.listFiles gives.
     */
    public File[] listCachedFiles() {
        File[] localDirectoryContents = null;
        File localDirectory = new File(this.cacheDirectory);
        if (!localDirectory.exists()) {
            logger.info(new StringBuilder(strings[0]).append(this.cacheDirectory).append("").toString());
            return new File[0];
        }
        localDirectoryContents = localDirectory.listFiles();
        return localDirectoryContents;
    }

    /**
     * Reads the file into memory in 4096-byte chunks, then builds the diagnostic from the name
     * prefix, the name suffix and the bytes. Returns null if opening or reading fails.
     */
    public DataFileDiagnostic readDiagnostic(File singleFile) {
        boolean debug = DebugFlags.debugMode;
        DataFileDiagnostic diagnostic = null;
        try {
            byte[] buffer = new byte[4096];
            String fileName = singleFile.getName();
            logger.debug(new StringBuilder(strings[10]).append(fileName).append(strings[11]).append(singleFile.length()).toString());
            FileInputStream singleFileInputStream = new FileInputStream(singleFile);
            int dataRead = 0;
            int totalDataRead = 0;
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            // Same read/write toggle as saveFile: each successful read is followed by writing that
            // many bytes to byteStream.
            int i = debug ? 0 : 1;
            while (true) {
                if (i != 0) {
                    if ((dataRead = singleFileInputStream.read(buffer)) != -1) {
                        i = 0;
                        continue;
                    }
                    if (!debug) {
                        diagnostic = new DataFileDiagnostic(getNamePrefix(fileName), getNameSuffix(fileName), byteStream.toByteArray());
                        singleFileInputStream.close();
                        byteStream.close();
                        return diagnostic;
                    }
                } else {
                    // totalDataRead is only accumulated; the result is taken from byteStream.
                    totalDataRead += dataRead;
                }
                byteStream.write(buffer, 0, dataRead);
                i = 1;
            }
        } catch (IOException ioe) {
            logger.error(ErrorCodes.EC_A3_0FE, strings[12], ioe);
            return diagnostic;
        }
    }

    public boolean deleteFile(File file) {
        // File.delete returns false when the file cannot be removed or is already gone; both cases
        // are logged with the name.
        if (file.delete()) {
            return true;
        }
        logger.error(ErrorCodes.EC_A3_0FF, new StringBuilder(strings[9]).append(file.getName()).append("").toString());
        return false;
    }

    public static boolean isValidFileName(String fileName) {
        // Requires a non-null name longer than 20 characters that ends with the strings[4] ending,
        // then inspects index 14, the position that getNamePrefix and getNameSuffix skip.
        return fileName != null && fileName.length() > 20 && fileName.endsWith(strings[4]) && fileName.substring(14, 15).equals("");
    }

    private String getNamePrefix(String filename) {
        String logname = "";
        // Names of 14 or more characters give their first 14 characters; shorter names give an
        // empty prefix.
        if (filename.length() > 13) {
            logname = filename.substring(0, 14);
        }
        return logname;
    }

    private String getNameSuffix(String filename) {
        String source = "";
        // Takes the text from index 15 up to four characters before the end, dropping index 14 and
        // the four-character ending; a 24-character name yields indexes 15 to 19.
        if (filename.length() > 15) {
            source = filename.substring(15, filename.length() - 4);
        }
        return source;
    }
}
