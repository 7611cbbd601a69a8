/*
 * Opens a TextChannel for each incoming message, waits up to one second, sends the message path on
 * it and acts on the returned status. Status 0 stores the channel under a fixed key and continues;
 * 5, -4, 2 and any other value are logged and end the call. Unless DeviceFlags.skipChecks is set,
 * only the first successful channel becomes the host connection, the path comes from its mode, and
 * the host joins the session only if the device manager reports it as not listed, before the
 * thread starts. With skipChecks the status is not examined, the thread always starts and all four
 * status messages are logged.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.model;

import java.io.IOException;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.CoreRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.Endpoint;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.device.DeviceManager;
import com.sonyericsson.cs.ma3.serviceclient.core.device.channel.DeviceMessage;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.TextChannel;
import com.sonyericsson.cs.ma3.serviceclient.data.ClientInfo;

public class RetryingDevice extends DeviceHost {
    
    /**
     * Created once in the constructor; it is the only endpoint, receives the channel made by
     * createChannel and supplies getRequestFor's result.
     */
    DeviceSettings controller = null;

    public RetryingDevice(String id, TagProvider p) {
        super(id, null, p);
        controller = new DeviceSettings(labels[7] + getDisplayName(), this, 2, labels[7]);
    }

    @Override
    protected void processMessage(DeviceMessage msg) throws IOException {
        // Read once, so all three checks below see the same value for the whole call.
        boolean es = DeviceFlags.skipChecks;
        mLogger.logDebug(labels[4], handler);
        TextChannel c = new TextChannel(msg.getSource(), msg.getFlags());
        // wait needs this object's monitor, hence the synchronized block; it returns after 1000 ms
        // (0x3E8) or earlier on a notify, and an interrupt is only logged, so the send below still
        // happens.
        synchronized (this){
            try{
                this.wait(0x3E8);
            } catch (InterruptedException e) {
                mLogger.logVerbose(IdConstants.WAIT_INTERRUPTED, labels[2], e, handler);
            }
        }
        // The same channel is used for the send and, on status 0, stored; the status decides below
        // whether the call goes on.
        int status = c.send(msg.getPath());
        if (!es) {
            switch (status) {
            case 5:
                mLogger.logDebug(IdConstants.SEND_STATUS_5, labels[0] + getBasePath() + msg.getPath(), handler);
                return;
            case 0:
                // Every successful channel shares one fixed key, so a later success replaces the
                // earlier map entry.
                devices.put(labels[6], c);
                break;
            case -4:
                mLogger.logDebug(IdConstants.SEND_STATUS_MINUS_4, labels[5] + getBasePath() + msg.getPath(), handler);
                return;
            case 2:
                mLogger.logDebug(IdConstants.SEND_STATUS_2, labels[1] + getBasePath() + msg.getPath(), handler);
                return;
            default:
                // Unlisted status values use the logDebug overload without an id constant.
                mLogger.logDebug(labels[3] + getBasePath() + msg.getPath() + "", handler);
                return;
            }
        }
        if (!es) {
            // An existing connection means this message only refreshes the map entry; the first
            // accepted channel stays the connection.
            if (getConnection() != null) {
                return;
            }
            setConnection(c);
            setPath(getBasePath() + c.getMode());
            // False when the device manager lists this host, which keeps it out of the session and
            // stops the thread from starting.
            enabled = DeviceManager.getInstance().isNotListed(this);
        }
        if (!es) {
            if (!enabled) {
                return;
            }
            ServiceClientManager.getSession().addDevice(this);
        }
        startThread();
        // Without skipChecks the method ends here, so the logging below runs only on the bypass
        // path.
        if (!es) {
            return;
        }
        // with skipChecks set, every status message is logged
        mLogger.logDebug(IdConstants.SEND_STATUS_5, labels[0] + getBasePath() + msg.getPath(), handler);
        mLogger.logDebug(IdConstants.SEND_STATUS_2, labels[1] + getBasePath() + msg.getPath(), handler);
        mLogger.logDebug(IdConstants.SEND_STATUS_MINUS_4, labels[5] + getBasePath() + msg.getPath(), handler);
        mLogger.logDebug(labels[3] + getBasePath() + msg.getPath() + "", handler);
    }

    @Override
    protected void removeChannel(DeviceMessage msg) {
        mLogger.logDebug(labels[9], handler);
        // Stops the host on every removal message, whatever the message holds.
        stop();
    }

    @Override
    public int getKind() {
        return 2;
    }

    @Override
    public String getBasePath() {
        return labels[8];
    }

    /**
     * Assumes the current connection is the TextChannel adopted in processMessage; any other type
     * fails the cast.
     */
    @Override
    protected void onReset() throws IOException {
        ((TextChannel)getConnection()).resetPort();
    }

    @Override
    protected void onPrepare() throws IOException {
        ((TextChannel)getConnection()).prepareOpen();
    }

    @Override
    protected void applyOnRequest(boolean r) {
        TextChannel d = (TextChannel)getConnection();
        d.setOnReq(r);
        d.isOpen();
    }

    @Override
    public Endpoint[] getEndpoints() {
        return new Endpoint[] {controller};
    }

    @Override
    protected DataChannel createChannel(DeviceConnection2 c, String p) {
        // Stores the channel in the inherited field and then points the controller at it, so each
        // call replaces the previous channel for both.
        channel = new ServiceChannel(this, identifier, p);
        channel.setDisplayName(getDisplayName());
        channel.setConnection(c);
        controller.setChannel(channel);
        ServiceClientManager.getSession().addDevice(channel);
        return channel;
    }

    @Override
    public CoreRequest getOwner() {
        return null;
    }
    
    public ClientInfo resolveResult(Endpoint r) {
        return null;
    }

    @Override
    public CoreRequest getRequestFor(Endpoint i) {
        // The endpoint argument is ignored; the controller's device is returned for any endpoint.
        return controller.getDevice();
    }

    /**
     * Static, so it is set up with labels when the class initializes, before any constructor or
     * processMessage uses either.
     */
    private static Logger2 mLogger = Log.getDefaultLogger();
    /**
     * Decoded string table.
     */
    private final static String[] labels = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * XORs each character with a key picked by its position modulo 5 (keys 47, 25, 81, 119, 10),
     * so position 9 uses key 10; the result is interned and an empty input gives an empty string.
     */
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int k;
            switch (i % 5) {
            case 0:
                k = 47;
                break;
            case 1:
                k = 25;
                break;
            case 2:
                k = 81;
                break;
            case 3:
                k = 119;
                break;
            default:
                k = 10;
                break;
            }
            cs[i] = (char) (cs[i] ^ k);
        }
        return new String(cs).intern();
    }
}
