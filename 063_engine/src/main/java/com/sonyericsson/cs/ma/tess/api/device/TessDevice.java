package com.sonyericsson.cs.ma.tess.api.device;

/**
 * The device a service runs on.
 */
public interface TessDevice {
}
