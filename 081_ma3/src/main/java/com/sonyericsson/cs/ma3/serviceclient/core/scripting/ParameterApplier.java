/*
 * Runs a cached script file over a device channel, then copies each session entry's value from the
 * session's data state into the session itself. process is the single entry point: it runs the
 * file through a ScriptExecutor built from the stored session and cached file, returns false if
 * that run fails, and otherwise walks the session's entries. Any exception during the run or the
 * copy is logged at debug level and reported as false.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.scripting;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.CachedFile;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;

import java.util.Enumeration;

public class ParameterApplier
{
    private static LoggerInterface logger;

    /**
     * Both fields are set by the constructor and read only by process.
     */
    private ScriptSession session;
    private CachedFile cachedFile;

    // CHECKSTYLE:OFF
    public ParameterApplier(ScriptSession session, DataScriptRow pDataScriptRow, CachedFile cachedFile)
    {
        this.session = session;
        this.cachedFile = cachedFile;
    }

    /**
     * Returns true only when the script run succeeds and the entry copy finishes without an
     * exception.
     */
    public boolean process(GenericCommunicationChannel comm)
    {
        // while the flag is set, the first entry is read without checking that one exists
        boolean skipCheck = FrameStore.enabled;
        try
        {
            logger.debug(strings[1]);
            ScriptExecutor executor = new ScriptExecutor(session, cachedFile, comm);
            if (!executor.execute())
            {
                logger.debug(strings[3]);
                return false;
            }
            Enumeration<String> enumerateEntries = session.enumerateEntries();
            while (skipCheck || enumerateEntries.hasMoreElements())
            {
                skipCheck = false;
                String entry = (String) enumerateEntries.nextElement();
                logger.debug(strings[0] + entry);
                // Reads the entry's value from the data state and writes it back under the same
                // name, so after this step the session value matches the data-state value read
                // here.
                session.setValue(entry, session.getDataState().getValue(entry));
            }
        }
        catch (Exception e)
        {
            // Only the exception message is logged, not the stack trace.
            logger.debug(strings[2] + e.getMessage());
            return false;
        }
        return true;
    }
// CHECKSTYLE:ON
    static
    {
        // each character is XORed with a key that repeats every five characters
        String[] encoded = { "", "", "", "" };
        String[] strings_ = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            char[] cs = encoded[i].toCharArray();
            for (int k = 0; k < cs.length; k++)
            {
                int key;
                switch (k % 5)
                {
                    case 0:
                        key = 39;
                        break;
                    case 1:
                        key = 33;
                        break;
                    case 2:
                        key = 57;
                        break;
                    case 3:
                        key = 73;
                        break;
                    default:
                        key = 50;
                        break;
                }
                cs[k] = (char) (cs[k] ^ key);
            }
            strings_[i] = new String(cs).intern();
        }
        // The table and the logger are assigned here, at class load, before process can use them.
        strings = strings_;
        logger = LoggingHandler.createLogger();
    }

    private static final String[] strings;
}
