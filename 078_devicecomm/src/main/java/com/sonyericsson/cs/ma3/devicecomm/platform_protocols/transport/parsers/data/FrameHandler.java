package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.transport.parsers.data;

import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.MessageHelper;

/**
 * The default reader of the data frames of a dispatcher channel: they carry the same stream
 * blocks as the data frames of a numbered channel.
 */
public class FrameHandler extends MessageHelper {
}
