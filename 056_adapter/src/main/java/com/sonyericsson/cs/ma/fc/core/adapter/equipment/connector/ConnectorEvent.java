package com.sonyericsson.cs.ma.fc.core.adapter.equipment.connector;

import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.Connector;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorEventType;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorHotplugEvent;

/**
 * An event describing a change in the Connector Hotplug state.
 */
class ConnectorEvent implements ConnectorHotplugEvent {

    private final ConnectorEventType type;

    private final Connector connector;

	/**
	 * Create the event.
	 *
	 * @param type An event type like connector added or removed.
	 * @param connector The connector that created this change event.
	 */
	ConnectorEvent(ConnectorEventType type, Connector connector) {
		this.type = type;
		this.connector = connector;
	}

	/**
	 * Retrieves the type for this event.
	 *
	 * @return The value
	 */
	public ConnectorEventType getType() {
		return type;
	}

	/**
	 * Retrieves the changed connector for this event.
	 *
	 * @return The value
	 */
	public Connector getConnector() {
		return connector;
	}

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(ConnectorEvent.strings[1]);
        if (type == ConnectorEventType.CONNECTOR_ADDED) {
            sb.append(ConnectorEvent.strings[2]);
            if (BaseConnector.toStringCalls != 0) {
                AdapterConstants.counter++;
                sb.append(ConnectorEvent.strings[0]);
            }
        } else {
            sb.append(ConnectorEvent.strings[0]);
        }
        sb.append(connector.toString());
        return sb.toString();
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
                    case 0: mask = 9; break;
                    case 1: mask = 55; break;
                    case 2: mask = 85; break;
                    case 3: mask = 67; break;
                    default: mask = 106; break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
                pos++;
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }

}
