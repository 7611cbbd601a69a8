/*
 * Turns a device connection into a communication channel for script transfers. runScript stores
 * the given connection in deviceIo and checks it. It then sets a 3000 ms timeout on the session's
 * connection for the context's device and passes the row's parameters to runTransfer, together
 * with a SimplePart22Comm built around this object. The send and receive methods read and write
 * through deviceIo, so they depend on runScript having set it first.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.standard;

import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.log4jExtension.Log4jLogger;
import com.sonyericsson.cs.ma3.client.script.NameValueRow;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.security.SimpleCommInterface;
import com.sonyericsson.cs.ma3.common.security.SimplePart22Comm;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.IdentifierRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.config.events.ScriptEvents;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.IoMethodSupport;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;

import java.io.IOException;

/**
 * Script method that runs a transfer over the device connection and serves
 * as the communication channel of {@link SimplePart22Comm}.
 */
public class DeviceCommChannel extends IoMethodSupport implements SimpleCommInterface {
    
    /**
     * Null until runScript assigns it; each later call to runScript replaces it with that call's
     * connection.
     */
    private DeviceConnection2 deviceIo;

    /** Messages used in the log entries. */
    private static final String[] messages = {
            decode(""), decode(""), decode("")
    };
    
    private static Log4jLogger log = Log4jLogger.getCallerLogger();

    /**
     * Restores a stored message text.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Each character is XORed with one of five keys chosen by its index modulo 5, so
            // indexes 0, 5 and 10 share a key. Applying the same XOR again gives back the input.
            switch (i % 5) {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal results share a single String instance.
        return new String(chars).intern();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean runScript(ScriptContext context, DataScriptRow script, DeviceConnection2 deviceConnection) throws IdentifierRequest {
        boolean success = true;
        ScriptEvents.logStarted(log, this, startEvent, context);
        this.deviceIo = deviceConnection;
        try {
            // Only an IOException from this call counts as a failure here. On one, the error is
            // logged and the transfer is skipped, so the method returns false.
            this.deviceIo.isOpen();
        } catch (IOException ie) {
            ScriptEvents.logError(log, IdConstants.OPEN_DEVICE_FAILED, this, messages[2], ie, context);
            success=false;
        }
        if (success==true) {
            // The timeout goes on the connection the session holds for the context's device id,
            // and it is set before the transfer begins.
            ServiceClientManager.getSession().getDeviceHandler(context.getDeviceId()).getConnection().setTimeout(3000l);
            // Unpack the input parameters of the script row.
            NameValueRow parameters = new NameValueRow(script.aScriptRowParameters);
            SimplePart22Comm commInterface = new SimplePart22Comm(this, context);
            // This result decides whether finished or failed is logged, and it is also the value
            // runScript returns.
            success = runTransfer(parameters, context, commInterface);
            if (success==true) {
                ScriptEvents.logFinished(log, this, context);
            } else {
                ScriptEvents.logFailed(log, IdConstants.SCRIPT_FAILED, this, messages[1], context);
            }
        }
        return success;
    }

    @Override
    public byte[] receive(TagProvider tp) {
        byte[] buffer = null;
        try {
            // If reading fails, the exception is logged and buffer stays null, so callers get null
            // instead of an exception.
            buffer = deviceIo.readBytesAt(5000, 50L);
        } catch (IOException e) {
            log.logVerbose(IdConstants.RECEIVE_FAILED, messages[0], e, tp);
        }
        return buffer;
    }

    @Override
    public void send(byte[] value, TagProvider tp) {
        try {
            // Write failures are only logged and the caller is not told of them.
            this.deviceIo.writeBytes(value);
        } catch (IOException e) {
            log.logVerbose(IdConstants.SEND_FAILED, messages[0], e, tp);
        }
    }

    /**
     * Uses a timeout of 3000 ms.
     */
    @Override
    public int getTimeout(DataScriptRowParamValue[] parameters) {
        // The value is the same for any parameters, including null or empty ones.
        return 3000;
    }

}
