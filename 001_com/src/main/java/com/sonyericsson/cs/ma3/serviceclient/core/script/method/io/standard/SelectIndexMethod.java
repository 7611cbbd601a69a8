package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.standard;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.client.script.ScriptRowSettings;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.config.events.ScriptEvents;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.ScriptMethodBase2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;

import java.io.IOException;

public class SelectIndexMethod extends ScriptMethodBase2 {

    private static Logger2 log = Log.getDefaultLogger();

    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode("")
    };

    /**
     * Reverses the XOR masking of the string constants.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 78;
                    break;
                case 1:
                    mask = 1;
                    break;
                case 2:
                    mask = 126;
                    break;
                case 3:
                    mask = 36;
                    break;
                default:
                    mask = 22;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public boolean doExecute(ScriptContext context, DataScriptRow row, DeviceConnection2 connection) {
        try {
            settings = new ScriptRowSettings(row.aScriptRowParameters);

            ScriptEvents.report(log, this, settings, context);

            // Find the index of the highest value that is lower or equal to the length of this
            // connection.
            int index = findIndex(settings.getIntValues(), connection.getLength());

            // The selected value, written to the connection later.
            int out = settings.getIntValues()[index];

            // sleep the first idle time
            log.logVerbose(strings[4] + settings.getFirstInt(), context);
            try {
                Thread.sleep(settings.getFirstInt());
            } catch (InterruptedException e) {
                ScriptEvents.report(log, IdConstants.ERROR_PRE_WAIT, this, strings[0] + e.getMessage(), e,
                        context);
                return false;
            }

            // skip the selected entry unless the flag is set
            if (!settings.getBoolValue()) {
                connection.writeString(settings.getStringValues()[index]);

                // Handle pause between
                log.logVerbose(strings[1] + settings.getThirdInt(), context);
                try {
                    Thread.sleep(settings.getThirdInt());
                } catch (InterruptedException e) {
                    ScriptEvents.report(log, IdConstants.ERROR_SECOND_WAIT, this, strings[3] + e.getMessage(),
                            e, context);
                    return false;
                }
            }

            connection.putInt(out);
            connection.isOpen();

            // sleep the second idle time
            log.logVerbose(strings[2] + settings.getSecondInt(), context);
            try {
                Thread.sleep(settings.getSecondInt());
            } catch (InterruptedException e) {
                ScriptEvents.report(log, IdConstants.ERROR_FINAL_WAIT, this, strings[5] + e.getMessage(), e,
                        context);
                return false;
            }
        } catch (IOException e) {
            ScriptEvents.report(log, IdConstants.ERROR_IO_SELECT, this, strings[6] + e.getMessage(), e, context);
            return false;
        }

        ScriptEvents.report(log, this, context);
        return true;
    }

    /**
     * Find in which index you need be in order fit output connection.
     * @param min list contains the minimum needed outputConnection size for each input.
     * @param outputConnection the length of the connection
     * @return the index of the highest fitting value
     * @throws IOException when no value fits the connection size
     */
    private int findIndex(int[] min, int outputConnection) throws IOException {
        int index = -1;

        for (int i = 0; i < min.length; i++) {

            // test if value is lower than or equal to connection size
            if (min[i] <= outputConnection) {

                // first fitting value
                if (index == -1) {
                    index = i;
                }

                // if this is the highest yet
                else if (min[i] > min[index]) {
                    index = i;
                }
            }
        }
        if (index == -1) {
            throw new IOException("no listed value fits " + outputConnection);
        }

        return index;
    }
}
