package com.sonyericsson.cs.ma3.serviceclient.core.script.method;

import java.util.Vector;

/**
 * A list of ByteChunks
 */
public class ChunkList {

    private Vector chunks;

    /* package private */ final ScriptMethod owner;

    /**
     * Constructor
     * @param owner an owner & caller
     */
    public ChunkList(ScriptMethod owner) {
        this.owner = owner;
        chunks = new Vector();
    }

    /**
     *
     * @param index
     * @return the ByteArrayChunk
     */
    public ByteChunk getChunk(int index) {
        return (ByteChunk) chunks.get(index);
    }

    /**
     * Add a chunk to the list
     * @param chunk byte array chunk
     */
    public void addChunk(ByteChunk chunk) {
        chunks.add(chunk);
    }

    /**
     * Removes a chunk from the list. A reference to the removed chunk is
     * returned.
     */
    public ByteChunk removeChunk(int index) {
        return (ByteChunk) chunks.remove(index);
    }

    /**
     *
     * @return the size of this list
     */
    public int size() {
        return chunks.size();
    }

}
