/*
 * Runs one script row that looks up a protocol command by name and runs it. doExecute reads the
 * command name from the row's first parameter and asks ScriptHandlerFactory for a ProtocolCommand
 * bound to the stored protocol. It executes that command with the session, the row's parameters
 * and the channel. A null lookup or any exception during lookup or execution makes the row fail,
 * and units of work are reported in either case. Log texts come from TEXTS, which the static
 * initializer fills before it creates the shared logger.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.authentication.protocol;

import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.command.script.param.TaLookupParameters;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptLog;
import com.sonyericsson.cs.ma3.serviceclient.core.authentication.part22.ScriptHandlerFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.command.ProtocolCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.BaseScriptCommand;

/**
 * This class handles <code>TA_LOOKUP </code>command.
 */
public class TaLookupCommand extends BaseScriptCommand {

    /**
     * Shared by all instances and assigned only at the end of the static initializer, after TEXTS
     * is filled.
     */
    private static LoggerInterface logger;

    /**
     * Passed to ScriptHandlerFactory.createCommand on every lookup, so the created command works
     * through this protocol.
     */
    private GenericProtocol protocol;

    /** The parameters of the row being run. */
    private TaLookupParameters parameters;

    /**
     * Decoded message texts.
     */
    private static final String[] TEXTS;

    static {
        // Seven slots, for the message indices 0 to 6 that doExecute reads.
        String[] strings = new String[7];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        // -1 starts at the default branch, which writes slot 0; case k then writes slot k+1, up to
        // case 5, which writes slot 6 and publishes the array.
        int nextCase = -1;
        decode: while (true) {
            int currentCase = nextCase;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            state = 1;
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int offset = position;
                    while (true) {
                        char ch = work[offset];
                        int key;
                        // The key cycles with the character's position modulo five.
                        switch (position % 5) {
                            case 0:
                                key = 31;
                                break;
                            case 1:
                                key = 102;
                                break;
                            case 2:
                                key = 15;
                                break;
                            case 3:
                                key = 73;
                                break;
                            default:
                                key = 118;
                                break;
                        }
                        // XOR with the same key undoes itself, so each character is restored in
                        // place.
                        work[offset] = (char) (ch ^ key);
                        position++;
                        // With a non-empty buffer this always breaks, so one character is handled
                        // per visit to state 0.
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        offset = limit;
                    }
                    state = 1;
                    continue;
                }
                // Once position reaches the end, the interned text goes to the case for the
                // current slot.
                if (limit <= position) {
                    String decoded = new String(buffer).intern();
                    switch (currentCase) {
                        case 0:
                            target[index] = decoded;
                            target = strings;
                            index = 2;
                            encoded = "";
                            nextCase = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            target = strings;
                            index = 3;
                            encoded = "";
                            nextCase = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded;
                            target = strings;
                            index = 4;
                            encoded = "";
                            nextCase = 3;
                            continue decode;
                        case 3:
                            target[index] = decoded;
                            target = strings;
                            index = 5;
                            encoded = "";
                            nextCase = 4;
                            continue decode;
                        case 4:
                            target[index] = decoded;
                            target = strings;
                            index = 6;
                            encoded = "";
                            nextCase = 5;
                            continue decode;
                        case 5:
                            target[index] = decoded;
                            // Only this last case publishes the array to the final field and
                            // creates the logger, then leaves both loops.
                            TEXTS = strings;
                            logger = LoggingHandler.createLogger();
                            break decode;
                        default:
                            target[index] = decoded;
                            target = strings;
                            index = 1;
                            encoded = "";
                            nextCase = 0;
                            continue decode;
                    }
                }
                // Not finished yet, so the next round transforms the character at position.
                state = 0;
            }
        }
    }

    /**
     * 
     * This is the constructor of this class.
     * 
     * @param protocol
     */
    public TaLookupCommand(GenericProtocol protocol) {
        this.protocol = protocol;
    }

    /**
     * 
     * This method will process the parameter(s) (specified in
     * <code>dataScriptRow</code> ), and use the parameters in subClass command.
     * 
     * @param scriptSession
     *            the object representing the current session
     * @param dataScriptRow
     *            the exact script row data object
     * @param genericCommunicationChannel
     *            The communication channel used by the subClass command
     * @param progressMonitor
     * 
     */
    @Override
    protected boolean doExecute(final ScriptSession scriptSession, final DataScriptRow dataScriptRow, final GenericCommunicationChannel genericCommunicationChannel,
            final ProgressMonitor progressMonitor) {

        // Set true only after the looked-up command's execute returns without throwing.
        boolean success = false;

        // Built before the try block, so an exception here leaves doExecute directly: it is not
        // logged as a failed row and reportUnitsOfWork is not called.
        parameters = new TaLookupParameters(dataScriptRow.aScriptRowParameters);

        ScriptLog.logResult(logger, this, parameters);

        // The command name; the same value appears in every log message below.
        String requestCommand = parameters.getFirstValue();

        logger.debug(TEXTS[1] + requestCommand + "");

        try {
            // A null result means no command is known by that name; it is logged with EC_01_06D
            // and the row fails.
            ProtocolCommand protocolCommand = ScriptHandlerFactory.createCommand(requestCommand, this.protocol);

            if (protocolCommand != null) {
                logger.debug(TEXTS[0] + protocolCommand.getName() + "");

                // Receives the whole parameter object, not only the name, so the looked-up command
                // can read the remaining values itself.
                protocolCommand.execute(scriptSession, parameters, genericCommunicationChannel);
                success = true;

            } else {
                ScriptLog.warnRequest(logger, ErrorCodes2.EC_01_06D, this, TEXTS[6] + requestCommand + "");
            }
        } catch (Exception e) {
            // Any exception from lookup or execution is logged with EC_07_090 and the command
            // name, and the row fails.
            logger.warn(ErrorCodes2.EC_07_090, TEXTS[2] + requestCommand + TEXTS[5] + e.getMessage(), e);
            success = false;
        } finally {
            // Runs after success, a null lookup or an exception, so units of work for the row are
            // reported whatever the outcome.
            reportUnitsOfWork(scriptSession, dataScriptRow);
        }

        // The summary entry depends only on success: a normal log when the command ran, otherwise
        // a warning with EC_01_06E and the command name.
        if (success) {
            ScriptLog.logRequest(logger, this);
        } else {
            ScriptLog.warnRequest(logger, ErrorCodes2.EC_01_06E, this, TEXTS[4] + requestCommand + TEXTS[3]);
        }

        return success;
    }

}
