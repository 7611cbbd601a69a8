/*
 * Holds the state of one outstanding address request: the wanted name, its creation time for
 * expiry, a completed flag and the host and port once answered. The owning resolver reads and
 * writes these fields only while holding its own monitor.
 */
package com.sonyericsson.cs.ma3.core.p2p.transfer;

class PendingPeer {

    final PeerAddressResolver owner;

    private final String peerName;

    private long timestamp;

    private boolean completed;

    private String host;

    private int port;

    PendingPeer(final PeerAddressResolver owner, final String peerName) {
        this.owner = owner;
        this.peerName = peerName;
        this.timestamp = System.currentTimeMillis();
        this.completed = false;
        this.host = null;
        // A port of -1 means no answer yet; hasAddress also needs a host, and port 0 already
        // counts as set.
        this.port = -1;
    }

    String getPeerName() {
        return peerName;
    }

    long getTimestamp() {
        return timestamp;
    }

    boolean isCompleted() {
        return completed;
    }

    void markCompleted() {
        completed = true;
    }

    void setAddress(final String host, final int port) {
        this.host = host;
        this.port = port;
    }

    String getHost() {
        return host;
    }

    boolean hasAddress() {
        return host != null && port > -1;
    }

    int getPort() {
        return port;
    }
}
