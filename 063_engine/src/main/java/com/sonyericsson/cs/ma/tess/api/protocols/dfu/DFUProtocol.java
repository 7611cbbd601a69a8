package com.sonyericsson.cs.ma.tess.api.protocols.dfu;

import com.sonyericsson.cs.ma.tess.api.protocols.Protocol;

/**
 * The DFU flash protocol.
 */
public interface DFUProtocol extends Protocol {
}
