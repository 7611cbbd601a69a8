/*
 * Loads a cached file named by a script row's file reference and streams it over the device
 * channel with one of two transfer classes, picked by comparing the file's type tag against stored
 * strings. doExecute parses the row parameters, opens the entry through a FileEntryLoader on the
 * session's task queue, and returns true only after a transfer call completes and its timing is
 * recorded. A missing file, an unmatched type or any exception during transfer gives false, and
 * once the try starts, the finally block closes the stream whichever way it exits.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.firmware.serial;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.shared.script.parameters.ScriptParameters;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptLog;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.BaseScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.CachedFile;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.FileEntryLoader;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;

import java.io.InputStream;

/**
 * Transfers a cached file over the communication channel, using a transfer handler chosen by the
 * file's type.
 */
public class ResponseHandler extends BaseScriptCommand
{

    /**
     * Warning texts indexed by position; entries 5 and 1 also serve as the type tags that select a
     * transfer handler.
     */
    private static final String[] messages;
    static
    {
        messages = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
    }

    private static LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Overwritten on every doExecute call, so it holds the parameters of the most recent row.
     */
    private ScriptParameters parameters;


    /**
     * Decodes an obfuscated string literal.
     */
    private static String decode(final String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            // Each character is XORed with one of five masks chosen by its index modulo 5, so
            // index 7 takes the case 2 mask; applying decode twice returns the input.
            switch (i % 5)
            {
                case 0:
                    mask = 75;
                    break;
                case 1:
                    mask = 70;
                    break;
                case 2:
                    mask = 6;
                    break;
                case 3:
                    mask = 22;
                    break;
                default:
                    mask = 19;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }


    @Override
    protected boolean doExecute(final ScriptSession session, final DataScriptRow row,
            final GenericCommunicationChannel channel, final ProgressMonitor monitor)
    {
        parameters = new ScriptParameters(row.aScriptRowParameters);
        ScriptLog.logResult(logger, this, parameters);

        FileEntryLoader loader = new FileEntryLoader(session.getTaskQueue());
        // A null entry aborts before any stream is opened, so nothing needs closing on this path.
        CachedFile cachedFile = loader.openEntry(row, parameters.getFileReference(), monitor);
        if (cachedFile == null)
        {
            ScriptLog.warnRequest(logger, ErrorCodes2.EC_01_10D, this, messages[2]);
            return false;
        }

        logger.debug(describeEntry(cachedFile));
        InputStream source = cachedFile.openStream();
        long transferSize = cachedFile.getContentLength();
        // Size and start time are taken before the handler is built, so the recorded duration
        // includes handler construction as well as the transfer.
        long transferStart = System.currentTimeMillis();

        String type = cachedFile.getTypeTag();
        try
        {
            // A null type tag throws here and is caught below, giving false.
            if (type.equals(messages[5]))
            {
                SerialFirmwareTransfer handler = new SerialFirmwareTransfer(source, channel);
                handler.transfer();

                recordTiming(transferSize, transferStart);
                ScriptLog.logRequest(logger, this);
                return true;
            }
            else if (type.equals(messages[1]))
            {
                AlternateFirmwareTransfer handler = new AlternateFirmwareTransfer(source, channel);
                handler.transfer();

                recordTiming(transferSize, transferStart);
                ScriptLog.logRequest(logger, this);
                return true;
            }
            else
            {
                // An unmatched type only logs; control leaves through finally and reaches the
                // final return false.
                ScriptLog.warnRequest(logger, ErrorCodes2.EC_01_10E, this,
                    messages[3] + type + messages[4]);
            }
        }
        catch (final Exception e)
        {
            ScriptLog.warnRequest(logger, ErrorCodes2.EC_01_10F, this, messages[0] + e.getMessage());
            return false;
        }
        finally
        {
            // Also runs after the successful returns, so the stream is closed after recordTiming
            // and logRequest.
            StreamUtils.closeInputStream(source);
        }

        return false;
    }


}
