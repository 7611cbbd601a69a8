package com.sonyericsson.cs.ma3.serviceclient.core.zip;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import com.sonyericsson.cs.device.protocol.legacy.ModifyDataContent;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.fc.domain.file.source.FileSourceType;
import com.sonyericsson.cs.ma.tess.api.TessFile;

/**
 * A file a service hands to a device: what the file cache holds for a service's file
 * (its id, kind, name, size and properties) and how its contents are read.
 */
public abstract class FileSource implements TessFile {

    private final long id;
    private final FileSourceType type;
    private final String fileName;
    private final long length;
    private final Map<String, String> properties;

    /**
     * @param id the id of the file
     * @param type the kind of the file
     * @param fileName the name of the file
     * @param length the size of the file in bytes
     * @param properties the properties of the file
     */
    protected FileSource(long id, FileSourceType type, String fileName, long length, Map<String, String> properties) {
        this.id = id;
        this.type = type;
        this.fileName = fileName;
        this.length = length;
        this.properties = properties;
    }

    /**
     * @param file a file a service was given
     * @return the file as the file cache holds it
     * @throws IllegalArgumentException if the file does not come from the file cache
     */
    public static FileSource fromTessFile(TessFile file) {
        if (!(file instanceof FileSource)) {
            throw new IllegalArgumentException(String.valueOf(file));
        }
        return (FileSource) file;
    }

    /**
     * @param monitor the monitor told of the progress of reading
     * @return the contents of the file
     * @throws IOException if the file can't be read
     */
    public abstract InputStream openStream(ProgressMonitor monitor) throws IOException;

    @Override
    public long getId() {
        return id;
    }

    /**
     * @return the kind of the file
     */
    public FileSourceType getFileType() {
        return type;
    }

    /**
     * @return the name of the file
     */
    public String getFileName() {
        return fileName;
    }

    @Override
    public long getFileSize() {
        return length;
    }

    /**
     * @return the properties of the file
     */
    public Map<String, String> getProperties() {
        return properties;
    }

    @Override
    public String getProperty(String name) {
        return properties.get(name);
    }

    /**
     * @return the changes to apply to the file's units while it is sent; a cached file carries none
     */
    public ModifyDataContent[] getModifyDataContents() {
        return null;
    }
}
