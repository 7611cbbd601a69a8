package com.sonyericsson.cs.device.io.a2.protocol.commands;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.BufferLimits;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;

import java.io.IOException;
import java.io.OutputStream;

/**
 * One command exchange on a session: the request's command stream out, the reply's command stream in.
 */
public class FrameSession {

    private final Connection connection;

    public FrameSession(Connection connection) {
        this.connection = connection;
    }

    /**
     * Sends the request and reads its reply.
     *
     * @return the reply, of the request's command type.
     */
    public AbstractPacket exchange(AbstractPacket request, long timeout) throws IOException {
        OutputStream commandStream = openCommandStream(request.getCommandId(), timeout);
        ((Writable) request).writeTo(commandStream);
        commandStream.close();
        AbstractPacket response = MessageReader.read(readResponse(timeout));
        verifyResponse(response, request.getCommandId());
        return response;
    }

    public OutputStream openCommandStream(int commandId, long timeout) throws IOException {
        return new PacketOutputStream(BufferLimits.commandOf(commandId), BufferLimits.subcommandOf(commandId),
                connection, timeout);
    }

    public FrameInputStream readResponse(long timeout) {
        return new FrameInputStream(connection, timeout);
    }

    /**
     * @throws RemoteErrorException when the reply is one of another command.
     */
    public static void verifyResponse(AbstractPacket response, int commandId) throws RemoteErrorException {
        if (response.getCommandId() != commandId) {
            throw new RemoteErrorException("reply of command " + response.getCommandId() + " to command " + commandId);
        }
    }
}
