package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.properties.transport.responses;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Properties;

/** The device's properties: key=value lines, as sent. */
public class PropertiesResponse {

    private final byte[] rawBytes;

    private final Properties properties = new Properties();

    /**
     * @param aRawBytes the answer as sent
     * @throws IOException if the lines cannot be read as properties
     */
    public PropertiesResponse(final byte[] aRawBytes) throws IOException {
        rawBytes = aRawBytes;
        properties.load(new ByteArrayInputStream(aRawBytes));
    }

    /** Returns the properties. */
    public Properties getProperties() {
        return properties;
    }

    /** Returns the answer as sent. */
    public byte[] getRawBytes() {
        return rawBytes;
    }
}
