package com.sonyericsson.cs.ma.fc.core.adapter.equipment.session;

import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorInfo;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.Connector;
import com.sonyericsson.cs.ma.fc.core.equipment.session.ConnectedSession;
import com.sonyericsson.cs.ma.fc.core.equipment.session.ConnectedSessionState;
import com.sonyericsson.cs.ma.fc.core.equipment.session.DeviceUnitSession;

/**
 * The notification sent to a IDeviceUnitListener when a device is added or removed.
 */
class DeviceUnitEvent implements ConnectedSession {

    /** The device unit session associated with the event. */
    private final DeviceUnitSession deviceUnitSession;

    /** The action associated with the event. */
    private final ConnectedSessionState action;

    /** The connector location associated with the event. */
    private final Connector connector;

    /** The connection the event arrived over. */
    private final ConnectorInfo connectionInfo;

    private static final String[] STRINGS;

    static {
        // Decodes the XOR-encoded message texts.
        String[] texts = new String[5];
        String[] target = texts;
        int index = 0;
        String encoded = "";
        int nextStep = -1;
        decode: while (true) {
            int step = nextStep;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int phase = 1;
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int offset = position;
                    while (true) {
                        char ch = work[offset];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 14;
                                break;
                            case 1:
                                key = 127;
                                break;
                            case 2:
                                key = 88;
                                break;
                            case 3:
                                key = 88;
                                break;
                            default:
                                key = 92;
                                break;
                        }
                        work[offset] = (char) (ch ^ key);
                        position++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        offset = limit;
                    }
                    phase = 1;
                    continue;
                }
                if ((limit = limit) <= position) {
                    String text = new String(buffer).intern();
                    int offset = limit;
                    switch (step) {
                        case 0:
                            target[index] = text;
                            target = texts;
                            index = 2;
                            encoded = "";
                            nextStep = 1;
                            continue decode;
                        case 1:
                            target[index] = text;
                            target = texts;
                            index = 3;
                            encoded = "";
                            nextStep = 2;
                            continue decode;
                        case 2:
                            target[index] = text;
                            target = texts;
                            index = 4;
                            encoded = "";
                            nextStep = 3;
                            continue decode;
                        case 3:
                            target[index] = text;
                            STRINGS = texts;
                            break decode;
                        default:
                            target[index] = text;
                            target = texts;
                            index = 1;
                            encoded = "";
                            nextStep = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

    /**
     * Constructor.
     *
     * @param action      the action associated with the event.
     * @param deviceUnitSession the device unit session associated with the event.
     * @param connectionInfo the connection the event arrived over.
     * @param connector the connector location associated with the event.
     */
    DeviceUnitEvent(ConnectedSessionState action, DeviceUnitSession deviceUnitSession, ConnectorInfo connectionInfo,
            Connector connector) {
        if (action == null || deviceUnitSession == null || connectionInfo == null
                || connector == null) {
            throw new IllegalArgumentException(STRINGS[0]);
        }

        this.connector = connector;
        this.action = action;
        this.connectionInfo = connectionInfo;
        this.deviceUnitSession = deviceUnitSession;
    }

    /**
     * Retrieves the action associated with the event.
     *
     * @return The action associated with the event, see {@link ConnectedSessionState}.
     */
    public ConnectedSessionState getState() {
        return action;
    }


    public Connector getConnector() {
        return connector;
    }

    /**
     * Retrieves the device unit session associated with the event.
     *
     * @return The device unit session associated with the event, see {@link DeviceUnitSession}.
     */
    public DeviceUnitSession getSession() {
        return deviceUnitSession;
    }

    /**
     * Retrieves the connection the event arrived over.
     *
     * @return The connection the event arrived over.
     */
    public ConnectorInfo getConnectorInfo() {
        return connectionInfo;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(STRINGS[4]);

        if (action == ConnectedSessionState.DEVICE_UNIT_ADDED) {
            builder.append(STRINGS[3]);
            if (EquipmentSession.debugMode != 0) {
                builder.append(STRINGS[1]);
            }
        } else {
            builder.append(STRINGS[1]);
        }

        builder.append(deviceUnitSession.toString());
        builder.append(STRINGS[2]);
        builder.append(connector.toString());

        return builder.toString();
    }
}
