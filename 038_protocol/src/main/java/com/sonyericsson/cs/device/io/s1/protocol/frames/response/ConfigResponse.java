package com.sonyericsson.cs.device.io.s1.protocol.frames.response;

import com.sonyericsson.cs.device.io.s1.protocol.frames.ControlFrame;
import com.sonyericsson.cs.device.io.s1.protocol.frames.PropertiesParser;
import com.sonyericsson.cs.device.protocol.ProtocolException;

import java.util.Properties;

/**
 * The configuration (version response) a device sends: its properties, and the bytes they came in.
 */
public class ConfigResponse extends ControlFrame {

    private final Properties properties;

    private final byte[] responseBytes;

    public ConfigResponse(final Properties properties, final byte[] responseBytes) {
        super(1);
        this.properties = properties;
        this.responseBytes = responseBytes;
    }

    public Properties getProperties() {
        return this.properties;
    }

    public byte[] getResponseBytes() {
        return this.responseBytes;
    }

    /**
     * Constructs a <code>ConfigResponse</code> from the payload of a response frame.
     *
     * @param data the payload
     * @return the response
     * @throws ProtocolException if the payload is no list of properties
     */
    public static ConfigResponse fromBytes(final byte[] data) throws ProtocolException {
        return new ConfigResponse(PropertiesParser.parse(data), data);
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof ConfigResponse && ((ConfigResponse) obj).getProperties().equals(this.getProperties());
    }

    @Override
    public int hashCode() {
        return getType();
    }
}
