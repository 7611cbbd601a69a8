package com.velnenor.cs.generic.encoding;

/**
 * The RC4 stream cipher. The same key stream encrypts and decrypts, so one instance does one direction of
 * one stream.
 */
public class RC4Cryptor {

    private final byte[] aState = new byte[256];

    private int aX;

    private int aY;

    /**
     * Sets up the key stream for a key.
     *
     * @param key the key, 1 to 256 bytes
     */
    public void init(byte[] key) {
        for (int i = 0; i < 256; i++) {
            aState[i] = (byte) i;
        }
        int j = 0;
        for (int i = 0; i < 256; i++) {
            j = (j + aState[i] + key[i % key.length]) & 0xFF;
            swap(i, j);
        }
        aX = 0;
        aY = 0;
    }

    private void swap(int i, int j) {
        byte vTemp = aState[i];
        aState[i] = aState[j];
        aState[j] = vTemp;
    }

    /**
     * Encrypts or decrypts one byte.
     *
     * @param in the byte
     * @return the byte combined with the next byte of the key stream
     */
    public byte returnByte(byte in) {
        aX = (aX + 1) & 0xFF;
        aY = (aY + aState[aX]) & 0xFF;
        swap(aX, aY);
        return (byte) (in ^ aState[(aState[aX] + aState[aY]) & 0xFF]);
    }

    /**
     * Encrypts or decrypts bytes.
     *
     * @param in the bytes to process
     * @param inOff where they start
     * @param len how many there are
     * @param out where the result goes
     * @param outOff where in out it starts
     */
    public void processBytes(byte[] in, int inOff, int len, byte[] out, int outOff) {
        for (int i = 0; i < len; i++) {
            out[outOff + i] = returnByte(in[inOff + i]);
        }
    }
}
