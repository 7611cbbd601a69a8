package com.velnenor.cs.generic.bytes;

/**
 * This class is used for bytes scrambling and descrambling.
 */
public final class BytesScrambler {
    /**
     * Constructor.
     */
    private BytesScrambler() {
    }

    /**
     * Array scrambling technique. First, swap array[0] with array[3].
     * <p>
     * Second, swap array[1] with array[5].
     * <p>
     * Third, swap array[2] with array[7].
     * <p>
     * Fourth, swap array[4] with array[7].
     * <p>
     * Fifth, swap array[3] with array[6].
     * <p>
     * For array values indexed 1, 7 perform a nibble swap.
     * <p>
     * For array values indexed 3, 6, 7, perform a one's compliment.
     *
     * @param data bytes to be scrambled.
     * @return the scrambled bytes. Null if data is null or it's length is
     *         shorter than eight bytes.
     */
    public static byte[] scrambleEightBytes(byte[] data) {
        // Works in place: swapBytes edits data and returns it, so the result is the same array and
        // the caller's input is changed.
        byte[] scrambledData = (byte[]) null;

        if (data != null && data.length >= 8) {
            scrambledData = swapBytes(swapBytes(swapBytes(swapBytes(swapBytes(
                    data, 0, 3), 1, 5), 2, 7), 4, 7), 3, 6);

            scrambledData[1] = swapNibbles(scrambledData[1]);

            // Compound assignment narrows back to byte, so this flips all 8 bits; for example,
            // 0x12 becomes 0xED.
            scrambledData[3] ^= 0xFFFFFFFF;
            scrambledData[6] ^= 0xFFFFFFFF;

            // On index 7 the nibble swap comes before the complement; unscrambleEightBytes undoes
            // them in reverse order.
            scrambledData[7] = swapNibbles(scrambledData[7]);

            scrambledData[7] ^= 0xFFFFFFFF;
        }

        return scrambledData;
    }

    /**
     * Array descrambling technique. The order of operations for descrambling
     * the array is as follows:
     * <p>
     * First, array values indexed 3, 6, 7 must be one's compliment.
     * <p>
     * Second, values indexed 1, 7 must be nibble swapped.
     * <p>
     * Third, swap array[3] with array[6]. Fourth, swap array[4] with array[7].
     * Fifth, swap array[2] with array[7]. Sixth, swap array[1] with array[5].
     * Seventh, swap array[0] with array[3]
     *
     * @param data bytes to be unscrambled.
     * @return the unscrambled bytes. null if data is null.
     */
    public static byte[] unscrambleEightBytes(byte[] data) {
        byte[] unscrambledData = (byte[]) null;

        if (data != null) {
            // Steps run in the reverse order of scrambleEightBytes so each one undoes its
            // counterpart. The input array is modified and returned.
            data[7] ^= 0xFFFFFFFF;

            data[7] = swapNibbles(data[7]);

            data[6] ^= 0xFFFFFFFF;

            data[3] ^= 0xFFFFFFFF;

            data[1] = swapNibbles(data[1]);

            // The swaps are applied in reverse order. (4,7) and (2,7) share an index, so their
            // order matters.
            unscrambledData = swapBytes(swapBytes(swapBytes(swapBytes(
                    swapBytes(data, 3, 6), 4, 7), 2, 7), 1, 5), 0, 3);
        }

        return unscrambledData;
    }

    @SuppressWarnings("PMD.ArrayIsStoredDirectly")
    private static byte[] swapBytes(byte[] data, int index1, int index2) {
        byte temp = (byte) 0;
        temp = data[index1];
        data[index1] = data[index2];
        data[index2] = temp;
        return data;
    }

    /**
     * Masking after >> removes sign-extended bits: 0x3C becomes 0xC3, and (byte) 0xF1 becomes
     * 0x1F.
     */
    private static byte swapNibbles(byte value) {
        byte highNibble = (byte) ((value >> 4) & 0xF);
        byte lowNibble = (byte) ((value & 0xF) << 4);

        value = (byte) (highNibble | lowNibble);
        return value;
    }

}
