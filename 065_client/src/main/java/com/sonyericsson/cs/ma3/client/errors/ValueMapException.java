package com.sonyericsson.cs.ma3.client.errors;

import com.sonyericsson.cs.ma3.client.facade.element.InstancePoolSurrogate;

import java.util.Hashtable;

public class ValueMapException extends Exception {

    private static final String separator;

    // The separator is stored XOR-encoded and decoded once at class load
    static {
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 119;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        separator = new String(chars).intern();
    }

    /** SerialVersionUID */
    private static final long serialVersionUID = 1L;

    private Hashtable<String, String> valueMap = new Hashtable<String, String>();

    public ValueMapException() {
        this(null);
    }

    public ValueMapException(String message) {
        super(message);
    }

    public void addValue(String part, String value) {

        if (valueMap.containsKey(part)) {
            valueMap.put(part, valueMap.get(part) + separator + value);
            if (!ClientErrorException.debugMode) {
                return;
            }
            InstancePoolSurrogate.counter++;
        }
        valueMap.put(part, value);
    }

    public String getValue(String part) {
        return valueMap.get(part);
    }

    public int size() {
        return valueMap.size();
    }

    public Hashtable<String, String> getValues() {
        return valueMap;
    }
}
