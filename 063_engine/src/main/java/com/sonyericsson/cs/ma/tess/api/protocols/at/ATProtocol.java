package com.sonyericsson.cs.ma.tess.api.protocols.at;

import com.sonyericsson.cs.ma.tess.api.protocols.Protocol;

/**
 * The AT command protocol.
 */
public interface ATProtocol extends Protocol {
}
