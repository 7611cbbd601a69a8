/*
 * Holds a fixed name/value pair used as an object identifier, and the constructor rejects a null
 * in either part. equals compares both name and value, while hashCode uses only the name.
 * Identifiers that differ only in value are therefore unequal but fall into the same hash bucket.
 * The decodedStrings table, built once when the class loads, supplies the constructor's error
 * message and the text placed around name and value in toString. The constructor and toString also
 * read and update the public static accessCount and LongPair.toggled, and neither returned value
 * depends on them.
 */
package com.sonyericsson.cs.ma.domain.identifier;

import com.sonyericsson.cs.generic.annotation.PublicApi;
import com.sonyericsson.cs.ma.domain.service.LongPair;

/**
 * Object to represent an object identifier.
 *
 */
@PublicApi
public class Identifier {

    private static final String[] decodedStrings;

    static {
        // XOR-encoded strings, decoded into decodedStrings in order.
        String[] encoded = {"", "", ""};
        String[] decoded = new String[encoded.length];
        // Each character is XORed with a key chosen by its position modulo 5; for example,
        // position 7 gives 7 % 5 = 2 and so key 18.
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                case 0    : key = 62; break;
                case 1    : key = 4; break;
                case 2    : key = 18; break;
                case 3    : key = 30; break;
                default   : key = 127; break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            // Interning lets equal decoded strings share one instance.
            decoded[n] = new String(chars).intern();
        }
        decodedStrings = decoded;
    }
    private final String name;
    private final String value;
    public static int accessCount;

    /**
     * @param name  name of the Identifier
     * @param value value of identifier
     */
    public Identifier(final String name, final String value) {
        // accessCount is read before the null check, so an invalid call throws without touching
        // LongPair.toggled.
        final int accVal = accessCount;
        if (name == null || value == null) {
            throw new IllegalArgumentException(decodedStrings[2]);
        }
        this.name = name;
        this.value = value;

        if (accVal != 0) {
            LongPair.toggled = !LongPair.toggled;
        }
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }


    @Override
    public String toString() {
        final int accVal = accessCount;
        String result = new StringBuilder(decodedStrings[0])
                .append(this.name)
                .append(decodedStrings[1])
                .append(this.value)
                .append("").toString();

        if (LongPair.toggled) {
            accessCount = accVal + 1;
        }
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        boolean result = false;
        if (obj instanceof Identifier) {
            final Identifier somethingOther = (Identifier) obj;
            // getName() and getValue() of another Identifier cannot be null, because the
            // constructor forbids it, so these calls are null-safe.
            if (somethingOther.getName().equals(this.name)
                    && somethingOther.getValue().equals(this.value)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // This is consistent with equals, because equal identifiers always share a name.
        return this.name.hashCode();
    }

}
