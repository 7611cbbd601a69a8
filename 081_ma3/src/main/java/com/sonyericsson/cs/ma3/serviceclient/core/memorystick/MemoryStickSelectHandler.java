/*
 * Handles a script row whose type parameter picks one of two modes. Enumeration lists the inserted
 * disks from the native layer and stores the names as strings in the session's result variable.
 * Selection reads an index from a session variable, takes the first character of that entry in the
 * drives field and registers it in CharRegistry for the session's device. The drives field is
 * filled only by enumeration on this same instance, so selection depends on an earlier enumeration
 * call. Both modes read the static MemoryStickWriteHandler.sRetryFlag, and selection may toggle
 * ScriptCommand.flipFlag.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.memorystick;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.scripting.data.parameters.MemoryStickSelectParameters;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;
import com.sonyericsson.cs.ma3.serviceclient.core.script.LongValue;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptLog;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.BaseScriptCommand;
import com.sonyericsson.cs.memstick.api.CharRegistry;
import com.sonyericsson.cs.memstick.provider.NativeLayerProvider;

import java.util.Arrays;

/**
 * Script command that either enumerates the available memory stick drives or
 * selects one of the enumerated drives for the device.
 */
public class MemoryStickSelectHandler extends BaseScriptCommand {

    private static LoggerInterface logger = LoggingHandler.createLogger();

    // Obfuscated message texts, decoded once when the class is loaded.
    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")};

    /**
     * Disk names from the last enumeration on this instance; null until enumeration has run, and
     * left as returned (possibly empty) when the listing fails.
     */
    private String[] drives = null;

    /**
     * Replaced on every execution with the parameters parsed from the current row.
     */
    private MemoryStickSelectParameters params;

    /**
     * Reverses the XOR obfuscation of a message text.
     */
    private static String decode(final String encoded) {
        // Each character is XORed with a mask chosen by its position modulo 5, so the masks repeat
        // every five characters; for example index 7 gives 7 % 5 = 2 and mask 105. An empty input
        // returns an empty string.
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 7;
                    break;
                case 1:
                    mask = 20;
                    break;
                case 2:
                    mask = 105;
                    break;
                case 3:
                    mask = 69;
                    break;
                default:
                    mask = 47;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    protected boolean doExecute(final ScriptSession session, final DataScriptRow row, final GenericCommunicationChannel channel, final ProgressMonitor pm) {
        // Read once at entry, so a later change to the static flag during this call does not
        // affect the selection branch below.
        boolean retry = MemoryStickWriteHandler.sRetryFlag;
        try {

            params = new MemoryStickSelectParameters(row.aScriptRowParameters);

            ScriptLog.logResult(logger, this, params);

            final String type = params.getType();

            // strings[4] and strings[7] pick the two modes; any other type goes to the final else
            // and is reported with EC_01_088.
            if (type.equals(strings[4])) {

                // ///////////////////////////////
                // ENUMERATION
                // ///////////////////////////////

                try {
                    drives = NativeLayerProvider.getNativeLayer().listInsertedDisks();
                    // A null or empty listing fails the command and nothing is stored in the
                    // session.
                    if (drives == null || (drives.length == 0)) {
                        ScriptLog.warnRequest(logger, ErrorCodes2.EC_01_084, this,
                                 strings[5]);
                        return false;
                    }

                    ScriptLog.logRequest(logger, this);

                } catch (final Exception e) {
                    // Native-layer failures end enumeration here with EC_0F_001 instead of
                    // reaching the outer EC_01_089 handler.
                    ScriptLog.warnRequest(logger, ErrorCodes2.EC_0F_001, this, e.getMessage());
                    return false;
                }

                logger.debug(new StringBuilder(strings[6]).append(drives.length).append(strings[2]).toString());

                // The names are stored under the result variable so the script can later pass an
                // index; a rejected store fails with the full listing in the message.
                if (!session.storeStrings(params.getResultVariable(), drives)) {
                    ScriptLog.warnRequest(logger, ErrorCodes2.EC_01_085, this,
                             new StringBuilder(strings[8]).append(Arrays.toString(drives)).toString());
                    return false;
                }

                ScriptLog.logRequest(logger, this);

                return true;

            } else if (type.equals(strings[7])) {

                // ///////////////////////////////
                // SELECTION
                // ///////////////////////////////

                final LongValue value = new LongValue(this, 0L);

                // If the index variable cannot be read, control skips straight to the EC_01_087
                // report below.
                if (readLongValue(session, params.getIndexVariable(), value)) {

                    // The long is narrowed to int; a value of 2 picks drives[2]. A negative or too
                    // large index throws ArrayIndexOutOfBoundsException, caught below, and a null
                    // drives array throws NullPointerException, which reaches the outer catch.
                    final int index = (int) value.getValue();

                    char letter;
                    try {
                        // Only the first character is kept, so a name starting with 'E' registers
                        // 'E'; an empty name throws StringIndexOutOfBoundsException, which the
                        // outer catch handles.
                        letter = drives[index].charAt(0);
                    } catch (final ArrayIndexOutOfBoundsException e) {
                        ScriptLog.warnRequestException(logger, ErrorCodes2.EC_01_086, this,
                                new StringBuilder(strings[0]).append(e.getMessage()).toString(), e);
                        return false;
                    }

                    // The write command later reads this letter back with CharRegistry.lookup for
                    // the same device.
                    CharRegistry.register(session.getServiceConfig().getDevice(), letter);

                    // With the retry flag clear at entry, selection succeeds here.
                    if (!retry) {
                        ScriptLog.logRequest(logger, this);
                        return true;
                    }
                    // With the flag set at entry, the shared flipFlag is toggled and control falls
                    // through to the EC_01_087 failure even though the letter was already
                    // registered.
                    ScriptCommand.flipFlag = !ScriptCommand.flipFlag;
                }

                ScriptLog.warnRequest(logger, ErrorCodes2.EC_01_087, this,
                        new StringBuilder(strings[3]).append(params.getIndexVariable()).toString());
                return false;
            } else {
                ScriptLog.warnRequest(logger, ErrorCodes2.EC_01_088, this,
                        new StringBuilder(strings[9]).append(type).toString());
            }

        } catch (final Exception e) {
            // Any other exception from parsing, logging or selection ends here with EC_01_089 and
            // its message.
            ScriptLog.warnRequest(logger, ErrorCodes2.EC_01_089, this,
                    new StringBuilder(strings[1]).append(e.getMessage()).toString());
        }

        // Reached after the unknown-type report and after the outer catch.
        return false;
    }
}
