package com.sonyericsson.cs.ma3.serviceclient.core.config.index;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataApplicationFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The index of the client's installed application files: name, version, path and whether it is an archive,
 * one file a line (the fields separated by tabs), kept in the file it was read from.
 */
public class FileIndex {

    private static final String SEPARATOR = "\t";

    private final File file;

    private final Map<String, DataApplicationFile> files = new LinkedHashMap<String, DataApplicationFile>();

    /**
     * Reads the index; a missing index file is an empty index.
     *
     * @param file the index file
     * @throws IOException when the index file can't be read
     */
    public FileIndex(File file) throws IOException {
        this.file = file;
        if (!file.exists()) {
            return;
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = in.readLine()) != null) {
                String[] fields = line.split(SEPARATOR, -1);
                if (fields.length == 4) {
                    add(fields[0], fields[1], fields[2], fields[3]);
                }
            }
        } finally {
            in.close();
        }
    }

    /**
     * @return the installed files
     */
    public DataApplicationFile[] getFiles() {
        return files.values().toArray(new DataApplicationFile[files.size()]);
    }

    /**
     * @return the installed file of that name, or null
     */
    public DataApplicationFile getFile(String name) {
        return files.get(name);
    }

    /**
     * Forgets an installed file.
     */
    public void remove(String name) {
        files.remove(name);
    }

    /**
     * Records an installed file (replacing an entry of the same name).
     *
     * @param archive "true" when the file is an archive
     */
    public void add(String name, String version, String path, String archive) {
        files.put(name, new DataApplicationFile(name, path, version, Boolean.parseBoolean(archive)));
    }

    /**
     * Writes the index to its file.
     *
     * @throws IOException when the file can't be written
     */
    public void save() throws IOException {
        Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
        try {
            for (DataApplicationFile entry : files.values()) {
                out.write(entry.aName + SEPARATOR + entry.aVersion + SEPARATOR + entry.aPath + SEPARATOR + entry.aArchive
                        + "\n");
            }
        } finally {
            out.close();
        }
    }
}
