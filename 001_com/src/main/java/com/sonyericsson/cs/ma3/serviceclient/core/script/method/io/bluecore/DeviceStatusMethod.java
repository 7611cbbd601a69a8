/*
 * Script method that switches a USB flash device into DFU mode. doExecute builds a ClientRequest2
 * from the row parameters and compares its function name with the first entry of the static
 * message table. Only a match calls switchToDfu on the connection, logging success or a
 * device-state error. Any other name is logged as an unknown-function error, with the name placed
 * between two table entries. On paths that reach the end, it toggles FileTransferMethod.flag when
 * Log.flag is set; ChunkedStreamReader and FileTransferMethod also read that flag.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.bluecore;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.client.script.ClientRequest2;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.config.events.ScriptEvents;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.UsbFlashDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.ScriptIoMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;

/**
 * Method is used to check and set Usb device status
 *
 */
public class DeviceStatusMethod
        extends ScriptIoMethod
{

    private static Logger2 log = Log.getDefaultLogger();
    private final static String[] strings;

    // the messages are stored XOR-encoded
    static
    {
        String[] encoded = {"", "", "", ""};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++)
            {
                int key;
                switch (i % 5)
                {
                    case 0:
                        key = 37;
                        break;
                    case 1:
                        key = 103;
                        break;
                    case 2:
                        key = 101;
                        break;
                    case 3:
                        key = 63;
                        break;
                    default:
                        key = 112;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            strings[n] = new String(chars).intern();
        }
    }

    public DeviceStatusMethod()
    {
    }

    /**
     * Beginning execute function of a {@link DeviceStatusMethod} method
     * with all the needed parameters.
     *
     * @param aScriptContext {@link ScriptContext}
     * @param aDataRow {@link DataScriptRow}
     * @param aDeviceConnection {@link DeviceConnection2}
     * @return {@link true} if OK, {@link false} if failed
     */
    @Override
    public boolean doExecute(final ScriptContext aScriptContext, final DataScriptRow aDataRow,
                           final DeviceConnection2 aDeviceConnection)
    {
        // Replaces the inherited clientRequest on each call, so it reflects the current row.
        clientRequest = new ClientRequest2(aDataRow.aScriptRowParameters);

        ScriptEvents.logStart(log, this, clientRequest, aScriptContext);

        String function = clientRequest.getFunction();

        // The comparison is case-sensitive; if getFunction returns null this call throws
        // NullPointerException.
        boolean retval = function.equals(DeviceStatusMethod.strings[0]);

        // With the flag set, no switch is attempted and the plain name comparison becomes the
        // result.
        if (!FileTransferMethod.flag)
        {
            if (retval)
            {
                // The cast throws ClassCastException if the connection is not a UsbFlashDevice,
                // and nothing in this method catches it.
                retval = ((UsbFlashDevice) aDeviceConnection).switchToDfu();
                if (!FileTransferMethod.flag)
                {
                    if (!retval)
                    {
                        ScriptEvents.logError(log, IdConstants.DEVICE_STATE_ERROR, this,
                                DeviceStatusMethod.strings[3], aScriptContext);
                        return false;
                    }
                    ScriptEvents.logSuccess(log, this, aScriptContext);

                }
                // Returns before the toggle below, so a switch attempt with the flag clear never
                // changes FileTransferMethod.flag.
                return retval;
            }

            ScriptEvents.logError(log, IdConstants.UNKNOWN_FUNCTION_ERROR, this,
                    DeviceStatusMethod.strings[2] + function + DeviceStatusMethod.strings[1],
                    aScriptContext);
            retval = false;

        }

        // Only a call made with the flag set, or an unknown function, reaches this toggle.
        if (Log.flag)
        {
            FileTransferMethod.flag = !FileTransferMethod.flag;
        }

        return retval;
    }

}
