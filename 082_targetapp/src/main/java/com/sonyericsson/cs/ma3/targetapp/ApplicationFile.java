package com.sonyericsson.cs.ma3.targetapp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.File;

@XStreamAlias("file")
public class ApplicationFile {

    @XStreamAlias("name")
    private String name;

    @XStreamAlias("path")
    private String path;

    @XStreamAlias("version")
    private String version;

    @XStreamAlias("url")
    private String url;

    /**
     * Kept only in memory, because XStream skips this field on write and read. Only the
     * two-argument constructor sets it to true.
     */
    @XStreamOmitField
    private boolean omitted = false;
    @XStreamAlias("size")
    private long size;

    /**
     * Label fragments that toString interleaves with the field values, read by index in the order
     * 3, 1, 0, 4, 2.
     */
    private static final String[] LABELS = decode("", "", "", "", "");

    // Decodes the XOR-masked text constants.
    private static String[] decode(String... encoded) {
        char[] key = { 97, 37, 81, 33, 57 };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % key.length]);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    public ApplicationFile(String name, String path, String version) {
        super();
        this.name = name;
        this.path = path;
        this.version = version;
    }

    public ApplicationFile(String name, String path, String version, String url) {
        this(name, path, version);
        this.url = url;
    }

    public ApplicationFile(String name, String path) {
        this(name, path, null);
        omitted = true;
    }

    public String getName() {
        // Null becomes the empty string here and in the other string getters, so normalize and the
        // registry lookups never receive null.
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path == null ? "" : path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVersion() {
        return version == null ? "" : version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public boolean isOmitted() {
        return omitted;
    }

    public void setOmitted(boolean omitted) {
        this.omitted = omitted;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;

    }

    /**
     * Uses the raw fields. Example with '/' as separator: path "lib" and name "a.jar" give
     * "lib/a.jar"; a null or empty path gives just "a.jar".
     */
    public String getFullPath() {
        String fullPath = "";
        if (path != null && !path.isEmpty()) {
            fullPath = fullPath.concat(path + File.separator);
        }
        return fullPath.concat(name);
    }

    @Override
    public String toString() {
        // Appends the raw fields, so a null field prints as "null" rather than as the empty
        // string.
        return new StringBuilder(LABELS[3])
                .append(name)
                .append(LABELS[1])
                .append(version)
                .append(LABELS[0])
                .append(path)
                .append(LABELS[4])
                .append(size)
                .append(LABELS[2])
                .append(url)
                .toString();
    }
}
