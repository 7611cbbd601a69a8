/*
 * Sends caller bytes as a BinaryMessage over a TransferSession and waits for a reply with code 17
 * under the same timeout and tag. The three public entry points all funnel into one private
 * transfer step and differ only in what they send and whether the reply bytes reach the caller.
 */
package com.sonyericsson.cs.common.cache.session;

import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.service.storage.ReadException;
import com.sonyericsson.cs.common.service.storage.StreamException;
import com.sonyericsson.cs.common.service.storage.VersionException;
import com.sonyericsson.cs.common.session.core.stub.WriteStub;
import com.sonyericsson.cs.common.serial.protocol.TransferSession;
import com.sonyericsson.cs.common.c.f.b.records.BinaryMessage;
import com.sonyericsson.cs.common.c.f.typed.ByteArrayValue17;

public class WriteOperation extends WriteStub {

    private TransferSession session;

    public WriteOperation(TransferSession session) {
        this.session = session;
    }

    /**
     * The timeout comes first here and is reordered for transfer; only this method hands the reply
     * bytes back.
     */
    @Override
    public byte[] writeAndRead(long temp, byte[] bytes, TagProvider taggedChar) throws ReadException, StreamException,
            VersionException, FormatException {

        return transfer(bytes, temp, taggedChar);
    }

    /**
     * Sends a zero-length payload and still waits for the code-17 reply, which is then discarded.
     */
    @Override
    public void writeEmpty(long temp2, TagProvider ed) throws ReadException, StreamException, VersionException, FormatException {

        transfer(new byte[0], temp2, ed);
    }

    @Override
    public void write(long while2, byte[] temp, TagProvider taggedChar2) throws ReadException, StreamException, VersionException,
            FormatException {
        
        transfer(temp, while2, taggedChar2);
    }

    /**
     * A reply of any type other than ByteArrayValue17 makes the cast fail with ClassCastException.
     */
    private byte[] transfer(byte[] bytes, long writeTimeout, TagProvider flagword) throws StreamException,
            FormatException, VersionException, ReadException {
        BinaryMessage record = new BinaryMessage(bytes);
        session.sendCommand(record, writeTimeout, flagword);

        ByteArrayValue17 value = (ByteArrayValue17) session.receiveCommand(17, writeTimeout, flagword);
        return value.getBytes();
    }
}
