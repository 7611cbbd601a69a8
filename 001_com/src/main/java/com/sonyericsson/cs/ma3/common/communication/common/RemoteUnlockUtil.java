/*
 * Byte-level encryption helpers and shared status codes for the remote unlock exchange. The string
 * variants convert text with ByteUtils before encrypting, or after decrypting, and delegate the
 * cipher work to the byte methods.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.velnenor.cs.generic.encoding.RC4Cryptor;

public class RemoteUnlockUtil {
    
    public static final int REMOTE_SERVER_BUSY = 1;

    public static final int REMOTE_NO_PERMISSION = -1;

    public static final long SLEEPTIME_NOT_SET = -1;
    
    public static final int REMOTE_RESPONSE_OK = 0;

    public static final int ACTION_GENERATE_RANDOM_BYTES = 1;

    public static final int ACTION_GENERATE_CHALLENGE_RESPONSE = 2;
    
    public static byte[] encryptStringToBytes(byte[] remoteKey, final String message){
        byte[] payload = ByteUtils.stringToBytes(message);
        return encryptBytes(remoteKey, payload);
    }

    /**
     * Each call creates and keys a fresh RC4Cryptor, so no cipher state carries over between
     * messages; the output array has exactly the payload's length.
     */
    public static byte[] encryptBytes(byte[] remoteKey, byte[] payload) {
        RC4Cryptor encoder;
        encoder = new RC4Cryptor();
        encoder.init(remoteKey);
        byte[] encryptedPayload = new byte[payload.length];
        encoder.processBytes(payload, 0, payload.length, encryptedPayload,0);
        return encryptedPayload;
    }

    public static String decryptBytesToString(byte[] remoteKey, byte[] encoded){
        return ByteUtils.bytesToString(decryptBytes(remoteKey, encoded));
    }

    /**
     * Runs the same steps as encryptBytes on the given bytes; a null array fails with
     * NullPointerException when encoded.length is read.
     */
    public static byte[] decryptBytes(byte[] remoteKey, byte[] encoded) {
        RC4Cryptor decryptor;
        decryptor = new RC4Cryptor();
        decryptor.init(remoteKey);
        byte[] decryptedPayload = new byte[encoded.length];
        decryptor.processBytes(encoded, 0, encoded.length, decryptedPayload,0);
        return decryptedPayload;
    }
}
