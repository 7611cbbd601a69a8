package com.sonyericsson.cs.mtp.api;

/**
 * The native calls behind the MTP service; the same operations as the service itself.
 */
public interface NativeLayerInterface extends MTPServiceInterface {
}
