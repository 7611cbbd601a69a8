package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames3;

/** Flag shared by the field messages. */
final class MessageFlags {

    /** Non-zero keeps the protocol flags in step. */
    static int flag;

    private MessageFlags() {
    }
}
