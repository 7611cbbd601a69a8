package com.sonyericsson.cs.common.xml.runtimeconfig;

import com.sonyericsson.cs.common.xml.GetObjectByNameTagInterface;

/**
 * A hardware id of a USB id in the runtime configuration: the parts whose values, joined, make the id.
 */
public interface HardwareIDData {

    /**
     * @return the parts of the hardware id, in order
     */
    GetObjectByNameTagInterface[] getHardwareIDObjectRetrievers();
}
