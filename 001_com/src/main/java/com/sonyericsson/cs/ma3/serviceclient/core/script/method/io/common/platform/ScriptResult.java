package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform;

import com.sonyericsson.cs.common.config.TagProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A package read from a ZIP stream: its entries one after another, and the folder paths of the package that are
 * already handled.
 */
public class ScriptResult {

    /**
     * The separator of the folders in an entry name (the ZIP format's).
     */
    public static final String SEPARATOR = "/";

    private final ZipInputStream zip;

    private final Set<String> processed = new HashSet<String>();

    private ZipEntry entry;

    /**
     * @param zip the package
     * @param tags the caller's log tags
     */
    public ScriptResult(final ZipInputStream zip, final TagProvider tags) {
        this.zip = zip;
    }

    /**
     * Moves to the next entry of the package.
     *
     * @return false when the package has no more entries
     * @throws IOException if the package can't be read
     */
    public boolean nextEntry() throws IOException {
        this.entry = this.zip.getNextEntry();
        return this.entry != null;
    }

    /**
     * @return the name of the current entry
     * @throws ResultException if there is no current entry
     */
    public String getEntryName() throws ResultException {
        return current().getName();
    }

    /**
     * @return true if the current entry is a folder
     * @throws ResultException if there is no current entry
     */
    public boolean isDirectory() throws ResultException {
        return current().isDirectory();
    }

    /**
     * @return the size of the current entry, -1 when the package does not tell it
     * @throws ResultException if there is no current entry
     */
    public long getEntrySize() throws ResultException {
        return current().getSize();
    }

    /**
     * @return the content of the current entry
     * @throws ResultException if there is no current entry
     */
    public InputStream getEntryStream() throws ResultException {
        current();
        return this.zip;
    }

    /**
     * @param path a folder path of the package
     * @return true if the path was marked as handled
     */
    public boolean isProcessed(final String path) {
        return this.processed.contains(path);
    }

    /**
     * Marks a folder path of the package as handled.
     *
     * @param path the folder path
     */
    public void markProcessed(final String path) {
        this.processed.add(path);
    }

    /**
     * @param entryName the name of an entry
     * @return the folder path the entry lies in, null for an entry at the top of the package
     */
    public static String getParentPath(final String entryName) {
        int end = entryName.lastIndexOf(SEPARATOR);
        return end > 0 ? entryName.substring(0, end) : null;
    }

    private ZipEntry current() throws ResultException {
        if (this.entry == null) {
            throw new ResultException(this);
        }
        return this.entry;
    }
}
