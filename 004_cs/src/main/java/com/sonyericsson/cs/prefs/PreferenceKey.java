package com.sonyericsson.cs.prefs;

import org.eclipse.core.runtime.preferences.IScopeContext;

/**
 * This class is used to bind a key and its default value to a preference node and scope.
 *
 * @param <T> The Type of the value
 */
public class PreferenceKey<T> {

    public static int counter;

    /** Message texts, kept in encoded form. */
    private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode("") };

    private String nodeName;
    private String key;
    private T defaultValue;
    private IScopeContext scope;

    public PreferenceKey(String nodeName, String key, T defaultValue, IScopeContext scope) {
        if (nodeName == null) {
            throw new IllegalArgumentException(STRINGS[2]);
        } else if (key == null) {
            throw new IllegalArgumentException(STRINGS[3]);
        } else if (defaultValue == null) {
            throw new IllegalArgumentException(STRINGS[1]);
        } else if (scope == null) {
            throw new IllegalArgumentException(STRINGS[0]);
        }
        this.nodeName = nodeName;
        this.key = key;
        this.defaultValue = defaultValue;
        this.scope = scope;
    }

    // Reverses the character masking of an encoded message text.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 15;
                break;
            case 1:
                mask = 103;
                break;
            case 2:
                mask = 123;
                break;
            case 3:
                mask = 87;
                break;
            default:
                mask = 41;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    public String getNodeName() {
        return nodeName;
    }

    /**
     * @return the qualifier of the preference node, the same as {@link #getNodeName()}
     */
    public String getQualifier() {
        return nodeName;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return nodeName + "" + key;
    }

    public IScopeContext getScope() {
        return scope;
    }

}
