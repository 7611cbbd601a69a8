/*
 * Base class for the frame response handlers, where each subclass implements parse() to turn
 * initial bytes plus further channel reads into a CommandResult. It holds a per-instance enabled
 * flag that subclasses check to stop reading. Its send helpers clear the channel's receive buffer
 * before each send. A shared static counter is copied by subclasses at the start of a call to
 * choose a mode.
 */
package com.sonyericsson.cs.ma3.core.device.io.frame;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.core.device.io.CommunicationChannel;

import java.io.IOException;

public abstract class ResponseHandler {
    /**
     * Starts false; DataResponse and FrameResponse keep reading only while it stays false.
     */
    private boolean enabled = false;

    public abstract CommandResult parse(byte[] initialBytes, CommunicationChannel channel, LogContext log) throws IOException;

    public void setEnabled(boolean val) {
        enabled = val;
    }

    public boolean getEnabled() {
        return enabled;
    }

    protected boolean sendText(String text, CommunicationChannel channel) throws IOException {
        // Goes through sendBytes, so the receive buffer is also cleared before the text is sent.
        return sendBytes(ByteUtils.toBytes(text, -1), channel);
    }

    protected boolean sendBytes(byte[] data, CommunicationChannel channel) throws IOException {
        // Dropping stale bytes before sending means the reads that follow only see replies to this
        // send.
        channel.emptyRxBuffer();
        return channel.sendData(data);
    }

    // Collects bytes until the timeout elapses or the required length is reached.
    protected byte[] readUntil(int timeout, int optRequiredLength, CommunicationChannel channel) throws IOException {
        int mode = counter;
        boolean forceFail = false;
        // A length of zero or less means only the timeout ends collection.
        boolean hasRequiredLength = ( optRequiredLength > 0 );
        long startTime = System.currentTimeMillis();
        byte[] currentBuffer = new byte[ 0 ];
        // With counter zero, the deadline is checked before every read, starting with the first.
        boolean checkTime = ( mode == 0 );
        while ( true ) {
            if ( checkTime ) {
                if ( ( System.currentTimeMillis() < startTime + timeout ) && !forceFail ) {
                    checkTime = false;
                    continue;
                }
                return currentBuffer;
            }
            // Each read may wait the full timeout, so a read started just before the deadline can
            // stretch the total to nearly twice the timeout.
            byte[] buffer = channel.waitForBytes(timeout);
            checkTime = true;
            if ( buffer == null ) {
                continue;
            }
            byte[] joined = ByteUtils.concat(currentBuffer, buffer);
            if ( mode != 0 ) {
                return joined;
            }
            currentBuffer = joined;
            // The result can exceed the required length: with a length of 8, chunks of 5 and 4
            // bytes return all 9.
            if ( hasRequiredLength && (currentBuffer.length >= optRequiredLength) ) {
                forceFail = true;
            }
        }
    }

    /**
     * Shared by all handlers; each parse and readUntil call copies it once at the start, and
     * AckResponse may increment it.
     */
    public static int counter;

}
