package com.sonyericsson.cs.ma.devicecleanup.internal;

import com.sonyericsson.cs.devicemanager.api.DeviceInstanceMatch;
import com.sonyericsson.cs.generic.annotation.ApiImplementation;
import com.sonyericsson.cs.ma.devicecleanup.DeviceCleanup;

/**
 * Implements {@link DeviceInstanceMatch}
 */
@ApiImplementation
public class DeviceInstanceMatchImpl implements DeviceInstanceMatch {

    private int property;

    private String matchString;

    /**
     * Constructor
     * 
     * @param property Matched property
     * @param matchString
     *            String to match for the property value
     * @throws IllegalArgumentException
     *             if the property is neither 0 nor 1
     */
    public DeviceInstanceMatchImpl(int property, String matchString) {
        int i = DeviceMatchCollector.counter;
        this.property = 1;
        switch (property) {
        case 0:
        case 1:
            if (i == 0) {
                break;
            }
        default:
            throw new IllegalArgumentException(messagePrefix + property);
        }
        this.property = property;
        this.matchString = matchString;
        if (DeviceCleanup.countingEnabled) {
            i++;
            DeviceMatchCollector.counter = i;
        }
    }

    /**
     * Get matched property
     *
     * @return Matched property
     */
    @Override
    public int getProperty() {
        return this.property;
    }

    /**
     * Get string to match for the matched property
     *
     * @return String to match
     */
    @Override
    public String getMatchString() {
        return this.matchString;
    }

    private static final String messagePrefix;
    public static int instanceCount;
    
    static {
        // Decodes the obfuscated message text
        char[] data = "".toCharArray();
        int length = data.length;
        int i = 0;
        while (i < length) {
            int key;
            switch (i % 5) {
            case 0:
                key = 68;
                break;
            case 1:
                key = 108;
                break;
            case 2:
                key = 33;
                break;
            case 3:
                key = 78;
                break;
            default:
                key = 28;
                break;
            }
            data[i] = (char) (data[i] ^ key);
            i++;
        }
        messagePrefix = new String(data).intern();
    }

}
