package com.velnenor.cs.generic.file;

import com.velnenor.cs.generic.stream.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Random;

/**
 * Utility class for handling of Files and directories.
 */
public class FileUtils {
    private static final Random aRandomizer = new Random();

    private static final int MAX_TRIES = 100;

    private static final long KILO_BYTE = 1024;
    private static final long MEGA_BYTE = KILO_BYTE * 1024;
    private static final long GIGA_BYTE = MEGA_BYTE * 1024;
    private static final long TERA_BYTE = GIGA_BYTE * 1024;
    private static final String KILO_BYTE_UNIT = " kB";
    private static final String MEGA_BYTE_UNIT = " MB";
    private static final String GIGA_BYTE_UNIT = " GB";
    private static final String TERA_BYTE_UNIT = " TB";

    private FileUtils() {
    };

    /**
     * Creates a new temporary directory for the given file path. The name is the
     * given prefix followed by a random hexadecimal number.
     * 
     * @param path
     *            the directory where the tmp directory will be created
     * @param prefix
     *            to be included as the beginning of the name of the directory
     * @return the created directory as a File
     * @throws IOException
     *             if the creation of the directory failed
     */
    public static File createTempDir(File path, String prefix) throws IOException {

        if (path == null || !path.isDirectory()) {
            throw new IOException("Target path not a directory: \"" + path + "\"!");
        }

        File tmpDir = null;
        final File emptyFile = null;
        int i = 0;
        while (i < MAX_TRIES) {
            tmpDir = new File(path.getAbsoluteFile() + File.separator + prefix
                    + Long.toHexString(aRandomizer.nextLong()));
            if (!tmpDir.exists() && tmpDir.mkdir()) {
                return tmpDir;
            } else {
                i++;
            }
        }
        throw new IOException("Could't create directory");
    }

    /**
     * Converts a file size, as measured in bytes, into a human readable form.
     * Only kilo bytes "kB", mega bytes "MB", giga bytes "GB" and tera bytes "TB" are represented
     * in the description.
     * A size in the interval (0,1024) bytes is represented by "1 kB".
     * A value that rounds to 976 or more of a unit below TB is shown as 1 of the next unit.
     * GB and TB values can be represented with one decimal.
     * 
     * @param size
     *            the size to look at
     * @return a String with a human readable form indicating KB/MB/GB/TB
     */
    public static String formatSize(long size) {
        long divider;
        long fractionDivider;
        String unit;
        String plusUnit;

        if (size >= TERA_BYTE) {
            divider = TERA_BYTE;
            fractionDivider = GIGA_BYTE;
            unit = TERA_BYTE_UNIT;
            plusUnit = TERA_BYTE_UNIT;
        } else if (size >= GIGA_BYTE) {
            divider = GIGA_BYTE;
            fractionDivider = MEGA_BYTE;
            unit = GIGA_BYTE_UNIT;
            plusUnit = TERA_BYTE_UNIT;
        } else if (size >= MEGA_BYTE) {
            divider = MEGA_BYTE;
            fractionDivider = KILO_BYTE;
            unit = MEGA_BYTE_UNIT;
            plusUnit = GIGA_BYTE_UNIT;
        } else if (size >= KILO_BYTE) {
            divider = KILO_BYTE;
            fractionDivider = 1;
            unit = KILO_BYTE_UNIT;
            plusUnit = MEGA_BYTE_UNIT;
        } else if (size > 0) {
            return "1" + KILO_BYTE_UNIT;
        } else {
            return "0" + KILO_BYTE_UNIT;
        }

        long result = (size / divider);
        long left = (size % divider);
        long resultInFraction = left / fractionDivider;
        long roundedResult = resultInFraction > KILO_BYTE / 2 - 1 ? result + 1 : result;

        if (roundedResult >= 976 && divider != TERA_BYTE) {
            return 1 + plusUnit;
        }

        long tenthsFraction = resultInFraction * 10;
        tenthsFraction = (tenthsFraction + (KILO_BYTE / 2)) / KILO_BYTE;
        long decimals = tenthsFraction % 10;
        tenthsFraction = tenthsFraction / 10;

        if (divider >= GIGA_BYTE && decimals != 0) {
            return Long.toString(result + tenthsFraction) + "." + decimals + unit;
        } else
            return Long.toString(roundedResult) + unit;
    }

    /**
     * Copies a file from source file to destination file.
     * 
     * @param fromFile
     *            the file to copy from
     * @param toFile
     *            the file to copy to
     * @return true when the copy has completed
     * @throws IOException
     *             if something went wrong when getting the filechannels
     * @throws FileNotFoundException
     *             if the file could not be found
     */
    public static boolean copyFile(File fromFile, File toFile) throws FileNotFoundException, IOException {
        FileChannel src = null;
        FileChannel dst = null;

        if (!toFile.exists()) {
            toFile.createNewFile();
        }
        try {
            src = new FileInputStream(fromFile).getChannel();
            dst = new FileOutputStream(toFile).getChannel();

            dst.transferFrom(src, 0, src.size());
        } finally {
            if (src != null) {
                src.close();
            }
            if (dst != null) {
                dst.close();
            }
        }

        return true;
    }

