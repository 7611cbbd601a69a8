/*
 * Holds a Properties set as a payload with major 7 and minor 1, encoded and decoded through
 * PropertyCodec, and keeps no raw bytes. Its key constants are filled at class load by its own
 * decode, which uses a different mask table from PropertiesPayload1. read may change
 * BasePayload.checkFlag, depending on StatusException.counter, which PropertiesPayload1.read
 * increments.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payloads;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base.AbstractVersioned;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base.Writable;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.MessageException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.transfer2.PropertyCodec;
import com.sonyericsson.cs.logging.LogContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class PropertiesPayload7 extends AbstractVersioned implements Writable {
    public static final String KEY_1;
    public static final String KEY_2;
    public static final String KEY_3;
    public static final String KEY_4;
    public static final String KEY_5;
    public static final String KEY_6;
    public static final String KEY_7;
    public static final String KEY_8;
    public static final String KEY_9;
    private Properties properties;

    static {
        // Each assignment is independent, so their order does not affect the values; all run once
        // when the class is initialized.
        KEY_7 = decode("");
        KEY_2 = decode("");
        KEY_5 = decode("");
        KEY_9 = decode("");
        KEY_6 = decode("");
        KEY_1 = decode("");
        KEY_3 = decode("");
        KEY_4 = decode("");
        KEY_8 = decode("");
    }

    // Constants are stored XOR-masked with a repeating five-value key.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        // Works like PropertiesPayload1.decode but with the masks 103, 5, 63, 48 and 114; for
        // example, index 3 uses 48 and index 5 wraps back to 103.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 103;
                    break;
                case 1:
                    mask = 5;
                    break;
                case 2:
                    mask = 63;
                    break;
                case 3:
                    mask = 48;
                    break;
                default:
                    mask = 114;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public PropertiesPayload7(Properties properties) {
        super(7, 1);
        this.properties = properties;
    }

    public Properties getProperties() {
        return this.properties;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // The current Properties are re-encoded on every call, so later changes to them appear in
        // the output.
        out.write(PropertyCodec.encode(this.properties));
    }

    public static PropertiesPayload7 read(InputStream in, LogContext logContext) throws StatusException, IOException {
        // Sampled before the copy; the new flag value below is derived from this entry value.
        boolean previousFlag = BasePayload.checkFlag;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        ByteUtils.copy(in, buffer, 4096, false, null);
        try {
            // If decode throws MessageException, the flag is left untouched and a StatusException
            // is thrown instead.
            PropertiesPayload7 propertiesPayload7 = new PropertiesPayload7(PropertyCodec.decode(buffer.toByteArray(), logContext));
            // Flips the shared flag whenever the error counter is non-zero.
            if (StatusException.counter != 0) {
                // The new value is the negation of the entry value, not of the current one; for
                // example, entry false with counter 1 sets true, and the next
                // PropertiesPayload1.read then raises the counter to 2.
                BasePayload.checkFlag = !previousFlag;
            }
            return propertiesPayload7;
        } catch (MessageException e) {
            throw new StatusException(e);
        }
    }

    public boolean equals(Object obj) {
        if (obj instanceof PropertiesPayload7) {
            // Equality compares only the Properties contents, and that agrees with hashCode since
            // all instances return the same getMajor().
            return ((PropertiesPayload7) obj).getProperties().equals(getProperties());
        }
        return false;
    }

    public int hashCode() {
        return getMajor();
    }
}
