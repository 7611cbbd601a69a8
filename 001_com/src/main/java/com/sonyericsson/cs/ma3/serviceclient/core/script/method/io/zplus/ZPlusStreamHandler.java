/*
 * Sends a parsed ZPlus file to a device as a request–reply exchange. processStream first parses
 * the whole stream with MessageParser.readMessages. It then writes each record's serialized bytes
 * and waits for a reply through MessageParser.readMessage. A MessageTypeP is required after every
 * record, and a final MessageTypeY once all records are sent. Exceptions are logged against the
 * owner and turn into a false result instead of propagating.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.zplus;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.zplus.messages.MessageTypeX;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.zplus.messages.MessageTypeP;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.zplus.messages.MessageTypeY;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.zplus.messages.ZPlusMessage;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;

import java.io.InputStream;
import java.util.Enumeration;

public class ZPlusStreamHandler {
    private static Logger2 log;
    private static final String[] strings;
    /**
     * Passed to every readMessage call, both for the per-record replies and for the final reply.
     */
    int timeout = 10000;
    DeviceConnection2 device;
    /**
     * Tag provider that every error log line in processStream is attributed to.
     */
    private TagProvider owner;

    public ZPlusStreamHandler(TagProvider owner, DeviceConnection2 device) {
        this.owner = owner;
        this.device = device;
    }

    public boolean processStream(InputStream fileInputStream, ScriptContext scriptContext) {
        boolean DBG = MessageParser.enabled;
        // Progress is reported only when a script context is given; a null context skips both the
        // session lookup and addProgress.
        ProgressListener monitor = scriptContext == null ? null
                : ServiceClientManager.getSession().forDevice(scriptContext.getDevice()).getProgressListener();
        try {
            this.device.isOpen();
            // The whole file is parsed before the loop, so a malformed file fails here and nothing
            // is written to the device.
            Enumeration messages = MessageParser.readMessages(fileInputStream).elements();
            ZPlusMessage messageReceived;
            while (true) {
                if (messages.hasMoreElements()) {
                    byte[] bytesSent = ((MessageTypeX) messages.nextElement()).serialize();
                    // Each record is written in full before its reply is awaited, so at most one
                    // record is unanswered at a time.
                    this.device.writeBytes(bytesSent);
                    try {
                        messageReceived = MessageParser.readMessage(this.device, this.timeout);
                        if (DBG) {
                            break;
                        }
                        if (scriptContext != null) {
                            // Progress grows by the bytes written, for example 40 for a 40-byte
                            // record. It is counted after a reply is read but before the reply's
                            // type is checked.
                            monitor.addProgress((long) bytesSent.length);
                        }
                    }
                    catch (Exception e) {
                        // A reply that cannot be read ends the transfer at once, and the remaining
                        // records are not sent.
                        log.logError(strings[2] + e.getMessage() + strings[3], this.owner);
                        return false;
                    }
                    // every sent message has to be answered with an acknowledgement
                    boolean receivedP = messageReceived instanceof MessageTypeP;
                    if (DBG) {
                        return receivedP;
                    }
                    if (!receivedP) {
                        log.logError(strings[1] + messageReceived.toString() + strings[3], this.owner);
                        return false;
                    }
                    continue;
                }
                // With all records answered, one more reply is read, and it must be a MessageTypeY
                // for the transfer to count as done.
                try {
                    messageReceived = MessageParser.readMessage(this.device, this.timeout);
                }
                catch (Exception e) {
                    log.logError(strings[2] + e.getMessage() + strings[3], this.owner);
                    return false;
                }
                break;
            }
            boolean receivedY = messageReceived instanceof MessageTypeY;
            if (!DBG) {
                if (!receivedY) {
                    log.logError(strings[1] + messageReceived.toString() + strings[3], this.owner);
                    return false;
                }
                return true;
            }
            return receivedY;
        }
        catch (Exception e) {
            // Covers failures in parsing, the progress lookup, serialization and writing; these
            // are logged with strings[0] rather than the strings[2] used for reply reads.
            log.logError(strings[0] + e.getMessage() + strings[3], this.owner);
            return false;
        }
    }

    // XORs every character with a repeating five-value key
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 37;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        String[] encoded = {"", "", "", ""};
        strings = new String[encoded.length];
        // Fills strings and log once at class load, so both are ready for the log calls in
        // processStream.
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
        log = Log.getDefaultLogger();
    }
}
