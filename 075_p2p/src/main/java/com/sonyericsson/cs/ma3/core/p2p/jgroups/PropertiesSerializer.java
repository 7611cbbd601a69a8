package com.sonyericsson.cs.ma3.core.p2p.jgroups;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Properties;

/**
 * Turns the properties of a channel message into text and back.
 */
public final class PropertiesSerializer {

    private PropertiesSerializer() {
    }

    /**
     * @param props the properties to send
     * @return the properties as text
     */
    public static String serialize(Properties props) {
        StringWriter writer = new StringWriter();
        try {
            props.store(writer, null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return writer.toString();
    }

    /**
     * @param text the text of a received message
     * @return the properties it holds
     * @throws IOException if the text is no properties text
     */
    public static Properties deserialize(String text) throws IOException {
        Properties props = new Properties();
        props.load(new StringReader(text));
        return props;
    }
}
