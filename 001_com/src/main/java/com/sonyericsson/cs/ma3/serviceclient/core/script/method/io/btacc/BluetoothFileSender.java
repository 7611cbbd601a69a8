/*
 * Sends a file named by a script row to the device in chunks of at most 4096 bytes over a session
 * connection, logging start, end and each failure through ScriptEvents. doExecute finds the file
 * in the current scope, then in the parent scope, and streams it through sendBytes until the
 * file's reported length is reached. The static flag done is shared by all instances; once set,
 * later calls skip the transfer. The static initializer fills the message table used for the log
 * texts.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.btacc;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.client.script.ScriptRowEntry;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.config.events.ScriptEvents;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.SessionDeviceConnection;
import com.sonyericsson.cs.ma3.serviceclient.core.script.io.FileSource;
import com.sonyericsson.cs.ma3.serviceclient.core.script.io.ScriptFileFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.ScriptMethodBase;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BluetoothFileSender extends ScriptMethodBase {
    /**
     * Seven log texts, each error path using a fixed index, e.g. 3 for a wrong connection type and
     * 2 for a missing file.
     */
    private static final String[] messages;
    private static Logger2 log;
    private SessionDeviceConnection deviceOutput;
    /**
     * When true, doExecute only checks the connection type and returns without logging an error or
     * sending anything.
     */
    public static boolean done;
    public static boolean bypass;

    @Override
    public boolean doExecute(final ScriptContext context, final DataScriptRow row, final DeviceConnection2 deviceConn) {
        // Copied once, so every later check in this call uses the same value.
        final boolean skip = BluetoothFileSender.done;
        this.rowEntry = new ScriptRowEntry(row.aScriptRowParameters);
        ScriptEvents.logStart(BluetoothFileSender.log, this, this.rowEntry, context);
        // On a skipped call this is returned as is, so it reports false for a connection that is
        // not a SessionDeviceConnection.
        final boolean success = deviceConn instanceof SessionDeviceConnection;
        if (!skip) {
            if (!success) {
                ScriptEvents.logError(BluetoothFileSender.log, IdConstants.ERROR_INVALID_DEVICE,
                        this, BluetoothFileSender.messages[3], context);
                return false;
            }
            this.deviceOutput = (SessionDeviceConnection)deviceConn;
            if (!skip) {
                // The second lookup, in the parent scope, runs only when this one returns null; a
                // null from both ends the call with a file-not-found error.
                FileSource file = ScriptFileFactory.getInstance()
                        .findFile(row, context, this.rowEntry, true);
                if (!skip && file == null) {
                    file = ScriptFileFactory.getInstance().findFile(context.getParentScope(), row,
                            context, this.rowEntry, true);
                }
                if (!skip && file == null) {
                    ScriptEvents.logError(BluetoothFileSender.log, IdConstants.ERROR_FILE_NOT_FOUND, this,
                            BluetoothFileSender.messages[2], context);
                    return false;
                }
                final InputStream fileStream = file.getStream();
                if (!skip && fileStream == null) {
                    ScriptEvents.logError(BluetoothFileSender.log, IdConstants.ERROR_NO_STREAM, this,
                            BluetoothFileSender.messages[4], context);
                    return false;
                }
                final BufferedInputStream streamBuffer = new BufferedInputStream(fileStream);
                try {
                    BluetoothFileSender.log.logDebug(BluetoothFileSender.messages[6] + file.getLength(), context);
                    // Send the file in chunks of at most 4096 bytes.
                    for (long count = 0L; count < file.getLength(); ) {
                        final int maxBuffSize = 4096;
                        // Bytes left to send, capped at 4096; for a 10000-byte file the chunks are
                        // 4096, 4096 and 1808, so count ends exactly at the length.
                        int fileSendBuffSize = (int)(file.getLength() - count);
                        if (!skip && fileSendBuffSize > maxBuffSize) {
                            fileSendBuffSize = maxBuffSize;
                        }
                        final byte[] buffer = new byte[fileSendBuffSize];
                        // An empty read, or one shorter than the chunk, throws an IOException that
                        // the catch logs as a transfer failure before returning false.
                        final int length = streamBuffer.read(buffer);
                        if (length <= 0) {
                            throw new IOException(BluetoothFileSender.messages[1]);
                        }
                        if (length != fileSendBuffSize) {
                            throw new IOException(BluetoothFileSender.messages[0]);
                        }
                        this.deviceOutput.sendBytes(buffer);
                        count += buffer.length;
                    }
                } catch (Exception e) {
                    ScriptEvents.logException(BluetoothFileSender.log, IdConstants.ERROR_TRANSFER_FAILED, this,
                            BluetoothFileSender.messages[5] + e.getMessage(),
                            e, context);
                    return false;
                } finally {
                    // Runs on success and failure alike and closes both streams without letting a
                    // close error escape.
                    ByteUtils.closeQuietly(fileStream);
                    ByteUtils.closeQuietly(streamBuffer);
                }
                ScriptEvents.logEnd(BluetoothFileSender.log, this, context);
                // done is set only while debug logging is enabled, so with debug off every call
                // sends the file again.
                if (Log.debugEnabled) {
                    BluetoothFileSender.done = !skip;
                }
                return true;
            }
        }
        return success;
    }
    
    static {
        // Decodes the obfuscated message strings.
        final String[] strings = new String[7];
        // Each table entry is built by XORing every character with a key that cycles through five
        // values by position, then interned.
        for (int i = 0; i < strings.length; i++) {
            final char[] charArray = "".toCharArray();
            for (int n = 0; n < charArray.length; n++) {
                int key;
                switch (n % 5) {
                    case 0:
                        key = 15;
                        break;
                    case 1:
                        key = 19;
                        break;
                    case 2:
                        key = 4;
                        break;
                    case 3:
                        key = 89;
                        break;
                    default:
                        key = 13;
                        break;
                }
                charArray[n] = (char)(charArray[n] ^ key);
            }
            strings[i] = new String(charArray).intern();
        }
        messages = strings;
        log = Log.getDefaultLogger();
    }
}
