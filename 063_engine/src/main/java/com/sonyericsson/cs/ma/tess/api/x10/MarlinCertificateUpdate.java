package com.sonyericsson.cs.ma.tess.api.x10;

/**
 * The Marlin certificate update of a device.
 */
public interface MarlinCertificateUpdate {
}
