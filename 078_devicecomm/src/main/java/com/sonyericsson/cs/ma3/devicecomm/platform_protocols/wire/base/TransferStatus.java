package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;

/**
 * The device's report on a chunk of an upload: the sequence field of the report holds the state
 * (four bytes, most significant first: 0 accepted, 1 send again, 2 upload finished, any other
 * value aborted), the checksum field the checksum the device computed.
 */
public class TransferStatus {

    private static final Logger log = LoggerFactory.getLogger();

    private final int state;

    private final byte[] checksum;

    /**
     * @param sequence the sequence field of the report
     * @param aChecksum the checksum field of the report
     */
    public TransferStatus(final byte[] sequence, final byte[] aChecksum) {
        int value = 0;
        for (byte b : sequence) {
            value = (value << 8) | (b & 0xFF);
        }
        state = value;
        checksum = aChecksum;
    }

    /** Tells whether the device took the chunk. */
    public boolean isAccepted() {
        return state == 0;
    }

    /** Tells whether the device asks for the chunk again. */
    public boolean isRetryRequested() {
        return state == 1;
    }

    /** Tells whether the device has the whole upload. */
    public boolean isFinished() {
        return state == 2;
    }

    /** Tells whether the device gave up the upload. */
    public boolean isAborted() {
        return state < 0 || state > 2;
    }

    /** Logs the report. */
    public void describe() {
        StringBuilder text = new StringBuilder("transfer state ").append(state).append(", checksum ");
        for (byte b : checksum) {
            text.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1));
        }
        log.debug(text.toString());
    }
}
