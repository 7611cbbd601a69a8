package com.sonyericsson.cs.ma3.client.config;

/**
 * A minimal interface for retrieving values -- just enough to implement
 * the built-in functions of a configuration node.
 */

public interface ValueSource {

    /** Returns whether the source is available. */

    boolean isAvailable();

    /** Returns the name. */

    String getName();

    /** Returns the binary value of a symbolic variable name. */

    byte[] readBytes(String name);

    /** Returns the encoded binary value of a symbolic variable name. */

    byte[] readEncodedBytes(String name);

    /** Returns the binary value of the current context. */

    byte[] readRawBytes();

    /** Returns the host name. */

    String getHost();

    /** Returns the user name. */

    String getUser();

    /** Returns the port number. */

    int getPort();

    /** Returns the timeout value. */

    int getTimeout();

    /** Returns the path. */

    String getPath();

    /** Returns the secret. */

    String getSecret();

    /** Returns the mode. */

    int getMode();

    /** Returns the limit. */

    int getLimit();
}
