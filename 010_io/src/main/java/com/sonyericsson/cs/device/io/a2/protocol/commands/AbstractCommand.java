package com.sonyericsson.cs.device.io.a2.protocol.commands;

/**
 * A base command of a known command id.
 */
abstract class AbstractCommand extends BaseCommand {

    protected AbstractCommand(byte commandId) {
        super(commandId);
    }
}
