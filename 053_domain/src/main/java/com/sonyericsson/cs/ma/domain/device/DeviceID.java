/*
 * Identifies a device by a model number of type M and a serial number, with string forms that
 * include or omit a check digit.
 */
package com.sonyericsson.cs.ma.domain.device;

import com.sonyericsson.cs.generic.annotation.PublicApi;

/**
 * A device identifier interface.
 *
 */
@PublicApi
public interface DeviceID<M extends ModelNumber> {

    @Override
    public String toString();

    public String toStringWithCheckDigit();

    public String toStringWithoutCheckDigit();

    public M getModelNumber();

    public SerialNumber getSerialNumber();

}
