package com.sonyericsson.cs.ma3.core.p2p;

/**
 * State of the P2P sharing: off, or on with no traffic, downloading, uploading or both.
 */
public enum TrafficState {
    OFF, ON_NO_TRAFFIC, ON_DOWNLOADING, ON_UPLOADING, ON_BOTH_UP_AND_DOWNLOADING
}
