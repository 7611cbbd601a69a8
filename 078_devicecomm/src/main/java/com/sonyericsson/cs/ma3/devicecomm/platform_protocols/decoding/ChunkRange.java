/*
 * Holds the offset and length decoded from one chunk header; a zero length makes the chunk loop
 * stop.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.decoding;

class ChunkRange
{
    private long offset;

    private long length;

    public ChunkRange(long offset, long length)
    {
        this.offset = offset;
        this.length = length;
    }

    public long getOffset()
    {
        return this.offset;
    }

    public long getLength()
    {
        return this.length;
    }
}
