package com.sonyericsson.cs.ma3.common.communication.common;

import java.io.Serializable;

/**
 * Proof of who sends a {@link ClientRequest}; it rides inside each request to the server.
 */
public interface Authentication extends Serializable {
}
