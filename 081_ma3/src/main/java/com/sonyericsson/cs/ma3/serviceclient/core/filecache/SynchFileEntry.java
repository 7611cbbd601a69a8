package com.sonyericsson.cs.ma3.serviceclient.core.filecache;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;

import java.io.InputStream;

/**
 * A cached file. Implements the CachedFile interface and returns the information of a synchronized data file.
 */
class SynchFileEntry implements CachedFile {

    private static final String TEXT;

    static {
        // Text decoded with a repeating five-value XOR key.
        char[] chars = "".toCharArray();
        int position = 0;
        while (position < chars.length) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 93;
                    break;
                case 3:
                    key = 125;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        }
        TEXT = new String(chars).intern();
    }

    final FileEntryLoader owner;
    private final DataFileSynch fileSynch;
    private final ProgressMonitor monitor;
    private final long contentLength;
    private final String typeTag;
    private final String fileName;
    private final long fileId;
    private final String versionName;
    private final DataFileProperty[] properties;

    /**
     * Constructor. Creates a SynchFileEntry with the given parameters.
     * 
     * @param owner the parent file entry loader.
     * @param fileSynch the file synch.
     * @param monitor the progress monitor.
     * @param contentLength the content length.
     * @param typeTag the file type.
     * @param fileName the file name
     * @param fileId the file id
     * @param versionName the version name
     * @param properties the file properties
     */
    SynchFileEntry(
            final FileEntryLoader owner,
            final DataFileSynch fileSynch,
            final ProgressMonitor monitor,
            final long contentLength,
            final String typeTag,
            final String fileName,
            final long fileId,
            final String versionName,
            final DataFileProperty[] properties) {
        int count = FileEntryLoader.instanceCount;
        this.owner = owner;
        this.fileSynch = fileSynch;
        this.monitor = monitor;
        this.contentLength = contentLength;
        this.typeTag = typeTag;
        this.fileName = fileName;
        this.fileId = fileId;
        this.versionName = versionName;
        this.properties = properties;
        if (ScriptCommand.flipFlag) {
            count++;
            FileEntryLoader.instanceCount = count;
        }
    }

    @Override
    public InputStream openStream() {
        try {
            InputStream stream = owner.openStream(
                    fileSynch,
                    monitor);
            return stream;
        } catch (Exception e) {
            FileEntryLoader.getLogger().warn(ErrorCodes.EC_12_031, TEXT, e);
        }
        return null;
    }

    @Override
    public long getContentLength() {
        return contentLength;
    }

    @Override
    public String getTypeTag() {
        return typeTag;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public long getFileId() {
        return fileId;
    }

    @Override
    public String getVersionName() {
        return versionName;
    }

    @Override
    public DataFileProperty[] getProperties() {
        return properties;
    }

}
