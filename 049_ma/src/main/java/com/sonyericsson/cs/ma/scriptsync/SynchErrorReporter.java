/*
 * Turns an array of per-script sync errors into log lines, local clean-up and one message for the
 * user. buildErrorMessage logs every error. For codes 2, 3 and 4 it also deletes each local script
 * found for the error's script and domain ids. It sets category flags and joins the matching
 * CoreMessages texts, plus the server messages gathered from code-1 errors, into one formatted
 * message. getResultCode maps only the first error to a number. The fixed fragments come from a
 * string table built in the static initializer.
 */
package com.sonyericsson.cs.ma.scriptsync;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.service.ServiceIds;
import com.sonyericsson.cs.ma.fc.localdb.LocalScriptTable;
import com.sonyericsson.cs.ma.sync.common.SyncErrorCodes;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchError;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;

import java.sql.SQLException;
import java.text.MessageFormat;

public class SynchErrorReporter {

    /**
     * Held as given and read directly by both public methods; it must not be null.
     */
    private final DataScriptSynchError[] m_ErrorArray;
    private static LoggerInterface logger;
    private static final String[] literals;

    public SynchErrorReporter(DataScriptSynchError[] errorArray) {

        m_ErrorArray = errorArray;
    }

    /**
     * Builds one line of the form prefix, script id, domain id, error code, message. Literals 6,
     * 5, 3 and 4 are the fixed texts placed before each value. It is shared by the debug log and
     * the error log.
     */
    private static String describeError(DataScriptSynchError error) {

        StringBuilder sb = new StringBuilder();
        sb.append(literals[6]);
        sb.append(error.aScriptId);
        sb.append(literals[5]);
        sb.append(error.aDomainId);
        sb.append(literals[3]);
        sb.append(error.aErrorCode);
        sb.append(literals[4]);
        sb.append(error.aErrorMessage);

        return sb.toString();
    }

    /**
     * Returns null if there were no errors. Please check for nulls all the time
     */
    public String buildErrorMessage() {

        // testMode is read once, so every error in this call is classified under the same mode.
        // The three flags record which message categories apply across all errors.
        boolean testMode = FileDownloadBatch.testMode;
        boolean noAccess = false, callbackScripts = false, failed = false;
        String errorMessage = null;

        for (DataScriptSynchError error : m_ErrorArray) {
            boolean purge = false;

            // the cases fall through to the next one only in test mode
            switch (error.aErrorCode) {
                // Outside test mode: codes 2 and 4 mark no-access, 3 marks no-longer-matching, 1
                // adds the server text and marks failed, and any other code only marks failed. For
                // example, errors coded 2 and 1 give noAccess and failed, with errorMessage
                // holding the code-1 text.
                case 4:
                case 2:
                    noAccess = true;
                    purge = true;
                    if (!testMode) {
                        break;
                    }
                    // falls through
                case 3:
                    callbackScripts = true;
                    purge = true;
                    if (!testMode) {
                        break;
                    }
                    // falls through
                case 1:
                    // Places this error's text after those gathered earlier, one per line.
                    errorMessage = joinMessages(error.aErrorMessage, errorMessage);
                    // falls through
                default:
                    failed = true;
                    break;
            }

            // Every error is logged with literal 1 as prefix, whether or not it is purged.
            StringBuilder sb = new StringBuilder(literals[1]);
            sb.append(describeError(error));

            logger.debug(sb.toString());

            // Only errors that set purge reach the deletion below.
            if (!purge) {
                continue;
            }

            // Deletes every local script registered under this script and domain pair. A database
            // failure is logged with the error's description and EC_07_074, and processing moves
            // on to the next error rather than ending the method.
            ServiceIds ids = new ServiceIds(error.getScriptId(), error.getDomainId());
            int[] scripts;
            try {
                scripts = LocalScriptTable.getLocalScriptIds(ids);
                int index = 0;
                // in test mode the first script is deleted before the bounds are checked
                boolean checkBounds = !testMode;
                while (true) {
                    if (checkBounds) {
                        if (index >= scripts.length) {
                            break;
                        }
                        checkBounds = false;
                    } else {
                        LocalScriptTable.deleteScript(scripts[index]);
                        index++;
                        checkBounds = true;
                    }
                }
            } catch (SQLException e) {
                StringBuilder level = new StringBuilder(literals[0]);
                level.append(describeError(error));

                logger.error(ErrorCodes.EC_07_074, level.toString(), e);
            }

        }

        // The categories are joined in the order no-access, no-longer-matching, failed, each on
        // its own line, because joinMessages puts the newer text after the older one.
        String returnMessage = "";

        if (noAccess) {
            returnMessage = joinMessages(CoreMessages.ERROR_SYNCH_SCRIPT_NO_LONGER_ACCESSABLE_FOR_USER, returnMessage);
        }
        if (callbackScripts) {
            returnMessage = joinMessages(CoreMessages.ERROR_SYNCH_SCRIPT_NO_LONGER_MATCH_MODEL, returnMessage);
        }

        if (failed) {
            returnMessage = joinMessages(CoreMessages.ERROR_SYNCH_SCRIPTS_FAILED, returnMessage);
        }

        // Any gathered server texts follow the category texts after literal 2. The whole result
        // becomes the argument of the generic failure pattern.
        if (!returnMessage.isEmpty()) {
            if (errorMessage != null) {
                returnMessage = returnMessage + literals[2] + errorMessage;
            }
            return MessageFormat.format(CoreMessages.ERROR_SYNCH_SCRIPTS_FAILED_GENERIC, returnMessage);
        }

        // Reached only when no category applied. If the shared error state is non-zero, the global
        // test-mode flag is toggled; this class and ScriptSynchHelper both read that flag.
        if (SyncErrorCodes.state != 0) {
            FileDownloadBatch.testMode = !testMode;
        }
        return null;
    }

