package com.sonyericsson.cs.device.io.a2.protocol.commands;

import com.sonyericsson.cs.device.io.a2.protocol.base.KindedMessage;
import com.sonyericsson.cs.device.io.a2.protocol.message.DataResponse;
import com.sonyericsson.cs.device.io.a2.protocol.message.ErrorResponse;
import com.sonyericsson.cs.device.io.a2.protocol.message.ProtromReady;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;

/**
 * Parses the base commands of setup frames by their first byte, the command id (the ids the device communication
 * part's message parser names for the same protocol).
 */
class BaseCommandParser implements CommandParser {

    @Override
    public KindedMessage parse(byte[] bytes) throws RemoteErrorException {
        if (bytes.length < 1) {
            throw new RemoteErrorException("empty base command");
        }
        switch (bytes[0]) {
        case CommandAck.typeId:
            return CommandAck.parse(bytes);
        case ProtromReady.ID:
            return ProtromReady.parse(bytes);
        case ErrorResponse.ID:
            return ErrorResponse.parse(bytes);
        case DataResponse.ID:
            return DataResponse.parse(bytes);
        default:
            throw new RemoteErrorException("unknown base command " + bytes[0]);
        }
    }
}
