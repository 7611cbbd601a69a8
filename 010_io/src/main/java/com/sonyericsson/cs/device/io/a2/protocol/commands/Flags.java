package com.sonyericsson.cs.device.io.a2.protocol.commands;

/**
 * Switch read by the flagged packet codec.
 */
class Flags {

    static boolean alternateMode;
}
