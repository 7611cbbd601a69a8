package com.velnenor.cs.generic.zip;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * This class takes a given zip file and unzips it into a directory provided.
 */
public class ZipFileExtractor {
    private ZipFile aZipFile;
    
    /**
     * Constructor. Simply creates an instance of this class containing a
     * reference to the provided zip file. There will be no guarantees of the
     * file being correct, although this is controlled from the provided
     * ZipFile itself.
     * @param aZipFile The zip file that will be extracted.
     */
    public ZipFileExtractor(ZipFile aZipFile) {
        this.aZipFile = aZipFile;
    }
    
    /**
     * Helping method that creates the provided folder path in provided target
     * @param aFolderPath Name of the folder that will be created.
     * @throws IOException If creating the directory fails.
     */
    private void mkdirs(String aFolderPath) throws IOException {
        File targetPath = new File(aFolderPath);
        if (!targetPath.exists()) {
            if (!targetPath.mkdirs()) {
                throw new IOException("Failed creating directory \"" + aFolderPath + "\".");
            }
        }
    }
    
    /**
     * Makes sure a path taken from a zip entry stays within the target directory.
     * @param aTargetPath The directory the zip file is extracted to.
     * @param aFile The path resolved from a zip entry name.
     * @throws IOException If the path lies outside the target directory.
     */
    private void checkInsideTarget(File aTargetPath, File aFile) throws IOException {
        // Canonical paths resolve ".." and symbolic links. Appending the separator to both sides
        // keeps a sibling such as "/out2/x" from matching target "/out", and still lets the target
        // itself pass, e.g. for an entry "./".
        String targetDir = aTargetPath.getCanonicalPath() + File.separator;
        String filePath = aFile.getCanonicalPath() + File.separator;
        if (!filePath.startsWith(targetDir)) {
            throw new IOException("Zip entry outside target directory: \"" + aFile.getPath() + "\".");
        }
    }
    
    /**
     * Extract the zip file entries one by one and copies the entry to the
     * target path referred by aTargetPath. Each created file from the
     * extracting zip entry will get absolute path as full path and the name
     * of the file will be appended.
     * All the intermediate directories not present will be created while
     * extracting.
     * @param aTargetPath The target path where the zip file with this
     *                    instances input file will be extracted.
     * @throws IOException If opening the various files fails and if aTargetPath
     *                     is not a directory.
     */
    public void extractTo(File aTargetPath) throws IOException {
        // This is checked before the try, so a rejected target leaves the ZipFile open.
        if (aTargetPath == null || !aTargetPath.isDirectory()) {
            throw new IOException("Target path given not a Directory!");
        }
        
        try {
            Enumeration<? extends ZipEntry> zipEntries = aZipFile.entries();
            while (zipEntries.hasMoreElements()) {
                BufferedInputStream zipEntryStream = null;
                OutputStream extractedFileStream = null;
                
                // Each entry has its own try/finally, so its streams are closed before the next
                // entry is opened. An exception stops the loop, and entries already written stay
                // on disk.
                try  {
                    ZipEntry zipEntry = zipEntries.nextElement();
                    
                    if (zipEntry.isDirectory()) {
                        String absoluteDirPath = aTargetPath.getAbsolutePath()
                            + File.separator + zipEntry.getName()
                            + File.separator;
                        // The check comes before mkdirs, so no directory is created outside the
                        // target.
                        checkInsideTarget(aTargetPath, new File(absoluteDirPath));
                        mkdirs(absoluteDirPath);
                    } else {
                        File extractedFile = new File(aTargetPath.getAbsolutePath() + File.separator
                                + zipEntry.getName());
                        // The check comes before creating parent directories or opening the output
                        // file, so nothing is written outside the target.
                        checkInsideTarget(aTargetPath, extractedFile);
                        if (extractedFile.getParentFile() != null) {
                            mkdirs(extractedFile.getParentFile().getAbsolutePath());
                        }
                        
                        zipEntryStream = new BufferedInputStream(
                                aZipFile.getInputStream(zipEntry));
                        
                        // An existing file at this path is overwritten.
                        extractedFileStream = new FileOutputStream(extractedFile.getAbsolutePath());
                        byte[] buffer = new byte[4096];
                        int bytesRead;
                        while ((bytesRead = zipEntryStream.read(buffer)) != -1) {
                            extractedFileStream.write(buffer, 0, bytesRead);
                        }
                    }
                } finally {
                    if (zipEntryStream != null) {
                        zipEntryStream.close();
                    }
                    if (extractedFileStream != null) {
                        extractedFileStream.close();
                    }
                }
            }
        } finally {
            // The ZipFile is closed whether extraction succeeds or fails, so an instance can serve
            // only one extraction.
            aZipFile.close();
        }
    }
}
