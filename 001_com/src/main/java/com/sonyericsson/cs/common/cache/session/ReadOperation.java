/*
 * Performs one read exchange over a TransferSession: the caller's bytes go out as a DataMessage,
 * then a reply with code 16 is awaited and its bytes are returned.
 */
package com.sonyericsson.cs.common.cache.session;

import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.service.storage.ReadException;
import com.sonyericsson.cs.common.service.storage.StreamException;
import com.sonyericsson.cs.common.service.storage.VersionException;
import com.sonyericsson.cs.common.session.core.stub.ReadStub;
import com.sonyericsson.cs.common.serial.protocol.TransferSession;
import com.sonyericsson.cs.common.c.f.b.records.DataMessage;
import com.sonyericsson.cs.common.c.f.typed.ByteArrayValue16;

public class ReadOperation extends ReadStub {
    
    private TransferSession session;
    
    public ReadOperation(TransferSession session) {
        this.session = session;
    }

    /**
     * The same timeout and tag govern both the send and the receive; a reply that is not a
     * ByteArrayValue16 makes the cast throw ClassCastException.
     */
    @Override
    public byte[] read(byte[] bytes, long i, TagProvider f)
            throws StreamException, FormatException, VersionException, ReadException {
        
        DataMessage record = new DataMessage(bytes);
        session.sendCommand(record, i, f);

        ByteArrayValue16 value = (ByteArrayValue16) session.receiveCommand(16, i, f);
        return value.getBytes();
    }
}
