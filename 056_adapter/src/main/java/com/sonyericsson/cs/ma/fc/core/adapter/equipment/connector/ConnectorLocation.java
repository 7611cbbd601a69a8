/*
 * Describes where a connector sits: a SocketType plus a location string, given directly or read
 * from a PhysicalLocation, and an optional DeviceEquipment binding that can change after
 * construction. equals compares socket type and location string, while hashCode uses only the
 * string, so equal locations hash alike. The binding takes part in neither, and getDeviceUnit
 * exposes it through ConnectorInfo.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.equipment.connector;

import com.sonyericsson.cs.ma.domain.product.SocketType;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.support.DeviceEquipment;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorInfo;
import com.sonyericsson.cs.ma.fc.core.equipment.unit.DeviceUnit;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.PhysicalLocation;

/**
 * The location of a connector: its port type and location string.
 */
public class ConnectorLocation implements ConnectorInfo {
    private final SocketType product;

    private final String locationString;

    /**
     * Not final and ignored by equals and hashCode, so rebinding does not change how a location is
     * found in hash-based collections.
     */
    private DeviceEquipment binding;

    /**
     * The location string is read once here, so physical must not be null.
     */
    public ConnectorLocation(SocketType product, PhysicalLocation physical) {
        this.product = product;
        this.locationString = physical.getLocationString();
    }

    @SuppressWarnings("hiding")
    public ConnectorLocation(SocketType product, String locationString) {
        this.product = product;
        this.locationString = locationString;
    }

    public DeviceEquipment getBinding() {
        return binding;
    }

    public void setBinding(DeviceEquipment binding) {
        this.binding = binding;
    }

    public SocketType getProduct() {
        return product;
    }

    @Override
    public String toString() {
        return ConnectorLocation.strings + this.product.toString();
    }

    public String getName() {
        return locationString;
    }

    @Override
    public int hashCode() {
        // Only the string is hashed, so locations with the same string but different socket types
        // collide; this stays consistent with equals, which also requires equal strings.
        return (locationString == null) ? 0 : locationString.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ConnectorLocation other = (ConnectorLocation) obj;
        // Socket types are compared by identity with !=, not with equals.
        if (product != other.product) {
            return false;
        }
        // A null location string equals only another null one.
        if (locationString == null) {
            if (other.locationString != null) {
                return false;
            }
        } else if (!locationString.equals(other.locationString)) {
            return false;
        }
        return true;
    }

    @Override
    public DeviceUnit getDeviceUnit() {
        // Returns null until setBinding has been called, since the binding field starts unset.
        return getBinding();
    }

    private static final String strings;


    static {
        char[] chars = "".toCharArray();
        int pos = 0;
        boolean decodeFirst = false;
        while (decodeFirst || pos < chars.length) {
            decodeFirst = false;
            int mask;
            switch (pos % 5) {
                case 0: mask = 85; break;
                case 1: mask = 84; break;
                case 2: mask = 100; break;
                case 3: mask = 53; break;
                default: mask = 119; break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
            pos++;
        }
        strings = new String(chars).intern();
    }

}
