package com.sonyericsson.cs.devicemanager.api;

import com.sonyericsson.cs.generic.annotation.PublicApi;

/**
 * Convenience class to support different match properties
 * 
 */
@PublicApi
public interface DeviceInstanceMatch {
    /** Match on 'Device description' */
    int MATCH_DEVICEDESC = 0x0000;

    /** Match on 'Hardware ID' */
    int MATCH_HARDWAREID = 0x0001;

    /** @return one of MATCH_* defines */
    int getProperty();

    /** @return the string to match against */
    String getMatchString();
}
