/*
 * Configures a set of indexes with optional names, integer width, height and depth, and an enabled
 * flag, stored as ParamScript parameters. checkKey admits only these six keys, apply checks the
 * format of each value, and validate requires an index list and, when names are given, as many
 * names as indexes. Instances come from row values, from the text parsed by ParamScript, or from
 * create, which validates at once. Getters turn the stored strings into lists, numbers and a flag.
 */
package com.sonyericsson.cs.ma3.client.script;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

public class ScriptConfig extends ParamScript {

    public static final String INDEX_KEY = decode("");
    public static final String NAME_KEY = decode("");
    public static final String WIDTH_KEY = decode("");
    public static final String HEIGHT_KEY = decode("");
    public static final String DEPTH_KEY = decode("");
    public static final String ENABLED_KEY = decode("");

    /**
     * Message fragments; entry 4 also holds the number that the size getters report as 0.
     */
    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    public ScriptConfig() {
        super();
    }

    public ScriptConfig(final DataScriptRowParamValue[] paramValues) {
        super(paramValues);
    }

    /**
     * Arguments that are null are skipped by put, so those keys stay absent.
     */
    private ScriptConfig(final String index, final String playerName, final String width, final String height, final String depth, final String enabled) {
        put(INDEX_KEY, index);
        put(NAME_KEY, playerName);
        put(WIDTH_KEY, width);
        put(HEIGHT_KEY, height);
        put(DEPTH_KEY, depth);
        put(ENABLED_KEY, enabled);
    }

    /**
     * Fails with ParamException when the index is missing or empty, or when names are given and
     * their count differs from the index count.
     */
    public static ScriptConfig create(final String index, final String playerName, final String width, final String height, final String depth, final String enabled) throws ParamException {
        ScriptConfig config = new ScriptConfig(index, playerName, width, height, depth, enabled);
        config.validate();
        return config;
    }

    /**
     * The limit of -1 keeps empty entries, including trailing ones, and anything that does not
     * parse as an int stays 0: a list of "3", "", "5" gives {3, 0, 5}.
     */
    public int[] getIndexes() {
        String[] numbers = getValue(INDEX_KEY).split(LIST_SEPARATOR, -1);
        int[] indexes = new int[numbers.length];
        for (int i = 0; i < numbers.length; i++) {
            try {
                indexes[i] = Integer.parseInt(numbers[i]);
            } catch (NumberFormatException e) {
                // Entries that are not numbers stay 0.
            }
        }
        return indexes;
    }

    /**
     * Also keeps empty entries, so the count matches what validate compares with getIndexes.
     */
    public String[] getNames() {
        return getValue(NAME_KEY).split(NAME_SEPARATOR, -1);
    }

    /**
     * A value equal to the number in strings[4] is reported as 0; a value that is not an int
     * throws NumberFormatException.
     */
    public int getWidth() {
        int temp = Integer.parseInt(getValue(WIDTH_KEY));
        int defValue = Integer.parseInt(strings[4]);
        return temp != defValue ? temp : 0;
    }

    public int getHeight() {
        int temp = Integer.parseInt(getValue(HEIGHT_KEY));
        int defValue = Integer.parseInt(strings[4]);
        return temp != defValue ? temp : 0;
    }

    public int getDepth() {
        int temp = Integer.parseInt(getValue(DEPTH_KEY));
        int defValue = Integer.parseInt(strings[4]);
        return temp != defValue ? temp : 0;
    }

    /**
     * The String constructor of Boolean yields true only for "true" in any case, and false for
     * anything else.
     */
    public boolean isEnabled() {
        return new Boolean(getValue(ENABLED_KEY));
    }

    @Override
    protected void validate() throws ParamException {
        ArgumentValidator.requireNonEmpty(INDEX_KEY, get(INDEX_KEY));
        if (has(NAME_KEY)) {
            // For example, two indexes with one name fail here.
            if (getIndexes().length != getNames().length) {
                throw new ParamException(strings[5]);
            }
        }
    }

    @Override
    protected void checkKey(final String key) throws ParamException {
        if (!key.equals(INDEX_KEY) &&
                !key.equals(ENABLED_KEY) &&
                !key.equals(NAME_KEY) &&
                !key.equals(HEIGHT_KEY) &&
                !key.equals(WIDTH_KEY) &&
                !key.equals(DEPTH_KEY)) {
            // The message lists every allowed key.
            throw new ParamException(strings[1] + key + strings[3] +
                    strings[2] + INDEX_KEY + strings[0] + ENABLED_KEY + strings[0] + NAME_KEY +
                    strings[0] + HEIGHT_KEY + strings[0] + WIDTH_KEY + strings[0] + DEPTH_KEY + "");
        }
    }

    @Override
    protected void apply(final String key, final String value) throws ParamException {
        if (key.equals(INDEX_KEY)) {
            ArgumentValidator.requireIntegerList(key, value);
        }
        if (key.equals(NAME_KEY)) {
            ArgumentValidator.requireNonEmptyElements(key, value);
        }
        if (key.equals(WIDTH_KEY) || key.equals(HEIGHT_KEY) || key.equals(DEPTH_KEY)) {
            ArgumentValidator.requireInteger(key, value);
        }
    }

    @Override
    public String[] splitKeys(final String key) {
        // Always null for this class.
        return null;
    }

    // Strings are stored XOR-encoded; this restores them.
    private static String decode(final String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 110;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
