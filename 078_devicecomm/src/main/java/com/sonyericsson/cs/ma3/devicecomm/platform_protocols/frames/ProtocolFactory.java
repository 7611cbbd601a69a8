package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames;

import com.sonyericsson.cs.logging.LogContext;

/**
 * Interface to implement if you want to create
 * a protocol factory for the communications
 * library.
 *
 */
public interface ProtocolFactory {
    /**
     * Interface method for implementing a protocol
     * generating method for each packet type.
     *
     * @param conn is the existing connection
     * @param type is the packet type
     * @param address will access the channel
     * @param context is the log context
     * @return a channel with specified packet type
     */
    Channel createProtocol(
            PacketConnection conn,
            byte type,
            byte address,
            LogContext context);
}
