package com.sonyericsson.cs.ma.domain.device;

import com.sonyericsson.cs.generic.annotation.PublicApi;

/**
 * Model number of a device.
 *
 */
@PublicApi
public interface ModelNumber {

    @Override
    public String toString();

}
