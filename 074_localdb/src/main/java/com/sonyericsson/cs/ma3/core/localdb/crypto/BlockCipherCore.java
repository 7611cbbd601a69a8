package com.sonyericsson.cs.ma3.core.localdb.crypto;

/** The expanded key of the block cipher: a number of 16-byte subkeys in one array. */
class BlockCipherCore {

    private final int subkeyCount;

    private final byte[] subkeys;

    /**
     * @param count the number of 16-byte subkeys
     */
    BlockCipherCore(final int count) {
        subkeyCount = count;
        subkeys = new byte[16 * count];
    }

    /** Returns the number of subkeys. */
    int getSubkeyCount() {
        return subkeyCount;
    }

    /** Returns the subkey bytes, subkey after subkey. */
    byte[] getSubkeys() {
        return subkeys;
    }
}
