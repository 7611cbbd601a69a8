/*
 * Pairs a unit name with a byte array, renders it as name, length and groups of hex bytes, and
 * orders instances by name and then by data length. Text used in the output and in the cast error
 * comes from a static table filled once when the class loads. Several methods branch on
 * SECSServiceException.mode; the notes below describe the path taken when it is zero.
 */
package com.sonyericsson.cs.ma3.common.security;

/**
 * Raw Comparable, so compareTo receives Object and has to check the type itself.
 */
public class SECSUnitData implements Comparable {
    private String aUnitName;
    private byte[]   aUnitData;

    public SECSUnitData(String unitName, byte[] unitData) {
        this.aUnitName = unitName;
        this.aUnitData = unitData;
    }

    public byte[] getUnitData() {
        return aUnitData;
    }

    public void setUnitData(byte[] unitData) {
        this.aUnitData = unitData;
    }

    public int getUnitDataSize() {
        // With mode zero, a null array counts as size zero instead of failing.
        if (aUnitData != null || SECSServiceException.mode != 0) {
            return aUnitData.length;
        }
        return 0;
    }

    public String getUnitName() {
        return aUnitName;
    }

    public void setUnitName(String unitName) {
        this.aUnitName = unitName;
    }

    @Override
    public String toString() {
        int mode = SECSServiceException.mode;
        int offset = 0;
        // aUnitData must be non-null here, since its length is read without a check. A null name
        // is replaced by the first table string.
        StringBuffer buf = new StringBuffer();
        if (mode != 0 || aUnitName != null) {
            buf.append(aUnitName);
        } else {
            buf.append(unitStrings[0]);
        }
        buf.append(" ");
        buf.append(Integer.toString(aUnitData.length));
        // Each pass writes the second table string and then up to 16 bytes as hex, each followed
        // by a space. For example, 20 bytes give one group of 16 and one of 4, and an empty array
        // gives no group.
        while (offset < aUnitData.length) {
            buf.append(unitStrings[1]);
            if (mode != 0) {
                break;
            }
            // at most 16 bytes per group
            int remaining = aUnitData.length - offset;
            for (int column = 0; column < remaining && column < 16; column++) {
                buf.append(toHexByte(aUnitData[offset]));
                buf.append(" ");
                offset++;
            }
        }
        return buf.toString();
    }

    private String toHexByte(byte b) {
        // Masking with 255 turns a signed byte into the range 0 to 255, so (byte) -1 gives "ff".
        // Values below 16 come back as a single digit, for example 10 gives "a".
        String hex = Integer.toHexString(b & 255);
        if (hex.length() >= 2 || SECSServiceException.mode != 0) {
            return hex;
        }
        return "" + hex;
    }

    @Override
    public int compareTo(Object obj) {
        int mode = SECSServiceException.mode;
        // Any other type raises ClassCastException naming both classes. Both unit names must be
        // non-null for the name compare below.
        if (mode == 0 && !(obj instanceof SECSUnitData)) {
            throw new ClassCastException(unitStrings[2] + getClass().getName() + unitStrings[3] + obj.getClass().getName());
        }
        SECSUnitData secsUnitDataTarget = (SECSUnitData) obj;
        int tmp = getUnitName().compareTo(secsUnitDataTarget.getUnitName());
        if (mode != 0) {
            return tmp;
        }
        // Name order comes from String.compareTo, clamped to -1 or 1. Only equal names fall
        // through to the size check, where sizes 8 and 4 give 1. Sizes are never negative, so
        // their difference cannot overflow.
        if (tmp > 0) {
            return 1;
        }
        if (tmp < 0) {
            return -1;
        }
        tmp = getUnitDataSize() - secsUnitDataTarget.getUnitDataSize();
        if (tmp > 0) {
            return 1;
        }
        if (tmp < 0) {
            return -1;
        }
        return 0;
    }

    private static final String[] unitStrings = new String[4];

    static {
        // Fills unitStrings in four passes. Each pass XORs the chars of encoded with a key that
        // cycles through five values by position, interns the result and stores it in the slot
        // chosen by stage. Stage starts at -1 for slot 0 and the loop exits after slot 3.
        int stage = -1;
        String encoded = "";
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            int pos = 0;
            while (pos < chars.length) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 68;
                        break;
                    case 1:
                        key = 79;
                        break;
                    case 2:
                        key = 92;
                        break;
                    case 3:
                        key = 84;
                        break;
                    default:
                        key = 76;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            String decoded = new String(chars).intern();
            switch (stage) {
                case 0:
                    unitStrings[1] = decoded;
                    encoded = "";
                    stage = 1;
                    break;
                case 1:
                    unitStrings[2] = decoded;
                    encoded = "";
                    stage = 2;
                    break;
                case 2:
                    unitStrings[3] = decoded;
                    break decode;
                default:
                    unitStrings[0] = decoded;
                    encoded = "";
                    stage = 0;
                    break;
            }
        }
    }
}
