package com.sonyericsson.cs.ma3.client.script;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * This class holds the information of a record.
 */
public class ParamRecord extends ParamScript {

    /** Record field: name */
    public static final String keyName;

    /** Record field: width */
    public static final String keyValue;

    /** Record field: height */
    public static final String keyType;

    /** Record field: direction */
    public static final String keyFlags;

    /** Record field: lock status */
    public static final String keyOwner;

    /** Record field: attributes */
    public static final String keyDetail;
    private static final String[] strings;
    static {
        keyDetail = decode("");
        keyName = decode("");
        keyType = decode("");
        keyFlags = decode("");
        keyOwner = decode("");
        keyValue = decode("");
        strings = new String[] { decode(""), decode(""), decode(""), decode("") };
    }

    /**
     * Constructs an empty {@code ParamRecord}.
     */
    public ParamRecord() {
    }

    /**
     * Constructs a {@code ParamRecord} based on given field data.
     *
     * @param name Name
     * @param width Width
     * @param height Height
     * @param direction Direction
     * @param lock Lock status
     * @param attributes Attributes
     */
    private ParamRecord(String name,
                        String width,
                        String height,
                        String direction,
                        String lock,
                        String attributes) {
        put(keyName, name);
        put(keyValue, width);
        put(keyType, height);
        put(keyFlags, direction);
        put(keyOwner, lock);
        put(keyDetail, attributes);
    }

    /**
     * Constructs a {@code ParamRecord} based on a scripting row value reply.
     *
     * @param row Row value data
     */
    public ParamRecord(DataScriptRowParamValue[] row) {
        super(row);
    }

    /**
     * Instantiates and returns a new object that represents a record.
     *
     * @param name Name
     * @param width Width
     * @param height Height
     * @param direction Direction
     * @param lock Lock status
     * @param attributes Attributes
     * @return {@code ParamRecord}
     */
    public static ParamRecord create(String name,
                                     String width,
                                     String height,
                                     String direction,
                                     String lock,
                                     String attributes) {
        return new ParamRecord(name, width, height, direction, lock,
                               attributes);
    }

    @Override
    protected void apply(String key, String value) {
        /* noop */
    }

    @Override
    protected void checkKey(String key) throws ParamException {
        if (key.equals(keyName) || key.equals(keyValue)
            || key.equals(keyType) || key.equals(keyFlags)
            || key.equals(keyOwner) || key.equals(keyDetail)) {
            return;
        }
        throw new ParamException((strings[2]) + key + (strings[0])
                                 + (strings[3]) + keyName + (strings[1])
                                 + keyValue + (strings[1]) + keyType
                                 + (strings[1]) + keyFlags + (strings[1])
                                 + keyOwner + (strings[1]) + keyDetail
                                 + "");
    }

    @Override
    protected void validate() throws ParamException {
        ArgumentValidator.requireNonEmpty(keyName, getValue(keyName));
        ArgumentValidator.requireNonEmpty(keyValue, getValue(keyValue));
        ArgumentValidator.requireNonEmpty(keyType, getValue(keyType));
        ArgumentValidator.requireNonEmpty(keyFlags, getValue(keyFlags));
        ArgumentValidator.requireNonEmpty(keyOwner, getValue(keyOwner));
        ArgumentValidator.requireNonEmpty(keyDetail, getValue(keyDetail));
    }

    @Override
    public String[] splitKeys(String key) {
        return null;
    }

    /**
     * Returns field data.
     *
     * @return {@code String}
     */
    public String getIndexes() {
        return getValue(keyName);
    }

    /**
     * Returns field data.
     *
     * @return {@code String}
     */
    public String getNames() {
        return getValue(keyValue);
    }

    /**
     * Returns field data.
     *
     * @return {@code String}
     */
    public String getWidth() {
        return getValue(keyType);
    }

    /**
     * Returns field data.
     *
     * @return {@code String}
     */
    public String getHeight() {
        return getValue(keyFlags);
    }

    /**
     * Returns field data.
     *
     * @return {@code String}
     */
    public String getDepth() {
        return getValue(keyOwner);
    }

    /**
     * Returns field data.
     *
     * @return {@code String}
     */
    public String isEnabled() {
        return getValue(keyDetail);
    }

    /**
     * Reveals a string constant stored in obfuscated form.
     */
    private static String decode(String string) {
        char[] chars = string.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 60;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
