package com.sonyericsson.cs.ma.fc.domain.state;

import com.sonyericsson.cs.ma.domain.address.Address;
import com.sonyericsson.cs.ma.domain.device.DeviceID;
import com.sonyericsson.cs.ma.domain.software.Software;
import com.sonyericsson.cs.ma.domain.version.SoftwareVersion;
import com.sonyericsson.cs.ma.fc.domain.product.ModelIdentifier;

/**
 * What is known about a device unit once it is identified.
 */
public interface DeviceState {

    Address getSecondaryAddress();

    Address getQuaternaryAddress();

    Address getNonaryAddress();

    /**
     * @return the model identifier of the unit's product
     */
    ModelIdentifier getProductInfo();

    /**
     * @return the id of the unit (IMEI or MEID)
     */
    DeviceID<?> getDeviceId();

    boolean isAvailable();

    boolean isReady();

    Software getSoftware();

    /**
     * @return true if the unit's software was modified
     */
    boolean isModified();

    /**
     * @return true if the unit runs unofficial software
     */
    boolean isUnofficial();

    /**
     * @return the software version read from the unit
     */
    SoftwareVersion getDetectedVersion();

    /**
     * @return the software version read another way, when the detected one is incomplete
     */
    SoftwareVersion getAlternativeVersion();

    /**
     * @return the software version recorded for the unit
     */
    SoftwareVersion getRecordedVersion();

    /**
     * @return true if the identification left a first notice for the user (the identification's result 10)
     */
    boolean hasPrimaryNotice();

    /**
     * @return true if the identification left a second notice for the user (the identification's result 14)
     */
    boolean hasSecondaryNotice();
}
