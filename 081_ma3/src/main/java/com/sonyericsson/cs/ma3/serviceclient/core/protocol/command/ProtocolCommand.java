package com.sonyericsson.cs.ma3.serviceclient.core.protocol.command;

import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.model.script.command.ScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.script.CodedException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;

import java.io.IOException;

/**
 * A command that a script row runs on the device through the protocol the device speaks. The command
 * reads what it needs from the row's parameters and keeps what it reads from the device in the session.
 */
public abstract class ProtocolCommand {

    /** Opaque flow flag read by the protocol switches of the commands. */
    public static boolean fallThrough;

    /** Opaque flow flag read by the protocol switches of the commands. */
    public static boolean forceFailure;

    private final String name;

    private final GenericProtocol protocol;

    /**
     * @param name the name of the command
     * @param protocol the protocol of the device the command runs on
     */
    protected ProtocolCommand(final String name, final GenericProtocol protocol) {
        this.name = name;
        this.protocol = protocol;
    }

    public String getName() {
        return this.name;
    }

    public GenericProtocol getProtocol() {
        return this.protocol;
    }

    /**
     * Runs the command.
     *
     * @param session the session of the running script
     * @param command the parameters of the script row
     * @param channel the channel to the device
     * @throws CodedException when a parameter or a value of the session is wrong
     * @throws IOException when the device does not answer as it should
     */
    public abstract void execute(ScriptSession session, ScriptCommand command, GenericCommunicationChannel channel)
            throws CodedException, IOException;

    /**
     * @param value a number of the script (decimal, or hexadecimal with 0x)
     * @return the number
     * @throws CodedException when the value is no number
     */
    protected long resolveLong(final String value) throws CodedException {
        try {
            String text = value.trim();
            if (text.startsWith("0x") || text.startsWith("0X")) {
                return Long.parseLong(text.substring(2), 16);
            }
            return Long.parseLong(text);
        } catch (RuntimeException e) {
            throw new CodedException();
        }
    }

    protected long toLong(final String value) throws CodedException {
        return resolveLong(value);
    }

    protected long parseAddress(final String value) throws CodedException {
        return resolveLong(value);
    }

    /**
     * @param session the session of the running script
     * @param name the name the bytes are kept under in the session
     * @return the bytes
     * @throws CodedException when the session holds no bytes under the name
     */
    protected byte[] resolveBytes(final ScriptSession session, final String name) throws CodedException {
        byte[] bytes = session.loadBytes(name);
        if (bytes == null) {
            throw new CodedException();
        }
        return bytes;
    }

    protected byte[] readData(final ScriptSession session, final String name) throws CodedException {
        return resolveBytes(session, name);
    }
}
