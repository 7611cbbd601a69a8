package com.sonyericsson.cs.ma3.serviceclient.core.io;

/**
 * The bridge to the driver process that serves a session device: each command returns the driver's reply.
 * A text reply that starts with '*' is a status reply of the driver (see {@link ResultHandler}).
 */
public interface ServiceBridge {

    /** Starts the driver; returns its reply. */
    String start() throws Exception;

    /** Asks the driver to bring its state up to date; returns its reply. */
    String refresh() throws Exception;

    /** Ends the session with the driver. */
    void close() throws Exception;

    /** Ends the session with the driver without waiting for it. */
    void forceClose() throws Exception;

    /** Lists the entries under a path; returns the listing. */
    String list(String path) throws Exception;

    /** Hands a code to the driver; returns its result code. */
    int parseCode(String code) throws Exception;

    /** Returns the driver's information text. */
    String info() throws Exception;

    /** Selects an entry by its index; returns the result code. */
    int select(int index) throws Exception;

    /** Sends bytes to the device; returns the result code. */
    int send(byte[] command) throws Exception;
}
