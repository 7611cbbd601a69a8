/*
 * Command-48 request announcing a file upload. writeTo lays out the name, a two-byte zero
 * terminator, the access rights and the content size, and read parses the same layout back.
 * openDataStream sends that header and returns the same stream, so the caller follows it with the
 * content bytes that contentSize promises.
 */
package com.sonyericsson.cs.device.io.a2.protocol.base.messages;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;
import com.sonyericsson.cs.device.protocol.filesystem.FileSystemAccessRights;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.velnenor.cs.generic.charset.StandardCharset;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Request to write a file: its name (UTF-16LE, ended by two zero bytes), its access rights and its length as
 * unsigned 32-bit values, then the file's content.
 */
public class PutFileRequest extends AbstractPacket implements Writable {

    private final String fileName;

    private final FileSystemAccessRights accessRights;

    private final long contentSize;

    public PutFileRequest(String fileName, FileSystemAccessRights accessRights, long contentSize) {
        super(48, false);
        this.fileName = fileName;
        this.accessRights = accessRights;
        this.contentSize = contentSize;
    }

    public long getContentSize() {
        return contentSize;
    }

    @Override
    public void writeTo(OutputStream output) throws IOException {
        output.write(fileName.getBytes(StandardCharset.UTF_16LE_CHARSET));
        // Two zero bytes end the name; read stops at the first such pair.
        output.write(new byte[2]);
        // Each cast keeps the low 32 bits, so values from 0 to 0xFFFFFFFF keep their bit pattern
        // on the wire.
        output.write(ByteUtils.intToBytes((int) accessRights.toIntegerRepresentation(), 4, true));
        output.write(ByteUtils.intToBytes((int) contentSize, 4, true));
    }

    /**
     * Writes the request to the command stream; the file's content follows on the returned stream.
     */
    public OutputStream openDataStream(OutputStream commandStream) throws IOException {
        writeTo(commandStream);
        // The returned stream is the command stream itself, so closing it closes the command
        // stream.
        return commandStream;
    }

    public static PutFileRequest read(InputStream input) throws IOException {
        ByteArrayOutputStream name = new ByteArrayOutputStream();
        while (true) {
            // Bytes are taken in pairs, low byte first; if the stream ends after a lone byte, that
            // byte is dropped.
            int low = input.read();
            int high = input.read();
            if (low == -1 || high == -1 || (low == 0 && high == 0)) {
                break;
            }
            name.write(low);
            name.write(high);
        }
        // The mask keeps the low three bits, so a raw value of 0x0F yields rights 7.
        FileSystemAccessRights rights = new FileSystemAccessRights(readUnsignedInt(input) & 0x07L);
        long size = readUnsignedInt(input);
        return new PutFileRequest(new String(name.toByteArray(), StandardCharset.UTF_16LE_CHARSET), rights, size);
    }
}
