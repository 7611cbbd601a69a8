/*
 * Holds fixed sizes, retry counts, tag bytes and shared empty arrays for the db2000 platform code,
 * plus mutable static sizes that start at the same values. The final members can be read without
 * an instance. The non-final ones are shared by the whole process, so a change made anywhere is
 * seen by every reader.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.platform;

import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.ScriptConstantsBase;

public class Db2000Constants extends ScriptConstantsBase {
    public static final int PACKET_LIMIT = 552;
    public static final int HEADER_LENGTH = 4;
    public static final int CHUNK_SIZE = 744;
    public static final int MAX_BLOCK_SIZE = 896;
    public static final int TRAILER_LENGTH = 4;
    /**
     * Zero-length arrays shared by every user. They have no elements, so nothing can be altered
     * through these references.
     */
    public static final byte[] EMPTY_KEY = new byte[0];
    public static final byte[] EMPTY_IV = new byte[0];
    public static final byte[] EMPTY_DATA = new byte[0];
    public static final byte PROTOCOL_TAG = 69;
    public static final byte[] SIGNATURE_A = new byte[]{115, 66};
    public static final byte[] SIGNATURE_B = new byte[]{104, 77};
    public static final byte[] SIGNATURE_C = new byte[]{97, 84};
    public static final byte[] SIGNATURE_D = new byte[]{98, 83};
    public static final byte[] SIGNATURE_E = new byte[]{100, 81};
    /**
     * Same value as MAX_BLOCK_SIZE. CHUNK_SIZE_ALT below likewise matches CHUNK_SIZE.
     */
    public static final int MAX_BLOCK_SIZE_ALT = 896;
    public static final int BUFFER_SIZE = 256;
    public static final int CHUNK_SIZE_ALT = 744;
    public static final int RETRY_HEADER = 4;
    public static final int RETRY_FOOTER = 4;
    public static final int RETRY_BODY = 4;
    public static final boolean USE_CHECKSUM = true;
    public static final int MAX_RETRIES = 3;
    public static final int MIN_RETRIES = 2;
    /**
     * Mutable counterparts of the constants: blockSize starts at MAX_BLOCK_SIZE, chunkSize at
     * CHUNK_SIZE and headerSize at HEADER_LENGTH.
     */
    public static int blockSize = 896;
    public static int chunkSize = 744;
    public static int headerSize = 4;
    public static int timeoutSeconds = 20;
    /**
     * Starts at 740, which is chunkSize minus headerSize (744 − 4). Both are separate literals, so
     * changing one does not update the other.
     */
    public static int maxPayload = 740;
    public static int footerSize = 4;
    public static int extraSize = 0;

    public Db2000Constants() {
    }
}
