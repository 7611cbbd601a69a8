package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.device.streams.frames;

import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.ProtocolMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A text command frame, laid out as the other command frames of the protocol: the command text,
 * for a command with an argument a space and the argument, then a carriage return, in a buffer of
 * 100 bytes. The command texts are not in the code; like the other command frames' texts they stay
 * blank.
 */
public abstract class CommandFrame extends ProtocolMessage implements Writable {

    private static final byte[] COMMAND = new byte[0];

    private final byte[] argument;

    protected CommandFrame(final byte[] aArgument) {
        super(0);
        argument = aArgument;
    }

    @Override
    public byte[] getBytes() {
        final byte[] bytes = new byte[100];
        System.arraycopy(COMMAND, 0, bytes, 0, COMMAND.length);
        int end = COMMAND.length;
        if (argument != null) {
            bytes[end++] = SPACE;
            System.arraycopy(argument, 0, bytes, end, argument.length);
            end += argument.length;
        }
        bytes[end] = CR;
        return bytes;
    }

    @Override
    public void writeTo(final OutputStream os) throws IOException {
        os.write(getBytes());
    }
}
