/*
 * Pairs two qualified names, either of which may be null, and gives the pair value semantics.
 * equals compares both positions and treats null as equal only to null. hashCode combines both
 * positions using the usual multiply-by-31 scheme. Order matters: (a, b) and (b, a) are equal only
 * when a equals b. toString joins the two names with fixed text from decodedStrings, which is
 * built once when the class loads by XORing each character with a key that cycles over five
 * positions. hashCode also flips QualifiedName.flagState when LongPair.toggled is set, and the
 * hash it returns does not depend on that flag.
 */
package com.sonyericsson.cs.ma.domain.links;

import com.sonyericsson.cs.ma.domain.service.LongPair;

/**
 * Describes a name pair containing a source and a target of qualified names.
 *
 */
public class NamePair {

    private static final String[] decodedStrings;

    static {
        // XOR-encoded strings, decoded into decodedStrings in order.
        String[] encoded = {"", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                case 0    : key = 123; break;
                case 1    : key = 97; break;
                case 2    : key = 30; break;
                case 3    : key = 90; break;
                default   : key = 36; break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        decodedStrings = decoded;
    }
    private final QualifiedName first;
    private final QualifiedName second;

    /**
     * @param first  QualifiedName of the first participant
     * @param second QualifiedName of the second participant
     */
    public NamePair(final QualifiedName first, final QualifiedName second) {
        this.first = first;
        this.second = second;
    }

    public QualifiedName getFirst() {
        return this.first;
    }

    public QualifiedName getSecond() {
        return this.second;
    }

    @Override
    public int hashCode() {
        boolean flag = QualifiedName.flagState;
        int result = 1;
        // Second is mixed in before first. For example, with first null and second hashing to h,
        // the result is 31 * (31 + h), which is 961 + 31h. With both null, the result is 961.
        result = 31 * result + ((this.second == null) ? 0 : this.second.hashCode());
        result = 31 * result + ((this.first == null) ? 0 : this.first.hashCode());
        if (LongPair.toggled) {
            QualifiedName.flagState = !flag;
        }
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        boolean result = false;

        if (obj == this) {
            result = true;
        } else if (obj != null && this.getClass().equals(obj.getClass())) {
            NamePair other = (NamePair) obj;
            if (secondEquals(other) && firstEquals(other)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * A null field matches only another null field; otherwise the other pair's
     * QualifiedName.equals decides.
     */
    private boolean firstEquals(final NamePair other) {
        boolean result = false;
        if (this == other) {
            result = true;
        } else if (other.first == null) {
            if (this.first == null) {
                result = true;
            }
        } else if (other.first.equals(this.first)) {
            result = true;
        }
        return result;
    }

    private boolean secondEquals(final NamePair other) {
        boolean result = false;
        if (this == other) {
            result = true;
        } else if (other.second == null) {
            if (this.second == null) {
                result = true;
            }
        } else if (other.second.equals(this.second)) {
            result = true;
        }
        return result;
    }

    @Override
    public String toString() {
        // A null first or second is appended as the text "null".
        return new StringBuilder(decodedStrings[0])
                .append(this.first)
                .append(decodedStrings[1])
                .append(this.second)
                .append("").toString();
    }

}
