package com.sonyericsson.cs.device.io.a2.protocol.base;

/**
 * Base type of the messages received over a connection.
 */
public abstract class KindedMessage
{
}
