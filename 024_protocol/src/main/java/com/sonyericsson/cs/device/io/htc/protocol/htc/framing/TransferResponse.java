package com.sonyericsson.cs.device.io.htc.protocol.htc.framing;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

/**
 * The device's report on an uploaded chunk: the transfer state (first block, big-endian: 0 accepted, 1 send again,
 * 2 all received, other values failed) and the checksum it computed (second block).
 */
public class TransferResponse {

    private static final LoggerInterface logger = LoggingHandler.createLogger();

    private final int state;

    private final byte[] checksum;

    public TransferResponse(final byte[] stateBlock, final byte[] checksumBlock) {
        int value = 0;
        for (byte b : stateBlock) {
            value = (value << 8) | (b & 0xFF);
        }
        state = value;
        checksum = checksumBlock;
    }

    public boolean isAccepted() {
        return state == 0;
    }

    public boolean needsResend() {
        return state == 1;
    }

    public boolean isFinal() {
        return state == 2;
    }

    public boolean isFailed() {
        return state < 0 || state > 2;
    }

    /**
     * Logs the report before it is let go.
     */
    public void clear() {
        StringBuilder text = new StringBuilder().append(state).append(' ');
        for (byte b : checksum) {
            text.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1));
        }
        logger.debug(text.toString());
    }
}
