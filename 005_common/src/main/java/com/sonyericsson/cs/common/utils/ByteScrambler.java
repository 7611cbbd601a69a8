package com.sonyericsson.cs.common.utils;

public class ByteScrambler {

    public static byte[] encode(byte[] input) {
        byte[] encodedByteArray = null;
        if (input != null && input.length >= 8) {
            encodedByteArray = swap(input, 0, 3);
            encodedByteArray = swap(encodedByteArray, 1, 5);
            encodedByteArray = swap(encodedByteArray, 2, 7);
            encodedByteArray = swap(encodedByteArray, 4, 7);
            encodedByteArray = swap(encodedByteArray, 3, 6);
            //nibble swap for byte 1
            encodedByteArray[1] = swapNibbles(encodedByteArray[1]);
            //complement byte 3
            encodedByteArray[3] = (byte) (encodedByteArray[3] ^ 0xff);
            //complement byte 6
            encodedByteArray[6] = (byte) (encodedByteArray[6] ^ 0xff);
            //nibble swap for byte 7
            encodedByteArray[7] = swapNibbles(encodedByteArray[7]);
            //complement byte 7
            encodedByteArray[7] = (byte) (encodedByteArray[7] ^ 0xff);
        }
        return encodedByteArray;
    }

    public static byte[] decode(byte[] input) {
        byte[] decodedByteArray = null;
        if (input != null) {
            input[7] = (byte) (input[7] ^ 0xff);
            input[7] = swapNibbles(input[7]);
            input[6] = (byte) (input[6] ^ 0xff);
            input[3] = (byte) (input[3] ^ 0xff);
            input[1] = swapNibbles(input[1]);
            decodedByteArray = swap(input, 3, 6);
            decodedByteArray = swap(decodedByteArray, 4, 7);
            decodedByteArray = swap(decodedByteArray, 2, 7);
            decodedByteArray = swap(decodedByteArray, 1, 5);
            decodedByteArray = swap(decodedByteArray, 0, 3);
        }
        return decodedByteArray;
    }

    /**
     * Swaps two elements in byte array
     *
     * @param input  Byte array
     * @param first  first index
     * @param second second index
     */
    private static byte[] swap(final byte[] input, final int first, final int second) {
        byte[] inputArr = input;
        byte temp = inputArr[first];
        inputArr[first] = inputArr[second];
        inputArr[second] = temp;
        return inputArr;
    }

    /**
     * Swap the first 4 bits with the last 4 bits of a byte.
     *
     * @param nibble Byte to swap
     */
    private static byte swapNibbles(byte nibble) {
        return (byte) ((((nibble >> 4) & 0x0F)) | ((nibble & 0x0F) << 4));
    }


}
