/*
 * Connector for MIS devices, located with the FastPort socket type. It keeps its own typed
 * MisDevice reference beside the base device so power can be switched and queried directly. Its
 * location is built once, from the device's physical location string with a fixed suffix appended,
 * and getConnectorLocation returns that same object.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.equipment.connector;

import com.sonyericsson.cs.ma.domain.product.SocketType;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorInfo;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorType;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.MisPort;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.MisDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.PhysicalLocation;

/**
 * The MIS connector, or Fastport connector.
 */
public class MisConnector extends BaseConnector implements MisPort {
    private final MisDevice device;


    /**
     * Package-private, so instances come from ConnectorFactory.createConnector. buildLocation is
     * static because it must run before the super call completes.
     */
    MisConnector(MisDevice device) {
        super(device, buildLocation(device));
        this.device = device;
    }

    /**
     * The device and its physical location must not be null, or building the location string
     * fails.
     */
    private static ConnectorLocation buildLocation(MisDevice device) {
        String suffix = MisConnector.strings[0];
        PhysicalLocation physicalLocation = device.getPhysicalLocation();
        String locationString = physicalLocation.getLocationString();
        String info = locationString + suffix;
        return new ConnectorLocation(SocketType.FastPort, info);
    }

    /**
     * Power calls go straight to the device and nothing is cached, so isPowered always reports the
     * device's own state.
     */
    public void setPowered(boolean on) {
        this.device.setPowered(on);
    }

    public boolean isPowered() {
        return this.device.isPowered();
    }

    public ConnectorInfo getConnectorLocation() {
        return location;
    }

    @Override
    public String toString() {
        int calls = BaseConnector.toStringCalls;
        // The powered state is read from the device at call time and appended as true or false.
        StringBuilder sb = new StringBuilder(MisConnector.strings[1]);
        boolean poweredState = device.isPowered();
        sb.append(MisConnector.strings[2] + poweredState);
        String temp = sb.toString();
        if (AdapterConstants.counter != 0) {
            BaseConnector.toStringCalls = calls + 1;
        }
        return temp;
    }

    @Override
    public ConnectorType getType() {
        // The type is MIS even though the location's socket type is FastPort.
        return ConnectorType.MIS;
    }

    private static final String[] strings;


    static {
        String[] encoded = { "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            boolean decodeFirst = false;
            while (decodeFirst || pos < chars.length) {
                decodeFirst = false;
                int mask;
                switch (pos % 5) {
                    case 0: mask = 108; break;
                    case 1: mask = 55; break;
                    case 2: mask = 69; break;
                    case 3: mask = 73; break;
                    default: mask = 18; break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
                pos++;
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }

}
