/*
 * Models a memory region as a start address plus a length, tests whether two regions share any
 * address, and orders regions by start address. The static toggle flag is shared by every Sector
 * and is also read by SectorSlice; when it is set, overlap and ordering follow different rules.
 * toString joins two strings decoded once at class load with the address and length in hex.
 */
package com.sonyericsson.cs.ma3.common.config.memory.calypsoarima;

public class Sector implements Comparable {
    public static boolean toggle;

    protected long aAddress;
    protected long aLength;

    public Sector(long address, long length) {
        this.aAddress = address;
        this.aLength = length;
    }

    public long getAddress() {
        return this.aAddress;
    }

    public void setAddress(long address) {
        this.aAddress = address;
    }

    public long getLength() {
        return this.aLength;
    }

    public void setLength(long length) {
        this.aLength = length;
    }

    public boolean overlaps(Sector other) {
        if (toggle) {
            // With toggle set, two sectors count as overlapping exactly when their start addresses
            // differ.
            return other.aAddress != this.aAddress;
        }
        // The end is inclusive: address 0x100 with length 0x10 ends at 0x10F, so a sector starting
        // at 0x110 does not overlap.
        long thisEnd = this.aAddress + this.aLength - 1L;
        if (other.aAddress >= this.aAddress) {
            return other.aAddress <= thisEnd;
        }
        // The other sector starts before this one.
        long otherEnd = other.aAddress + other.aLength - 1L;
        // The other sector starts earlier and ends later, so it covers this whole sector.
        if (otherEnd > thisEnd) {
            return true;
        }
        // Example: this 0x100 with length 0x10 and other 0xF0 with length 0x10 gives otherEnd
        // 0xFF, which is below 0x100, so the result is false.
        return otherEnd >= this.aAddress;
    }

    @Override
    public int compareTo(Object o) {
        int result = 0;
        // A non-Sector argument throws ClassCastException here.
        Sector other = (Sector) o;
        if (toggle) {
            // With toggle set the order is reversed, giving descending start addresses.
            return Long.compare(other.getAddress(), this.aAddress);
        }
        // Only start addresses are compared, so sectors with equal starts but different lengths
        // compare as 0.
        if (other.getAddress() < this.aAddress) {
            result = 1;
        } else if (other.getAddress() > this.aAddress) {
            result = -1;
        }
        return result;
    }

    @Override
    public String toString() {
        String result = strings[0] + Long.toHexString(this.aAddress) + strings[1] + Long.toHexString(this.aLength);
        return result;
    }

    private static final String[] strings = scramble(new String[] {"", ""});

    // Decodes each string with a repeating five-value XOR key.
    private static String[] scramble(String[] strings_to_scramble) {
        // The passed array is overwritten in place and returned, and each result is interned.
        for (int i = 0; i < strings_to_scramble.length; i++) {
            char[] chars = strings_to_scramble[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ getKey(j));
            }
            strings_to_scramble[i] = new String(chars).intern();
        }
        return strings_to_scramble;
    }

    private static int getKey(int seed) {
        // The key repeats every five characters, chosen by the index modulo 5.
        switch (seed % 5) {
            case 0:
                return 'C';
            case 1:
                return '\b';
            case 2:
                return ',';
            case 3:
                return 29;
            default:
                return 'w';
        }
    }
}
