package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base;

/**
 * Base interface for protocol messages.
 *
 */
public interface MessageBase {

    int CODE_0 = 0;
    int CODE_1 = 1;
    int CODE_100 = 100;
    int CODE_101 = 101;
    int CODE_102 = 102;
    int CODE_103 = 103;
    int CODE_104 = 104;
    int CODE_105 = 105;
    int CODE_106 = 106;
    int CODE_107 = 107;
    int CODE_108 = 108;
    int CODE_109 = 109;
    int CODE_110 = 110;
    int CODE_111 = 111;
    int CODE_112 = 112;
    int CODE_113 = 113;
    int CODE_114 = 114;

    /**
     * Gets message Type
     *
     * @return Type of the message.
     */
    int getType();
}
