package com.sonyericsson.cs.ma.tess.api.protocols.memstick;

import com.sonyericsson.cs.ma.tess.api.protocols.Protocol;

/**
 * The memory stick protocol.
 */
public interface MemoryStickProtocol extends Protocol {
}
