/*
 * Names something by a required name plus an optional namespace and suffix, and two instances are
 * equal when all three parts match. The constructor rejects a null name, while namespace and
 * suffix may be null, and getSuffixOrEmpty turns a null suffix into an empty string. The static
 * block decodes seven strings when the class loads, using an XOR key that cycles over five
 * positions. The first three decoded strings become public constants, and the other four form
 * decodedStrings, which supplies the constructor's error message and the separators in toString.
 * hashCode also flips LongPair.toggled when the public static flagState is set, and the returned
 * hash does not depend on either flag.
 */
package com.sonyericsson.cs.ma.domain.links;

import com.sonyericsson.cs.ma.domain.service.LongPair;

/**
 * Describes Qualified name constructed by a name and an optional namespace.
 *
 */
public class QualifiedName {

    public static final String firstString;
    public static final String secondString;
    public static final String thirdString;
    private static final String[] decodedStrings;

    static {
        // XOR-encoded strings, decoded in this order: firstString, secondString,
        // thirdString, then the entries of decodedStrings.
        String[] encoded = {"", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            // The key depends only on the position modulo 5; for example, position 3 uses 82 and
            // position 9 (9 % 5 = 4) uses 7.
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                case 0    : key = 22; break;
                case 1    : key = 76; break;
                case 2    : key = 97; break;
                case 3    : key = 82; break;
                default   : key = 7; break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        firstString = decoded[0];
        secondString = decoded[1];
        thirdString = decoded[2];
        // Entries 3 to 6 move to indices 0 to 3, so decodedStrings[0] holds the fourth decoded
        // string.
        decodedStrings = new String[] {decoded[3], decoded[4], decoded[5], decoded[6]};
    }

    private final String name;
    private final String namespace;
    private final String suffix;
    public static boolean flagState;

    /**
     * @param name      Name
     * @param namespace Namespace
     * @param suffix    Suffix name
     */
    public QualifiedName(final String name, final String namespace, final String suffix) {
        // After this check, name is non-null for every instance.
        if (name == null) {
            throw new IllegalArgumentException(decodedStrings[0]);
        }
        this.name = name;
        this.namespace = namespace;
        this.suffix = suffix;
    }

    public String getName() {
        return this.name;
    }

    public String getNamespace() {
        return this.namespace;
    }

    /**
     * A suffix of null gives "", and a suffix of "x" gives "x".
     */
    public String getSuffixOrEmpty() {
        String s = "";
        if (this.suffix != null) {
            s = this.suffix;
        }
        return s;
    }

    public String getSuffix() {
        return this.suffix;
    }

    @Override
    public int hashCode() {
        boolean flag = flagState;
        int result = 1;
        // The fields are mixed in the order namespace, name, suffix. For example, name "a" (hash
        // 97) with null namespace and null suffix gives 31, then 31 * 31 + 97 = 1058, then 1058 *
        // 31 = 32798.
        result = 31 * result + ((this.namespace == null) ? 0 : this.namespace.hashCode());
        result = 31 * result + ((this.name == null) ? 0 : this.name.hashCode());
        result = 31 * result + ((this.suffix == null) ? 0 : this.suffix.hashCode());
        if (flag) {
            LongPair.toggled = !LongPair.toggled;
        }
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        boolean result = false;

        if (obj == this) {
            result = true;
        } else if (obj != null && this.getClass().equals(obj.getClass())) {
            QualifiedName other = (QualifiedName) obj;
            // All three parts must match, with null equal only to null, so a null namespace and an
            // empty namespace give different names.
            if (namespaceEquals(other) && nameEquals(other) && suffixEquals(other)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * The other instance's field is checked for null first, so equals is called only on a non-null
     * value.
     */
    private boolean namespaceEquals(final QualifiedName other) {
        boolean result = false;
        if (this == other) {
            result = true;
        } else if (other.namespace == null) {
            if (this.namespace == null) {
                result = true;
            }
        } else if (other.namespace.equals(this.namespace)) {
            result = true;
        }
        return result;
    }

    private boolean nameEquals(final QualifiedName other) {
        boolean result = false;
        if (this == other) {
            result = true;
        } else if (other.name == null) {
            if (this.name == null) {
                result = true;
            }
        } else if (other.name.equals(this.name)) {
            result = true;
        }
        return result;
    }

    private boolean suffixEquals(final QualifiedName other) {
        boolean result = false;
        if (this == other) {
            result = true;
        } else if (other.suffix == null) {
            if (this.suffix == null) {
                result = true;
            }
        } else if (other.suffix.equals(this.suffix)) {
            result = true;
        }
        return result;
    }

    @Override
    public String toString() {
        // The output order is name, then namespace, then suffix, each preceded by a decoded
        // separator, and a null namespace or suffix appears as the text "null".
        return new StringBuilder(decodedStrings[2])
                .append(this.name)
                .append(decodedStrings[3])
                .append(this.namespace)
                .append(decodedStrings[1])
                .append(this.suffix)
                .append("").toString();
    }

}
