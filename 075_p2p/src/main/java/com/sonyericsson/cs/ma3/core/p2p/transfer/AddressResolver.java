package com.sonyericsson.cs.ma3.core.p2p.transfer;

import java.io.IOException;
import java.net.SocketAddress;

/**
 * Resolves peer names into peer addresses.
 */
public interface AddressResolver {

    /**
     * Starts the resolver. Implementing classes can use this method to bind to service on
     * the transport channel.
     *
     * @throws IOException If an IO error occurs when calling down to the transport.
     */
    void start() throws IOException;

    /**
     * Stops this resolver. Implementing classes should perform any clean-up here, but should not
     * disconnect from the transport channel.
     */
    void stop();

    /**
     * Resolves a peer name into a socket address.
     *
     * @param peerName The peer name to resolve.
     * @return The resolved address, or null if it could not be resolved.
     */
    SocketAddress resolve(String peerName);

    /**
     * Returns true if the resolver allows retries.
     *
     * @return True if the resolver is currently allowing retries, false otherwise.
     */
    boolean isRetryAllowed();

}
