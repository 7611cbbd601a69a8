/*
 * Result of reading one chunk: whether another chunk should be read, and the position where the
 * next chunk is expected to start.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.decoding;

class ChunkState
{
    private boolean hasMore;

    private long position;

    public ChunkState(boolean hasMore, long position)
    {
        this.hasMore = hasMore;
        this.position = position;
    }

    public boolean isContinuing()
    {
        return this.hasMore;
    }

    public long getPosition()
    {
        return this.position;
    }
}