    /**
     * Read a file into a byte array.
     * 
     * @param file
     *            the file to read
     * @return a byte array with the file contents
     * @throws FileNotFoundException
     *             if file not found
     * @throws SecurityException
     *             if it can't read the file
     * @throws IOException
     *             if can't read all the byte
     */
    public static byte[] getBytesFromFile(File file) throws FileNotFoundException, SecurityException, IOException {
        if (file == null) {
            throw new IllegalArgumentException("file cannot be null");
        }

        if (file.length() > Integer.MAX_VALUE) {
            throw new IOException("Maximum file size exceeded.");
        }

        int fileSize = (int) file.length();
        FileInputStream is = new FileInputStream(file);
        try {
            final byte[] buf = new byte[8 * 1024];
            final ByteArrayOutputStream baos = new ByteArrayOutputStream(fileSize);
            int count = 0;

            while ((count = is.read(buf, 0, buf.length)) != -1) {
                baos.write(buf, 0, count);
            }

            return baos.toByteArray();
        } finally {
            is.close();
        }
    }

    /**
     * Saves a byte array to file.
     * 
     * @param data
     *            the byte array to save
     * @param fileToSaveTo
     *            the file to save to
     * @throws IOException
     *             if any error operation fails
     */
    public static void saveBytesToFile(byte[] data, File fileToSaveTo) throws IOException {
        if (fileToSaveTo.isDirectory()) {
            throw new IOException("Specified file '" + fileToSaveTo + "' is a direcotry");
        }
        FileOutputStream fos = new FileOutputStream(fileToSaveTo);
        try {
            fos.write(data);
            fos.flush();
        } finally {
            StreamUtils.closeOutputStream(fos);
        }
    }

    /**
     * Remove all entries in this directory, and the directory itself.
     * 
     * @param dir
     *            the directory
     * @return true if all deletions were successful. If a deletion fails, the method stops
     *         attempting to delete and returns false.
     */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        // The directory is now empty so delete it
        return dir.delete();
    }

    /**
     * Removes files and a directory recursively. Deletion of the remaining entries continues
     * even if some entry could not be removed.
     * 
     * @param dir
     *            the directory to be removed.
     * @return true if everything was removed, otherwise false.
     */
    public static boolean deleteRecursive(File dir) {
        boolean success = true;
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            for (int i = 0; i < children.length; i++) {
                success &= deleteRecursive(children[i]);
            }
        }

        return success & dir.delete();
    }

    /**
     * Recursively copy a directory or a file to somewhere.
     * Copies from an source to a destination.
     * This method has no protection against copying to a sub directory of the source.
     * 
     * @param from
     *            the file or directory to copy.
     *            OBS! The directory will not be copied, only its contents.
     * @param to
     *            the directory to copy to (will be created if not exist).
     * @throws IOException
     *             if failing to copy file.
     */
    public static void copyFiles(File from, File to) throws IOException {
        if (!from.exists()) {
            throw new IOException("copyFiles: Can not find source: " + from.getAbsolutePath() + ".");
        }
        if (!from.canRead()) {
            throw new IOException("copyFiles: No right to source: " + from.getAbsolutePath() + ".");
        }

        if (from.isDirectory()) {
            if (!to.exists()) {
                boolean dirOK = to.mkdirs();
                if (!dirOK) {
                    throw new IOException("copyFiles: Could not create direcotry: " + to.getAbsolutePath() + ".");
                }
            }
            String[] files = from.list();

            for (int i = 0; i < files.length; i++) {
                File destFile = new File(to, files[i]);
                File srcFile = new File(from, files[i]);
                copyFiles(srcFile, destFile);
            }
        } else {
            FileInputStream fileInputStream = null;
            FileOutputStream fileOutputStream = null;

            byte[] buffer = new byte[4096];
            int bytesRead;
            try {
                fileInputStream = new FileInputStream(from);
                fileOutputStream = new FileOutputStream(to.isDirectory() ? new File(to, from.getName()) : to);
                while ((bytesRead = fileInputStream.read(buffer)) >= 0) {
                    fileOutputStream.write(buffer, 0, bytesRead);
                }
            } catch (IOException e) {
                IOException ioe = new IOException("copyFiles: Unable to copy file: " + from.getAbsolutePath() + "to"
                        + to.getAbsolutePath() + ".");
                ioe.initCause(e);
                ioe.setStackTrace(e.getStackTrace());
                throw ioe;
            } finally {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            }
        }
    }
}
