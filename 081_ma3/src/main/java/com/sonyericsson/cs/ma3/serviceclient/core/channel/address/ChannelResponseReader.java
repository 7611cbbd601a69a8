/*
 * Base class for script commands that read a device reply from a channel, with readUntil
 * collecting the reply one byte at a time and decoding it as ISO-8859-1 after each byte.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.channel.address;

import com.sonyericsson.cs.generic.array.ArrayUtils;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.velnenor.cs.generic.charset.StandardCharset;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;

import java.io.IOException;

public abstract class ChannelResponseReader extends ScriptCommand {

    public static boolean verbose;

    ChannelResponseReader(String arg0) {
        super(arg0);
    }

    ChannelResponseReader() {
    }

    public static String readUntil(GenericCommunicationChannel channel, int max, int used, int sep, String expected) {
        String response = "";
        byte[] data = null;
        try {
            channel.setReadTimeout(max);
            while (true) {
                byte[] newByte = channel.readBytes(1);
                data = ArrayUtils.concatenateByteArrays(data, newByte);
                response = ByteUtils.bytesToString(data, StandardCharset.ISO_8859_1_CHARSET, false);
                // The stop test runs only when the collected length equals sep or used; for
                // example with sep 4, used 10 and expected "OK", reading stops at 4 or 10 bytes if
                // "OK" is in the reply, and otherwise goes on until a read throws IOException.
                if (data.length != sep && data.length != used) {
                    continue;
                }
                // With no expected text and verbose off, reaching either length is enough to stop.
                if (expected == null && !verbose) break;
                if (response.indexOf(expected) == -1) continue;
                break;
            }
        }
        catch (IOException e) {
            // a failed read ends the read with what was received so far
        }
        return response;
    }
}
