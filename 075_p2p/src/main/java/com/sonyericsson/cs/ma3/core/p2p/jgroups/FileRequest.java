package com.sonyericsson.cs.ma3.core.p2p.jgroups;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A peer's request for a file: its name and the offset to send it from (the bytes the peer already has).
 */
public class FileRequest {

    private final String source;

    private final long offset;

    public FileRequest(String source, long offset) {
        this.source = source;
        this.offset = offset;
    }

    public String getSource() {
        return source;
    }

    public long getOffset() {
        return offset;
    }

    /**
     * @return the request as it is sent to the peer
     */
    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(source);
        out.writeLong(offset);
        out.flush();
        return bytes.toByteArray();
    }

    /**
     * @param bytes a request as {@link #toBytes()} made it
     * @return the request
     */
    public static FileRequest fromBytes(byte[] bytes) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        return new FileRequest(in.readUTF(), in.readLong());
    }
}
