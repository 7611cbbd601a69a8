package com.sonyericsson.cs.device.io.a2.protocol.commands;

import com.sonyericsson.cs.device.io.a2.protocol.base.KindedMessage;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;

/**
 * The common interface for classes which parse bytes into commands.
 */
public interface CommandParser {
    /**
     * @param bytes the bytes to parse.
     * @return The resulting command
     * @throws RemoteErrorException if bytes are not a valid command.
     */
    KindedMessage parse( byte[] bytes ) throws RemoteErrorException;
}
