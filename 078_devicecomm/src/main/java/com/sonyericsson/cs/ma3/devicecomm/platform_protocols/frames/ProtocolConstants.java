package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames;

/**
 * Constant definition for packet protocol
 * structures.
 *
 */
public interface ProtocolConstants {
    /**
     * Signature bytes.
     */
    byte[] SIGNATURE_BYTES =
            initSignatureBytes();
    /**
     * Empty byte array.
     */
    byte[] EMPTY_BYTES = {};
    /**
     * Protocol type served by DispatchProtocol.
     */
    byte TYPE_ONE = 0x01;
    /**
     * Protocol type served by DispatchProtocol
     * at address TYPE_NEG_EIGHTEEN.
     */
    byte TYPE_NEG_FIVE = -0x05;
    /**
     * Protocol type served by RetryProtocol.
     */
    byte TYPE_SIX = 0x06;
    byte TYPE_SEVEN = 0x07;
    byte TYPE_ZERO = 0x00;
    byte VALUE_ONE = 0x01;
    byte VALUE_TWO = 0x02;
    /**
     * Dispatcher address.
     */
    byte TYPE_NEG_EIGHTEEN = -0x12;

    /**
     * Builds the signature bytes.
     *
     * @return the byte array containing the
     * header signature
     */
    static byte[] initSignatureBytes() {
        byte[] signatureBytes =
                new byte[4];
        signatureBytes[0] = TYPE_ONE;
        signatureBytes[1] = VALUE_TWO;
        signatureBytes[3] =
                TYPE_NEG_EIGHTEEN;
        return signatureBytes;
    }
}
