package com.sonyericsson.cs.ma3.serviceclient.data;

/**
 * What the identification of a device read from it: IMEI, model, revisions and software, and the service that
 * describes it.
 */
public interface DeviceInfo {

    String getImei();

    String getModel();

    String getRevisionInfo();

    String getCustomizationInfo();

    String getSoftwareInfo();

    String getSoftwareFileSystemInfo();

    ServiceDescriptor getDescriptor();
}
