/*
 * Runs scripts held as lists of text commands, handing each one to an ArgumentCodec chosen by its
 * lowercased first word from the tables the ManifestLookup builds in the constructor. Named lists
 * live in savedLists, and executeDefault runs the list stored under defaultListName. A nesting
 * depth above zero makes execute skip commands rather than dispatch them, counting the opening and
 * closing words until the depth falls back to zero. The aborted flag is checked before each
 * command and ends the run early. All log and message text comes from STRINGS, which is built once
 * when the class loads.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.codec.argument;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;

import java.util.Hashtable;
import java.util.Vector;

public class ScriptRunner {

    private ValueReader context = null;
    private ScriptSession request = null;

    /** Command / handler relations */
    private Hashtable<String, ArgumentCodec> handlers;
    private Hashtable<String, ValidatingRequest> callbacks;
    private Hashtable<String, Vector<String>> savedLists = null;

    /**
     * Zero means commands are dispatched, and any higher value means they are skipped.
     */
    private int nestingDepth = 0;

    private static LoggerInterface logger;
    private static String logPrefix;

    public static final String defaultListName;
    private static final String space = " ";

    /** Masked string constants, restored once at class load. */
    private static final String[] STRINGS;

    public boolean aborted;
    private boolean abortable;

    static {
        defaultListName = decode(unmaskFirst(""));
        String[] strings = new String[21];
        strings[0] = decode(unmaskFirst(""));
        strings[1] = decode(unmaskFirst(""));
        strings[2] = decode(unmaskFirst(""));
        strings[3] = decode(unmaskFirst(""));
        strings[4] = decode(unmaskFirst(""));
        strings[5] = decode(unmaskFirst(""));
        strings[6] = decode(unmaskFirst(""));
        strings[7] = decode(unmaskFirst(""));
        strings[8] = decode(unmaskFirst(""));
        strings[9] = decode(unmaskFirst(""));
        strings[10] = decode(unmaskFirst(""));
        strings[11] = decode(unmaskFirst(""));
        strings[12] = decode(unmaskFirst(""));
        strings[13] = decode(unmaskFirst(""));
        strings[14] = decode(unmaskFirst(""));
        strings[15] = decode(unmaskFirst(""));
        strings[16] = decode(unmaskFirst(""));
        strings[17] = decode(unmaskFirst(""));
        strings[18] = decode(unmaskFirst(""));
        strings[19] = decode(unmaskFirst(""));
        strings[20] = decode(unmaskFirst(""));
        STRINGS = strings;
        logger = LoggingHandler.createLogger();
        logPrefix = decode(unmaskFirst(""));
    }

    public void setAborted(boolean aborted) {
        if (abortable) {
            this.aborted = aborted;
        }
    }

    public ValueReader getContext() {
        return context;
    }

    /**
     * Replaces the whole map, so every saved list is dropped.
     */
    public void resetSavedLists() {
        savedLists = new Hashtable<String, Vector<String>>();
    }

    /**
     * Creates the map on first use and replaces any list already stored under the same name;
     * always returns true.
     */
    public boolean saveList(String name, Vector<String> commands) {
        if (savedLists == null) {
            savedLists = new Hashtable<String, Vector<String>>();
        }
        savedLists.put(name, commands);
        return true;
    }

    /**
     * Returns true whether or not a list of that name existed.
     */
    public boolean removeList(String name) {
        if (savedLists == null) {
            return true;
        }
        savedLists.remove(name);
        return true;
    }

    public void incrementDepth() {
        nestingDepth++;
    }

    /**
     * The runner passes itself to the factory when the handler and callback tables are built.
     */
    public ScriptRunner(ManifestLookup factory, ValueReader retriever, ScriptSession request) {
        this.context = retriever;
        this.request = request;
        handlers = factory.getSummaries(this);
        callbacks = factory.getDetails(this);
    }

    /**
     * Returns true only when the default list runs to the end. An abort, a missing list or any
     * exception ends in a ManifestException, and exceptions are logged here first.
     */
    public boolean executeDefault() throws ManifestException {
        String logStamp = logPrefix + STRINGS[2];
        try {
            if (execute(getList(defaultListName))) {
                return true;
            }
        } catch (Exception e) {
            logger.error(ErrorCodes2.EC_03_048, STRINGS[1], e);
        }
        throw new ManifestException(logStamp + STRINGS[0]);
    }

    public boolean execute(Vector<String> commands) throws ManifestException {
        String logStamp = logPrefix + STRINGS[6];
        long startTime = System.currentTimeMillis();
        try {
            logger.debug(logStamp + STRINGS[12] + commands.size());
            int commandCount = commands.size();
            long before = System.currentTimeMillis();
            // The aborted flag is read before each command, so an abort set during one command
            // stops the loop before the next.
            for (int i = 0; i < commandCount && !aborted;) {
                String commandText = commands.elementAt(i);

                String command = null;
                String parameters = null;

                /* extract command */
                if (commandText.indexOf(space) != -1) {
                    command = commandText.substring(0, commandText.indexOf(space));
                    parameters = commandText.substring(commandText.indexOf(space),
                            commandText.length());
                } else {
                    command = commandText;
                }

                if (nestingDepth == 0) {
                    // The closing word is accepted at depth zero without a handler; any other
                    // command whose dispatch fails stops the whole script.
                    if (!command.equalsIgnoreCase(STRINGS[7]) && !dispatch(command, parameters)) {
                        String message = logStamp + STRINGS[9] + command + STRINGS[4] + (i + 1)
                                + STRINGS[8] + commandCount + STRINGS[14] + parameters;
                        logger.error(ErrorCodes2.EC_03_049, message);
                        // The outer catch takes this exception, logs it again and replaces it with
                        // one that has a general message.
                        throw new ManifestException(message);
                    }
                } else {
                    /* skipped block: track nesting until the matching close */
                    if (command.equalsIgnoreCase(STRINGS[15])) {
                        nestingDepth++;
                    } else if (command.equalsIgnoreCase(STRINGS[7])) {
                        nestingDepth--;
                    }
                }
                logProgress(i + 1, commandCount, before, System.currentTimeMillis());
                i++;
            }
        } catch (Exception e) {
            logger.error(ErrorCodes2.EC_03_04A, logStamp + STRINGS[3], e);
            throw new ManifestException(logStamp + STRINGS[11]);
        } finally {
            logger.debug(logStamp + STRINGS[13] + (System.currentTimeMillis() - startTime)
                    + STRINGS[5]);
        }
        if (aborted) {
            logger.debug(logStamp + STRINGS[10]);
            return false;
        }
        return true;
    }

    /**
     * Returns false when no handler matches or the handler throws ManifestException; other
     * exceptions from the handler reach the catch in execute.
     */
    public boolean dispatch(String command, String parameters) {
        String logStamp = logPrefix + STRINGS[19];
        /* find matching command */
        ArgumentCodec handler = getHandler(command);
        /* prepare to run it */
        if (handler != null) {
            try {
                return (handler.accepts(parameters));
            } catch (ManifestException e) {
                logger.error(ErrorCodes2.EC_03_076, logStamp + STRINGS[18], e);
                return false;
            }
        } else {
            logger.error(ErrorCodes2.EC_03_07C, logStamp + STRINGS[17] + command
                    + STRINGS[16]);
            return false;
        }
    }

    /**
     * Keys are looked up in lowercase, so tables built with mixed-case keys never match.
     */
    public ArgumentCodec getHandler(String command) {
        return handlers.get(command.toLowerCase());
    }

    public ValidatingRequest getCallback(String command) {
        return callbacks.get(command.toLowerCase());
    }

    public Vector<String> getList(String commandListName) {
        return savedLists.get(commandListName.toLowerCase());
    }

    /**
     * Writes a trace line per command. Done counts from 1, so the last line shows total of total.
     */
    private void logProgress(int done, int total, long start, long stop) {
        StringBuilder sb = new StringBuilder();
        sb.append(STRINGS[20]);
        sb.append(done);
        sb.append("");
        sb.append(total);
        logger.trace(sb.toString());
    }

    public ScriptSession getRequest() {
        return request;
    }

    /**
     * Changes only an array of exactly one char, flipping bit 1 of that char. Other lengths return
     * at once, and the loop runs at most once.
     */
    private static char[] unmaskFirst(String s) {
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 2;
        return chars;
    }

    /**
     * XORs each char with a key that cycles every five positions, so index 7 uses key 126 because
     * 7 % 5 is 2. The result is interned, so equal constants share one String.
     */
    private static String decode(char[] chars) {
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 86;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 2;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }
}
