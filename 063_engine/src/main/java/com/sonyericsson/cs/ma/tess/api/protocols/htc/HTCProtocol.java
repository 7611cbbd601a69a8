package com.sonyericsson.cs.ma.tess.api.protocols.htc;

import com.sonyericsson.cs.ma.tess.api.protocols.Protocol;

/**
 * The HTC flash protocol.
 */
public interface HTCProtocol extends Protocol {
}
