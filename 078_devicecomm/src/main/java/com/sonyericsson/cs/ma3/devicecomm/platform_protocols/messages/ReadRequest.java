package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.MessageException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.Response;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;

import java.io.IOException;
import java.io.OutputStream;

/** Asks the device for a memory block: the store and the block id, four bytes each (code 17). */
public class ReadRequest extends Response implements Writable {

    private static final long UINT32_MAX = 0xFFFFFFFFL;

    private final long store;

    private final long blockId;


    /**
     * @param aStore the store of the block
     * @param aBlockId the id of the block
     * @param context the log context
     * @throws MessageException if the store or the id does not fit in four bytes
     */
    public ReadRequest(final long aStore, final long aBlockId, final LogContext context)
            throws MessageException {
        super(17, false);
        if (aStore < 0 || aStore > UINT32_MAX || aBlockId < 0 || aBlockId > UINT32_MAX) {
            throw new MessageException("block " + aStore + "/" + aBlockId + " out of range");
        }
        store = aStore;
        blockId = aBlockId;
    }

    @Override
    public void writeTo(final OutputStream out) throws IOException {
        out.write(ByteUtils.toBytes((int) store, 4, true));
        out.write(ByteUtils.toBytes((int) blockId, 4, true));
    }
}
