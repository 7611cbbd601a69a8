package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common;

import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.client.script.NameValueRow;
import com.sonyericsson.cs.ma3.client.script.ScriptParams3;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.ScriptMethod;

import java.io.IOException;

/**
 * Base of the I/O script methods that read the parameters of their script row as {@link ScriptParams3} or as a
 * {@link NameValueRow}.
 */
public abstract class IoScriptMethod extends ScriptMethod {

    /**
     * The parameters of the script row being executed.
     */
    protected ScriptParams3 params;

    /**
     * The parameters of the script row being executed, as name and value pairs.
     */
    protected NameValueRow parameters;

    /**
     * Returns the name of the method.
     */
    @Override
    public String getName() {
        return scriptName;
    }

    /**
     * Reads the device's answer from the connection until the end marker is read, until enough bytes are read or until
     * the time is up (the reading loop of identity.TimedReader, over what the connection has to read).
     *
     * @param connection the device
     * @param timeout the time to read for, in milliseconds
     * @param minCount the bytes needed at least (none when 0 or less)
     * @param maxCount the bytes after which reading stops, the answer cut to that length (no limit when 0 or less)
     * @param endMarker the text that ends the answer, null for none
     * @param tags the caller's log tags
     * @return the bytes read, as text
     * @throws IOException if the connection fails, or fewer than minCount bytes came in time
     */
    protected String readUntil(final DeviceConnection2 connection, final int timeout, final int minCount,
            final int maxCount, final String endMarker, final TagProvider tags) throws IOException {
        final int needed = minCount > 0 ? minCount : 1;
        final long endTime = System.currentTimeMillis() + timeout;
        final StringBuffer read = new StringBuffer();
        boolean full = false;
        while (!full && System.currentTimeMillis() < endTime) {
            final byte[] bytes = connection.readBytes();
            if (bytes == null) {
                continue;
            }
            read.append(ByteUtils.bytesToString(bytes));
            full = maxCount > 0 && read.length() >= maxCount;
            if ((endMarker == null || read.indexOf(endMarker) != -1) && read.length() >= needed) {
                break;
            }
        }
        if (minCount > 0 && read.length() < minCount) {
            throw new MethodIoException(read.length() + " < " + minCount);
        }
        return full ? read.substring(0, maxCount) : read.toString();
    }
}
