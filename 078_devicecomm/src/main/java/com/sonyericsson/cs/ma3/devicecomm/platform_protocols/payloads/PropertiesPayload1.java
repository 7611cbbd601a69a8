/*
 * Holds a Properties set as a payload with major 1 and minor 1, converted to and from bytes
 * through PropertyCodec. read buffers the stream in memory, decodes it, and keeps both the
 * Properties and a copy of the raw bytes. writeTo re-encodes the Properties rather than replaying
 * those bytes. read also shares state with PropertiesPayload7.read through BasePayload.checkFlag
 * and StatusException.counter.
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

public class PropertiesPayload1 extends AbstractVersioned implements Writable {
    public static final String KEY_1;
    public static final String KEY_2;
    public static final String KEY_3;
    public static final String KEY_4;
    public static final String KEY_5;
    public static final String KEY_6;
    public static final String KEY_7;
    public static final String KEY_8;
    public static final String KEY_9;
    public static final String KEY_10;
    public static final String KEY_11;
    public static final String KEY_12;
    public static final String KEY_13;
    public static final String KEY_14;
    public static final String KEY_15;
    public static final String KEY_16;
    public static final String KEY_17;
    public static final String KEY_18;
    private Properties properties;
    /**
     * Null when the single-argument constructor is used; only the two-argument constructor, which
     * read calls, sets it.
     */
    private byte[] rawBytes;

    static {
        KEY_18 = decode("");
        KEY_8 = decode("");
        KEY_10 = decode("");
        KEY_16 = decode("");
        KEY_11 = decode("");
        KEY_14 = decode("");
        KEY_2 = decode("");
        KEY_13 = decode("");
        KEY_5 = decode("");
        KEY_9 = decode("");
        KEY_7 = decode("");
        KEY_6 = decode("");
        KEY_3 = decode("");
        KEY_1 = decode("");
        KEY_4 = decode("");
        KEY_17 = decode("");
        KEY_15 = decode("");
        KEY_12 = decode("");
    }

    // Constants are stored XOR-masked with a repeating five-value key.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        // The mask is picked by i % 5; for example, index 7 gives 7 % 5 = 2 and mask 106, and
        // index 9 falls to the default and mask 20.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 119;
                    break;
                case 1:
                    mask = 7;
                    break;
                case 2:
                    mask = 106;
                    break;
                case 3:
                    mask = 29;
                    break;
                default:
                    mask = 20;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // intern returns the pooled instance, so equal keys are the same String object.
        return new String(chars).intern();
    }

    public PropertiesPayload1(Properties properties) {
        super(1, 1);
        this.properties = properties;
    }

    public PropertiesPayload1(Properties properties, byte[] bytes) {
        this(properties);
        this.rawBytes = bytes;
    }

    public Properties getProperties() {
        return this.properties;
    }

    public byte[] getRawBytes() {
        return this.rawBytes;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // The current Properties are encoded on every call, so rawBytes is never what gets
        // written.
        out.write(PropertyCodec.encode(this.properties));
    }

    public static PropertiesPayload1 read(InputStream in, LogContext logContext) throws StatusException, IOException {
        // Sampled on entry, before copying, so the increment below depends on the flag's value at
        // the start of this call.
        boolean previousFlag = BasePayload.checkFlag;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        ByteUtils.copy(in, buffer, 4096, false, null);
        try {
            Properties properties = PropertyCodec.decode(buffer.toByteArray(), logContext);
            // toByteArray is called a second time, so the stored raw bytes are a separate array
            // from the one handed to decode.
            PropertiesPayload1 p = new PropertiesPayload1(properties, buffer.toByteArray());
            // The counter rises only after a successful decode with the flag set on entry; for
            // example, flag true and counter 0 leaves the counter at 1.
            if (previousFlag) {
                StatusException.counter++;
            }
            return p;
        } catch (MessageException e) {
            // Only MessageException is wrapped; an IOException from the copy propagates unchanged.
            throw new StatusException(e);
        }
    }

    public boolean equals(Object obj) {
        if (obj instanceof PropertiesPayload1) {
            // Only the Properties are compared; rawBytes plays no part.
            return ((PropertiesPayload1) obj).getProperties().equals(getProperties());
        }
        return false;
    }

    public int hashCode() {
        return getMajor();
    }
}
