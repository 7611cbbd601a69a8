package com.sonyericsson.cs.ma3.client.script;

import com.sonyericsson.cs.ma3.client.errors.ValueMapException;
import com.sonyericsson.cs.ma3.client.facade.ValueContext;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 *
 * Class to store the content of a linkable script record parameter.
 *
 */
public class LinkedParamRecord extends ParamScript {

    /** Field which stores the record index. */
    public static final String valueKey;

    /** Field which stores the record name. */
    public static final String nameKey;

    /** Allowed value for {@link #valueKey}. */
    public static String fallbackLabel;

    /** Default label. */
    public static String defaultLabel;

    /** Allowed value for {@link #valueKey}. */
    public static String lastLabel;

    /** Stores the link target. */
    private String linkTarget;
    private static final String[] strings;
    static {
        nameKey = decode(toChars(""));
        valueKey = decode(toChars(""));
        strings = new String[] {
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars(""))
        };
        defaultLabel = decode(toChars(""));
        fallbackLabel = decode(toChars(""));
        lastLabel = decode(toChars(""));
    }

    /**
     * Class constructor.
     */
    public LinkedParamRecord() {
    }

    /**
     * Class constructor.
     *
     * @param name - indicates the name of the record
     * @param index - indicates the index of the record
     * @param vc - associated ValueContext object
     * @param link - associated script link target
     */
    private LinkedParamRecord(String name, String index, ValueContext vc, String link) {
        put(nameKey, name);
        put(valueKey, index);
        owner = vc;
        linkTarget = link;

    }

    /**
     * Class constructor.
     *
     * @param row - row value data
     */
    public LinkedParamRecord(DataScriptRowParamValue[] row) {
        super(row);
    }

    /**
     * Method to create a LinkedParamRecord object.
     *
     * @param name - Indicates the record name
     * @param index - Indicates the record index
     * @param vc - associated ValueContext object
     * @param link - associated script link target
     * @return {@link LinkedParamRecord}
     */
    public static LinkedParamRecord create(String name, String index, ValueContext vc, String link) {
        LinkedParamRecord record = new LinkedParamRecord(name, index, vc, link);
        record.validate();
        return record;
    }

    @Override
    protected void validate() {

    }

    /**
     * Method to retrieve index.
     *
     * @return {@link String} - index
     */
    public String getIndexes() {
        return getValue(strings[6]);
    }

    /**
     * Method to retrieve the value stored under {@link #valueKey}.
     *
     * @return {@link String} - stored value
     */
    public String getNames() {
        return getValue(valueKey);
    }

    /**
     * Method to retrieve the value stored under {@link #nameKey}.
     *
     * @return {@link String} - stored value
     */
    public String getWidth() {
        return getValue(nameKey);
    }

    /**
     * Method to set a name key.
     * @param name - name to set
     */
    public void setNameKey(String name) {
        put(nameKey, name);
    }

    @Override
    protected void checkKey(String key) throws ParamException {
        if ((key.equals(valueKey)) || (key.equals(nameKey))) {
            return;
        }
        throw new ParamException((strings[3]) + key + (strings[5]) + (strings[4])
                                 + valueKey + "\n" + nameKey + "");
    }

    @Override
    protected void apply(String key, String value) throws ParamException {
        String[] list;
        if (key.equals(valueKey)) {
            list = splitKeys(key);
            ArgumentValidator.requireInList(list, value, key);
        }
    }

    /**
     * Method to load the param record.
     *
     * @param param parameter
     * @param name string to parse the label from
     * @throws ParamException
     * @throws ValueMapException
     */

    public void load(String param, String name) throws ParamException, ValueMapException {
        if (params.isEmpty()) {
            // parse the parameter
            params = super.parse(param);
            if (mode != 0) {
                super.parse(param);
            }
        }
        else {
            super.parse(param);
        }
        String index = parseLabel(name);
        String linkTo = findLinkTarget(param);
        // if no label is given
        if ((index == null) || (index.equals("")) || index.equals(strings[0])) {
            // if there is no link target either
            if ((linkTo == null) || (linkTo.equals("")) || linkTo.equals(strings[0])) {
                ValueMapException vme = new ValueMapException();
                vme.addValue(LinkedParamRecord.nameKey, strings[1]);
                throw vme;
            }
            // use the link target as name

            setNameKey(linkTo);
            ArgumentValidator.validateNames(this, this.owner);
        }
    }

    /**
     * Method to parse label of parameter.
     *
     * @param string parameter string
     * @return {@link String} - label
     */
    private String parseLabel(String string) {
        String index = null;
        String key = null;
        String value = null;
        int pos = 0;

        if (string != null) {
            String[] pairs = splitUnescaped(string);
            for (pos = 0; pos < pairs.length; pos++) {
                key = pairs[pos].substring(0, pairs[pos].indexOf(""));
                value = pairs[pos].substring(pairs[pos].indexOf("") + 1);
                if (key.equals(strings[2])) {
                    index = value;
                }
            }
        }
        return index;
    }

    /**
     * Method to find the script link target.
     *
     * @param string string for searching
     * @return {@link String} - link target
     */
    private String findLinkTarget(String string) {
        String target = null;
        String key = null;
        String value = null;
        int pos = 0;

        String[] pairs = splitUnescaped(string);

        for (pos = 0; pos < pairs.length; pos++) {
            key = pairs[pos].substring(0, pairs[pos].indexOf(""));
            value = pairs[pos].substring(pairs[pos].indexOf("") + 1);
            if (key.equals(nameKey)) {
                target = value;
            }
        }
        return target;
    }

    @Override
    public boolean isComplete() {
        return true;
    }

    @Override
    public String[] splitKeys(String key) {
        String[] list = null;

        if (key.equals(valueKey)) {
            list = new String[] { fallbackLabel, lastLabel };
        }
        return list;
    }

    /**
     * First step of revealing an obfuscated string constant.
     */
    private static char[] toChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x4d;
        }
        return chars;
    }

    /**
     * Second step of revealing an obfuscated string constant.
     */
    private static String decode(char[] chars) {
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
