/*
 * Holds what is known about one device attached to a ConnectorElement: model, IMEI, software
 * details and an icon. Every text getter except toString goes through getValueOrDefault, so
 * callers get a localized "not available" message instead of null or an empty string. The type is
 * fixed at construction, and ConnectorElement.setConnectedDevice copies it into the connector's
 * contact type. clearDeviceInfo blanks the text fields, and setNoLongerConnected marks the device
 * as gone.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.model;

import com.sonyericsson.cs.common.annotations.ComponentAnnotation;
import com.sonyericsson.cs.ma3.client.emma.ui.Messages;

import org.eclipse.core.runtime.PlatformObject;

@ComponentAnnotation
public class ConnectedDevice
extends PlatformObject
{

    private String model;
    private final ConnectorElement connector;

    private String imei;

    private final ServiceExecution serviceExecution;

    private String softwareInfo;
    private String revisionInfo;
    private String customizationInfo;
    private String softwareFileSystemInfo;
    private byte[] deviceIcon;

    /**
     * Fixed for the device's lifetime; ConnectorElement.setConnectedDevice overwrites the
     * connector's contact type with this value.
     */
    private final int type;
    private boolean noLongerConnected;

    private static final String notAvailable;

    private static final String[] strings;

    static {
        strings = new String[] { "", "" };
        notAvailable = Messages.ConnectedDevice_NotAvailable;
    }

    /**
     * Null and empty both map to notAvailable; a value of only spaces is not empty and is returned
     * unchanged.
     */
    private String getValueOrDefault(String value) {
        if ((value == null) || (value.isEmpty())) {
            return notAvailable;
        }
        return value;
    }

    public ConnectedDevice(ConnectorElement connector, int type)
    {
        this.connector = connector;
        // Starts as the "unknown" message rather than null, so getModel shows that until setModel
        // is called; after clearDeviceInfo it shows notAvailable instead.
        this.model = Messages.ConnectedDevice_Unknown;
        this.type = type;
        this.noLongerConnected = false;
        // Exactly one ServiceExecution per device, created with a reference back to this device
        // and never replaced.
        this.serviceExecution = new ServiceExecution(this);
    }

    public ConnectorElement getConnector() {
        return this.connector;
    }

    public void setDeviceIcon(byte[] deviceIcon) {
        this.deviceIcon = deviceIcon;
    }

    public byte[] getDeviceIcon() {
        return this.deviceIcon;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getModel() {
        return getValueOrDefault(this.model);
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImei() {
        return getValueOrDefault(this.imei);
    }

    public ServiceExecution getServiceExecution() {
        return this.serviceExecution;
    }

    @Override
    public String toString() {
        // Uses the raw fields rather than the getters, so a missing model or IMEI appears as
        // "null" here, not as the not-available message.
        return new StringBuilder(strings[1]).append(this.model).append(strings[0]).append(this.imei)
                .toString();
    }

    public int getType() {
        return this.type;
    }

    public String getSoftwareInfo() {
        return getValueOrDefault(this.softwareInfo);
    }

    public void setSoftwareInfo(String info) {
        this.softwareInfo = info;
    }

    public String getRevisionInfo() {
        return getValueOrDefault(this.revisionInfo);
    }

    public void setRevisionInfo(String revisionInfo) {
        this.revisionInfo = revisionInfo;
    }

    public String getCustomizationInfo() {
        return getValueOrDefault(this.customizationInfo);
    }

    public void setCustomizationInfo(String customizationInfo) {
        this.customizationInfo = customizationInfo;
    }

    public String getSoftwareFileSystemInfo() {
        return getValueOrDefault(this.softwareFileSystemInfo);
    }

    public void setSoftwareFileSystemInfo(String softwareFileSystemInfo) {
        this.softwareFileSystemInfo = softwareFileSystemInfo;
    }

    /**
     * Only the text fields are reset; deviceIcon, type, serviceExecution and the connection flag
     * keep their values.
     */
    public void clearDeviceInfo() {
        this.imei = null;
        this.model = null;
        this.softwareInfo = null;
        this.revisionInfo = null;
        this.customizationInfo = null;
        this.softwareFileSystemInfo = null;
    }

    /**
     * One-way: nothing in this class sets the flag back to false.
     */
    public void setNoLongerConnected() {
        this.noLongerConnected = true;
    }

    public boolean isNoLongerConnected() {
        return this.noLongerConnected;
    }

}
