package com.sonyericsson.cs.ma.fc.domain.state;

import com.sonyericsson.cs.ma.domain.address.Address;
import com.sonyericsson.cs.ma.domain.device.DeviceID;
import com.sonyericsson.cs.ma.domain.software.Software;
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
}
