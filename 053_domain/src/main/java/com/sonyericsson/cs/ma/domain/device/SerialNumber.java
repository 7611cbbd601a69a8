package com.sonyericsson.cs.ma.domain.device;

import com.sonyericsson.cs.generic.annotation.PublicApi;

/**
 * An interface to identify the serial number of a device.
 *
 */
@PublicApi
public interface SerialNumber {

    /**
     * Returns the SN as an external string.
     */
    public String toExternalString();

}