    /**
     * Appends msg1 to msg2 on a new line. If msg1 is null or empty, msg2 is returned unchanged,
     * even null; if msg2 is null or empty, msg1 alone is returned. For example, joinMessages("b",
     * "a") gives "a\nb".
     */
    private static String joinMessages(String msg1, String msg2) {

        String result = msg2;
        if (msg1 != null && msg1.length() != 0) {
            if (msg2 != null && msg2.length() != 0) {
                result = result + "\n" + msg1;
            } else {
                result = msg1;
            }
        }

        return result;
    }

    /**
     * Only the first error decides: codes 2 and 4 give 9, any other code gives -3, and an empty
     * array gives 0.
     */
    public int getResultCode() {

        if (m_ErrorArray.length > 0) {

            switch (m_ErrorArray[0].getErrorCode()) {
                case 2:
                case 4:
                    return 9;
                default:
            }

            return -3;
        }
        return 0;
    }

    // decodes the message literals
    static {
        // Each outer pass turns one encoded string into a literal. Every character is XORed with a
        // key picked by its position, then the result is interned and stored. state selects the
        // slot and what follows: the first pass fills slot 0, slots 1 to 6 follow in order, and
        // state 5 stores the last one and ends the loop.
        String[] decoded = new String[7];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int nextState = -1;
        outer:
        while (true) {
            int state = nextState;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            boolean checkEnd = true;
            // While position is below length, one character is transformed per round; at the end,
            // the characters are stored.
            while (true) {
                if (!checkEnd) {
                    int current = position;
                    while (true) {
                        char c = chars[current];
                        int key;
                        // The keys repeat with period 5, so positions 1 and 6 share a key.
                        switch (position % 5) {
                            case 0:
                                key = 126;
                                break;
                            case 1:
                                key = 11;
                                break;
                            case 2:
                                key = 102;
                                break;
                            case 3:
                                key = 41;
                                break;
                            default:
                                key = 120;
                                break;
                        }
                        chars[current] = (char) (c ^ key);
                        position++;
                        if (length != 0) {
                            break;
                        }
                        current = length;
                    }
                    checkEnd = true;
                    continue;
                }
                if (length <= position) {
                    String value = new String(chars).intern();
                    switch (state) {
                        case 0:
                            target[slot] = value;
                            target = decoded;
                            slot = 2;
                            encoded = "";
                            nextState = 1;
                            continue outer;
                        case 1:
                            target[slot] = value;
                            target = decoded;
                            slot = 3;
                            encoded = "";
                            nextState = 2;
                            continue outer;
                        case 2:
                            target[slot] = value;
                            target = decoded;
                            slot = 4;
                            encoded = "";
                            nextState = 3;
                            continue outer;
                        case 3:
                            target[slot] = value;
                            target = decoded;
                            slot = 5;
                            encoded = "";
                            nextState = 4;
                            continue outer;
                        case 4:
                            target[slot] = value;
                            target = decoded;
                            slot = 6;
                            encoded = "";
                            nextState = 5;
                            continue outer;
                        case 5:
                            target[slot] = value;
                            break outer;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            nextState = 0;
                            continue outer;
                    }
                }
                checkEnd = false;
            }
        }
        // Published only once all seven slots are filled; the logger is created last.
        literals = decoded;
        logger = LoggingHandler.createLogger();
    }
}
