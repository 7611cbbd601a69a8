package com.sonyericsson.cs.ma3.serviceclient.core.device.session;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DeviceUpdateContext;

/**
 * Records what the identification of a device found: the session context of the device's session, under the
 * names the identification uses.
 */
public interface DeviceInfoRecorder extends DeviceSessionContext {

    DataStatisticExecution.DeviceSoftwareInfo getDeviceSoftwareInfo(int deviceId, DeviceUpdateContext updateContext);

    DataStatisticExecution.DeviceSoftwareInfo getSoftwareInfo(int deviceId, DeviceUpdateContext updateContext);

    void setProductId(Long productId);

    void addOtherInformation(String otherInformation);

    void setIMEI(String imei);

    void setMEID(String meid);

    void setModel(String model);

    /**
     * @return the execution record the identification fills, sent with the statistics when the session ends
     */
    DataStatisticExecution getStatistics();
}
