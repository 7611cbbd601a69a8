/*
 * Wraps the bytes a BinRecHandler yields for a start address. An empty result marks end of file. A
 * null handler raises an IOException whose message is decoded once in the static block.
 */
package com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling;

import java.io.IOException;

public class Chunk {

    private byte[] aChunkData;
    private boolean aEndOfFile = false;
    private static final String errorMessage ;

    static {
        // decode the error message
        String encoded = "";
        char[] encodedArray = encoded.toCharArray();
        // Each character is XOR-ed with one of five key values chosen by i % 5.
        for (int i = 0; i < encodedArray.length; i++) {
            switch (i % 5) {
                case 0: encodedArray[i] ^= 0x28; break;
                case 1: encodedArray[i] ^= 0x53; break;
                case 2: encodedArray[i] ^= 0x1b; break;
                case 3: encodedArray[i] ^= 0x17; break;
                default: encodedArray[i] ^= 0x7d; break;
            }
        }
        encoded = new String(encodedArray).intern();
        errorMessage = encoded;
}

    /**
     * The handler's stream is converted with toByteArray, so the chunk keeps its own array. The
     * end-of-file flag is set only after the read succeeds.
     */
    public Chunk(BinRecHandler binRecHandler, int startAddress) throws IOException {
        this.aEndOfFile = false;
        if(binRecHandler != null) {
            aChunkData = binRecHandler.getDataInStream(startAddress).toByteArray();
        } else {
            throw new IOException(errorMessage);
        }
        // An empty stream for this start address is the only way a chunk reports end of file.
        if(aChunkData.length == 0) {
            this.aEndOfFile = true;
        }

    }


    public byte[] getChunkData() {
        return aChunkData;
    }

    public boolean isEndOfFile() {
        return aEndOfFile;
    }




}
