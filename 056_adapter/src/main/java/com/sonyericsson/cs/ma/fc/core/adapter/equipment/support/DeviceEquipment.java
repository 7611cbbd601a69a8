/*
 * Wraps a service-client Device as a DeviceUnit, pairing it with a replaceable DeviceState and an
 * optional raw byte array set by callers. The static toggled flag is shared with PollingSettings,
 * which reads it in setPolling.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.equipment.support;

import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterFlags;
import com.sonyericsson.cs.ma.fc.core.equipment.unit.DeviceUnit;
import com.sonyericsson.cs.ma.fc.domain.state.DeviceState;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;

public class DeviceEquipment implements DeviceUnit {
    private final Device device;
    private DeviceState state;
    private byte[] data;
    public static boolean toggled;

    public DeviceEquipment(Device arg2) {
        super();
        boolean v0 = DeviceEquipment.toggled;
        this.device = arg2;
        // Starting from EmptyDeviceState keeps getIdentity non-null until setState replaces it.
        this.state = new EmptyDeviceState();
        if (AdapterFlags.updateCount != 0) {
            DeviceEquipment.toggled = !v0;
        }
    }

    public Device getDevice() {
        return this.device;
    }

    public DeviceState getIdentity() {
        return this.state;
    }

    public void setState(DeviceState arg1) {
        this.state = arg1;
    }

    @Override
    public String toString() {
        // Throws NullPointerException if the constructor received a null device.
        return this.device.getClass().getSimpleName();
    }

    public void setData(byte[] arg1) {
        this.data = arg1;
    }

    public byte[] getRawData() {
        // Null until setData is called; after that it returns the same array reference that was
        // passed in.
        return this.data;
    }
}
