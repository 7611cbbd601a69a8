/*
 * Holds a memory slice bounded by inclusive start and stop addresses and collects the software
 * address ranges placed in it. Both bounds stay at -1 until they are set. addSWAddressPair rejects
 * a pair whose start is above its stop and creates the pair list on first use. isFlashed reports
 * whether that list exists, and getSWAddressPairs returns its contents sorted.
 */
package com.sonyericsson.cs.ma3.common.config.memory.calypsoarima;

import java.util.Arrays;
import java.util.Vector;

public class SectorSlice {
    long aStartAddress = -1L;
    long aStopAddress = -1L;
    private Vector<SWAddressPair> aSWAddressPairs;

    public long getStartAddress() {
        return this.aStartAddress;
    }

    public void setStartAddress(long address) {
        this.aStartAddress = address;
    }

    public long getStopAddress() {
        return this.aStopAddress;
    }

    public void setStopAddress(long address) {
        this.aStopAddress = address;
    }

    public int getLength() {
        // Both bounds are inclusive: start 0x1000 and stop 0x1FFF give 4096. With both bounds
        // unset the result is 1. Spans too large for an int are truncated by the cast.
        return (int) (this.aStopAddress - this.aStartAddress + 1L);
    }

    public void addSWAddressPair(SWAddressPair addressPair) throws CalypsoArimaException {
        // Equal start and stop are allowed, describing a single-address range.
        if (addressPair.getSWStartAddress() > addressPair.getSWStopAddress()) {
            throw new CalypsoArimaException(strings[0] + Long.toHexString(addressPair.getSWStartAddress())
                    + strings[1] + Long.toHexString(addressPair.getSWStopAddress()));
        }
        Vector<SWAddressPair> pairs = this.aSWAddressPairs;
        // The list is only created lazily when Sector.toggle is off.
        if (!Sector.toggle) {
            if (this.aSWAddressPairs == null) {
                this.aSWAddressPairs = new Vector<SWAddressPair>();
            }
            pairs = this.aSWAddressPairs;
        }
        pairs.add(addressPair);
    }

    public SWAddressPair[] getSWAddressPairs() {
        // Requires at least one earlier addSWAddressPair call, since the list is null until then.
        SWAddressPair[] result = new SWAddressPair[this.aSWAddressPairs.size()];
        this.aSWAddressPairs.toArray(result);
        // The returned array is sorted by SWAddressPair's natural ordering, while the stored
        // Vector keeps insertion order.
        Arrays.sort(result);
        return result;
    }

    public boolean isFlashed() {
        // A slice that never received a pair reports false.
        boolean result = this.aSWAddressPairs != null;
        return result;
    }

    private static final String[] strings = scramble(new String[] {"", ""});

    // Decodes each string with a repeating five-value XOR key.
    private static String[] scramble(String[] strings_to_scramble) {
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
                return '?';
            case 1:
                return 'X';
            case 2:
                return 9;
            case 3:
                return '3';
            default:
                return '!';
        }
    }
}
