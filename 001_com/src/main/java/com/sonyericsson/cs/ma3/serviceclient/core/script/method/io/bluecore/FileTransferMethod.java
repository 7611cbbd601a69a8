/*
 * Writes a script row's file to a USB flash device. doExecute finds the file through
 * ScriptFileFactory, reads its length through DataFileUtils, opens its stream and passes both to a
 * new ChunkedStreamReader, which sends the data. Each failure is logged under its own event id and
 * turns into a false result, so no exception leaves doExecute. The public static flag is state
 * shared with DeviceStatusMethod, which toggles it, and with ChunkedStreamReader; while it is set,
 * this class and the reader skip or change steps.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.bluecore;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithFile;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.DataFileUtils;
import com.sonyericsson.cs.ma3.serviceclient.core.config.events.ScriptEvents;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.io.FileSource;
import com.sonyericsson.cs.ma3.serviceclient.core.script.io.Rc4Cipher;
import com.sonyericsson.cs.ma3.serviceclient.core.script.io.ScriptFileFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.ScriptMethodBase;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;

import java.io.InputStream;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 * Writes the file of a script row to a USB flash device.
 *
 */
public class FileTransferMethod
        extends ScriptMethodBase
{

    /**
     * Each doExecute puts a new Rc4Cipher under the same key, so the previous entry is replaced
     * rather than added to.
     */
    private Hashtable pending = new Hashtable();

    /**
     * Static, so one value is seen by every instance of this class, DeviceStatusMethod and
     * ChunkedStreamReader.
     */
    public static boolean flag;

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
                        key = 72;
                        break;
                    case 1:
                        key = 19;
                        break;
                    case 2:
                        key = 70;
                        break;
                    case 3:
                        key = 15;
                        break;
                    default:
                        key = 90;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            strings[n] = new String(chars).intern();
        }
    }


    /**
     * Beginning execute function of a {@link FileTransferMethod} method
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
        ScriptEvents.logStart(log, this, rowEntry, aScriptContext);
        FileSource inFile;

        inFile =
                ScriptFileFactory.getInstance().findFile(aDataRow,
                        aScriptContext, rowEntry, true);
        // The parent scope is searched only when the current scope has no file and the flag is
        // clear.
        if (!FileTransferMethod.flag)
        {
            if (inFile == null)
            {
                inFile = ScriptFileFactory.getInstance().findFile(aScriptContext.getParentScope(), aDataRow,
                        aScriptContext, rowEntry, true);
            }
        }

        // A missing file is logged as an open error and returns false without throwing.
        if (inFile == null)
        {
            ScriptEvents.logError(log, IdConstants.FILE_OPEN_ERROR, this, FileTransferMethod.strings[1],
                    aScriptContext);
            return false;
        }
        else
        {
            try
            {
                // The cast requires a DataScriptRowWithFile; any other row type throws
                // ClassCastException, which the generic catch below logs as a transfer error.
                long inLength =
                        DataFileUtils.fileLength(((DataScriptRowWithFile) aDataRow).aDataFileSynch, true);

                Rc4Cipher decipher = new Rc4Cipher();
                pending.put(FileTransferMethod.strings[3], decipher);

                InputStream input = inFile.getStream();

                // The long length is narrowed to int, so lengths above Integer.MAX_VALUE wrap. The
                // boolean result is not examined: success here means only that no exception was
                // thrown.
                transferStream(aScriptContext, aDeviceConnection, input, (int) inLength);

                ScriptEvents.logSuccess(log, this, aScriptContext);
            }
            catch (SQLException e)
            {
                // Any SQLException thrown inside the try block is reported as a database error
                // instead of a transfer error.
                ScriptEvents.logError(log, IdConstants.DATABASE_ERROR, this, FileTransferMethod.strings[2],
                        aScriptContext);
                return false;
            }
            catch (Exception ex)
            {
                // Every other failure ends here, including exceptions raised by the chunked
                // transfer and its status checks.
                ScriptEvents.logError(log, IdConstants.TRANSFER_ERROR, this,
                        FileTransferMethod.strings[0], aScriptContext);
                return false;
            }
        }
        return true;
    }

    private boolean transferStream(final ScriptContext aScriptContext,
                                   final DeviceConnection2 aDeviceConnection,
                                   final InputStream input, final int inLength)
            throws Exception
    {
        // The reader is created for this one call and dropped after transfer returns.
        return new ChunkedStreamReader(this, input, aDeviceConnection, aScriptContext,
                inLength).transfer();
    }


}
