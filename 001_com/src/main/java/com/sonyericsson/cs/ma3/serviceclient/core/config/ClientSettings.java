package com.sonyericsson.cs.ma3.serviceclient.core.config;

import com.sonyericsson.cs.ma3.serviceclient.script.PermissionSet;

public class ClientSettings {

    private static ClientSettings instance;

    private long timestamp = -1;
    private byte[] data;
    private String prefix;
    private String defaultValue;
    private long size;
    private String accountId;
    private int version;
    private PermissionSet listener;

    private static final String[] STRINGS = { decode(""), decode("") };

    private ClientSettings() {
    }

    /**
     * Restores an obfuscated string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 19;
                    break;
                case 1:
                    mask = 51;
                    break;
                case 2:
                    mask = 65;
                    break;
                case 3:
                    mask = 19;
                    break;
                default:
                    mask = 92;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Method to get an instance of {@code ClientSettings} data object.
     *
     * @return - the instance of {@code ClientSettings}
     */
    public static synchronized ClientSettings getInstance() {

        if (instance == null) {

            instance = new ClientSettings();
        }

        return instance;
    }

    /**
     * Helper method to get the current timestamp value.
     *
     * @return - timestamp
     */
    public synchronized long getTimestamp() {

        if (timestamp == -1 && prefix != null) {

            try {
                timestamp = Long.parseLong(getValue(STRINGS[0]));
            } catch (NumberFormatException e) {
                // Can be safely ignored
            }
        }

        return timestamp;
    }

    /**
     * Helper method to set the latest timestamp value.
     *
     * @param timestamp - latest timestamp collected
     */
    public synchronized void setTimestamp(long timestamp) {

        this.timestamp = timestamp;

        if (prefix != null) {

            PropertyStore.putString(STRINGS[0], Long.toString(timestamp));
        }
    }

    /**
     * Helper method to get the stored data.
     *
     * @return - data as byte array
     */
    public synchronized byte[] getData() {

        return data;
    }

    /**
     * Helper method to set the stored data.
     *
     * @param data - data as byte array
     */
    public synchronized void setData(byte[] data) {

        this.data = data;
    }

    /**
     * Generic method to return a String from the property store.
     *
     * @param key - key to the value
     * @return - value of the key from property store, or null if not existing
     */
    public String getValue(String key) {

        return getValueOrDefault(key, null);
    }

    /**
     * Generic method to return a String from the property store.
     * If the key had no value, the given default value is returned.
     *
     * @param key          - key to the value
     * @param defaultValue - default value to return if key not found
     * @return - the value or the default value submitted
     */
    public String getValueOrDefault(String key, String defaultValue) {

        if (key == STRINGS[1]) {

            return this.defaultValue;
        }

        return prefix != null ? PropertyStore.getString(key, defaultValue) : defaultValue;
    }

    /**
     * Generic method to store key-value pairs in the property store.
     *
     * @param key   - the key to which the value is associated with
     * @param value - actual value for the key to store
     */
    public void putValue(String key, String value) {

        if (prefix != null) {

            PropertyStore.putString(key, value);
        }
    }

    /**
     * Generic method to remove key-value pairs from the property store.
     *
     * @param key - key to remove including the associated value
     */
    public void removeValue(String key) {

        if (prefix != null) {

            PropertyStore.removeString(key);
        }
    }

    /**
     * Sets the property key prefix. All keys operated within this class
     * gets prefixed with this prefix.
     *
     * @param prefix - the prefix to prepend keys for property store operations
     */
    public void setPrefix(String prefix) {

        this.prefix = prefix;
    }

    /**
     * Gets the property key prefix. Accessor methods should be used to set and get the data.
     *
     * @return - the prefix used in all value operations
     */
    public String getPrefix() {

        return prefix;
    }

    /**
     * Setter for size.
     *
     * @param size value to be set
     */
    public void setSize(long size) {

        this.size = size;
    }

    /**
     * Method to get size.
     *
     * @return size
     */
    public long getSize() {

        return size;
    }

    /**
     * Setter method for accountID.
     *
     * @param accountId value to set
     */
    public void setAccountId(String accountId) {

        this.accountId = accountId;
    }

    /**
     * Getter method for getting account id.
     *
     * @return value of account id
     */
    public String getAccountId() {

        return accountId;
    }

    /**
     * Returns version.
     *
     * @return integer value of version
     */
    public int getVersion() {

        return version;
    }

    /**
     * Setter method for version id.
     *
     * @param version value to set.
     */
    public void setVersion(int version) {

        this.version = version;
    }

    /**
     * Does nothing.
     */
    public void reset() {
    }

    /**
     * Removes all stored values carrying the current prefix.
     */
    public void clearStore() {

        PropertyStore.clearPrefixed();
    }

    /**
     * @return the listener
     */
    public PermissionSet getListener() {

        return listener;
    }

    /**
     * @param listener the listener to set
     */
    public void setPermissionSet(PermissionSet listener) {

        this.listener = listener;
    }

    public void setDefaultValue(String defaultValue) {

        this.defaultValue = defaultValue;
    }
}
