/*
 * Runs one scripted exchange over a device connection. After a pre-delay it can send a text lock
 * command, then writes an integer chosen from the script row, can send a release message, and
 * finally waits a post-delay. The script row's parameters are parsed into the inherited settings.
 * Its int list, string list, first and second ints and bool value drive the value choice, the
 * delays and whether the lock and release steps run. Replies are read through
 * MessageParser.readMessage and accepted only by their ZPlusMessage subclass. Interruptions, IO
 * errors and unexpected replies are logged through ScriptEvents and reported as false.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.zplus;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.client.script.ScriptRowSettings;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.config.events.ScriptEvents;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.ScriptMethodBase2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.zplus.messages.MessagePayload;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.zplus.messages.MessageTypeS;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.zplus.messages.MessageTypeW;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.zplus.messages.MessageTypew;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.zplus.messages.ZPlusMessage;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;

import java.io.IOException;

public class ZPlusExchangeMethod extends ScriptMethodBase2
{
    /**
     * Log message fragments indexed 0 to 5, built once by the static block when the class loads.
     */
    private static final String[] texts;
    private static Logger2        log;
    /**
     * Timeout handed to both readMessage calls, for the lock reply and for the release reply.
     */
    private int                   responseTimeout = 10000;

    /**
     * Steps run in the order lock request, 's' reply, integer write, 'W' message, 'w' reply, post
     * sleep. Each wrong or unreadable reply returns false at once, so no later step runs after a
     * failed one.
     */
    @Override
    public boolean doExecute(ScriptContext aContext, DataScriptRow aScriptRow, DeviceConnection2 aDevice)
    {
        int parserEnabled = MessageParser.enabled?1:0;

        try
        {
            settings = new ScriptRowSettings(aScriptRow.aScriptRowParameters);
            ScriptEvents.logStart(log, this, settings, aContext);
            // The same index later selects the command string, so the string list needs an entry
            // at every index the int list can yield. Otherwise an ArrayIndexOutOfBoundsException
            // escapes this method uncaught.
            int index = findNearestIndex(settings.getIntValues(), aDevice.getLength());
            int selectedParam = settings.getIntValues()[index];

            try
            {
                // The first int is the pre-delay in milliseconds for Thread.sleep. A negative
                // value makes sleep throw IllegalArgumentException, which is not caught here.
                Thread.sleep(settings.getFirstInt()); // Delay prior command exchange
            } catch (InterruptedException e)
            {
                ScriptEvents.logError(log, IdConstants.ZPLUS_PRE_DELAY_INTERRUPTED, this,
                        texts[5] + e.getMessage() + texts[1], aContext);
                return false;
            }

            // A true bool value marks the connector as already locked. The lock request and the
            // release message are then both skipped, and only the integer is written.
            int connectorLocked = settings.getBoolValue() ? 1 : 0;
            int postDelay = connectorLocked;

            // The exchange below runs only while MessageParser.enabled is false. When it is true
            // nothing is sent, and the final sleep uses postDelay as set just above.
            if (parserEnabled == 0)
            {
                if (connectorLocked != 0)
                {
                    // Connector is already locked, no request is sent
                } else
                {
                    // Example: int values {100, 500}, strings {"A", "B"} and a device length of
                    // 600 give index 1, so "B" is sent here and 500 is written afterwards.
                    String command = settings.getStringValues()[index];
                    log.logDebug(texts[3] + command, aContext);
                    aDevice.writeString(command);
                    ZPlusMessage response = null;

                    try
                    {
                        response = MessageParser.readMessage(aDevice, responseTimeout);
                    }
                    catch (Exception e)
                    {
                        ScriptEvents.logException(log, IdConstants.ZPLUS_LOCK_RESPONSE_READ_FAILED, this,
                                texts[4] + e.getMessage() + texts[1], e, aContext);
                        return false;
                    }

                    // Only an 's' reply (MessageTypeS, registered under CODE_s) lets the integer
                    // be written. Any other message type ends the method with false.
                    boolean canLockConnector = (response instanceof MessageTypeS);

                    if (canLockConnector == false)
                    {
                        ScriptEvents.logError(log, IdConstants.ZPLUS_LOCK_RESPONSE_UNEXPECTED, this,
                                texts[2] + response.toString() + texts[1], aContext);
                        return false;
                    }
                }

                log.logDebug(texts[0] + selectedParam, aContext);
                // The chosen int is written whether or not the lock step ran.
                aDevice.putInt(selectedParam);

                if (settings.getBoolValue() == true)
                {
                    // Closing command is not sent
                } else {
                    // A 'W' message with an empty payload serializes to the single type byte,
                    // because writeField skips every null payload field.
                    aDevice.writeBytes(new MessageTypeW(new MessagePayload()).serialize());
                    ZPlusMessage response = null;

                    try
                    {
                        response = MessageParser.readMessage(aDevice, responseTimeout);
                    }
                    catch (Exception e)
                    {
                        ScriptEvents.logException(log, IdConstants.ZPLUS_RELEASE_RESPONSE_READ_FAILED, this,
                                texts[4] + e.getMessage() + texts[1], e, aContext);
                        return false;
                    }

                    // The release counts as confirmed only when the reply is a lowercase 'w'
                    // (MessageTypew).
                    boolean canSendAck = (response instanceof MessageTypew);

                    if (canSendAck == false)
                    {
                        ScriptEvents.logError(log, IdConstants.ZPLUS_RELEASE_RESPONSE_UNEXPECTED, this,
                                texts[2] + response.toString() + texts[1], aContext);
                        return false;
                    }
                }

                aDevice.isOpen();
                // Only a completed exchange switches the post sleep to the second int.
                postDelay = settings.getSecondInt();
            }

            try
            {
                Thread.sleep(postDelay); //Delay after command exchange
            } catch (InterruptedException e)
            {
                ScriptEvents.logException(log, IdConstants.ZPLUS_POST_DELAY_INTERRUPTED, this,
                        texts[5] + e.getMessage() + texts[1], e, aContext);
                return false;
            }

            ScriptEvents.logSuccess(log, this, aContext);
            return true;
        } catch (IOException e)
        {
            ScriptEvents.logException(log, IdConstants.ZPLUS_EXCHANGE_IO_FAILED, this,
                    texts[4] + e.getMessage() + texts[1], e, aContext);
            return false;
        }
    }

    /**
     * Finds the largest number in the array which is lower or the same as the given threshold
     * @param array An array to look at
     * @param value Threshold value
     * @return An index of the largest number not greater than value
     * @throws IOException when no number in the array fits the threshold
     */
    private int findNearestIndex(int[] array, int value) throws IOException
    {
        // -1 means that no fitting value has been seen yet.
        int index = -1;
        int parserEnabled = MessageParser.enabled?1:0;

        for (int i = 0; i < array.length; i++)
        {
            int arrayValue = array[i];

            if (parserEnabled != 0)
            {
                return arrayValue;
            }

            // Example: {100, 500, 300} with value 400 takes index 0 first, skips 500, then moves
            // to index 2 because 300 > 100.
            if (arrayValue <= value)
            {
                int current = index;

                int best = -(1);

                if (parserEnabled != 0 || current == best)
                {
                    index = i;
                }
                else
                {
                    int candidate = array[i];

                    if (parserEnabled == 0)
                    {
                        best = array[index];
                        current = candidate;
                    }

                    // A strict > keeps the earliest of equal candidates, so {300, 300} with value
                    // 400 returns 0.
                    if (current > best)
                    {
                        index = i;
                    }
                }
            }
        }

        // An empty array, or one whose values all exceed the threshold, leaves -1 and raises the
        // IOException.
        if (index == -1)
        {
            throw new IOException("no listed value fits " + value);
        }
        return index;
    }


    static {
        // Fills texts and the logger when the class loads, before doExecute can use either of
        // them.
        String[] strings = new String[6];
        String[] encoded = { "", "", "", "", "", "" };
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 53;
                        break;
                    case 1:
                        key = 93;
                        break;
                    case 2:
                        key = 48;
                        break;
                    case 3:
                        key = 18;
                        break;
                    default:
                        key = 102;
                        break;
                }
                chars[i] ^= key;
            }
            strings[n] = new String(chars).intern();
        }
        texts = strings;
        log = Log.getDefaultLogger();
    }
}
