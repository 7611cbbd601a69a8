package com.sonyericsson.cs.ma.fc.core.adapter.backup;

import java.util.Properties;

/**
 * Entry in the cache: a file name with its timestamp and version number.
 */
public class CacheEntry {

    private static final String[] strings = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    private final String name;
    private final long timestamp;
    private final long version;

    public static int generation = 0;

    /**
     * Creates a new cache entry item.
     * 
     * @param name The name of the cached file.
     * @param timestamp The timestamp of the file.
     * @param version The version number of the cache file.
     */
    CacheEntry(String name, long timestamp, long version) {
        this.name = name;
        this.timestamp = timestamp;
        this.version = version;
    }

    /**
     * The name of the cached file.
     * 
     * @return Name string.
     */
    public String getName() {
        return name;
    }

    /**
     * Timestamp of the entry.
     * 
     * @return Timestamp.
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Version number of the cache file.
     * 
     * @return the version number of the file.
     */
    long getVersion() {
        return version;
    }

    /**
     * Fills the properties object with this cache entry.
     * 
     * @param index Index of the entry in the cache.
     * @param properties to write in, must be non-null.
     */
    void save(int index, Properties properties) {
        String timestampString = String.valueOf(timestamp);

        properties.setProperty(strings[0] + index, name);
        properties.setProperty(strings[1] + index, timestampString);
    }

    /**
     * Loads a cache record from a properties file.
     * 
     * @param index Index of the entry in the cache.
     * @param properties to read from, must be non-null.
     * @param version the version of the file.
     * @return Loaded cache entry.
     * @throws IllegalArgumentException If contents does not resemble a cache entry.
     */
    static CacheEntry load(int index, Properties properties, long version) throws IllegalArgumentException {
        String name = properties.getProperty(strings[0] + index);
        if (name == null) {
            return null;
        }

        String timestampString = properties.getProperty(strings[1] + index); 
        try {
            long timestamp = Long.parseLong(timestampString);
            return new CacheEntry(name, timestamp, version);
        } catch (NumberFormatException nfe) {
            throw new IllegalArgumentException(strings[4], nfe);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof CacheEntry) {
            CacheEntry o = (CacheEntry) other;
            if (name.equals(o.getName()) && timestamp == o.getTimestamp() && version == o.getVersion()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return name + strings[3] + timestamp + strings[2] + version;
    }

    /**
     * Restores a string stored in masked form.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 26;
                    break;
                case 1:
                    mask = 53;
                    break;
                case 2:
                    mask = 125;
                    break;
                case 3:
                    mask = 41;
                    break;
                default:
                    mask = 57;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
