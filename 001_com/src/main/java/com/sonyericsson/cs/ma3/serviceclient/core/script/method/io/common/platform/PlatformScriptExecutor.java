package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Runs lists of script commands through the registered script methods.
 */
public class PlatformScriptExecutor {

    /**
     * Logger shared by all executors.
     */
    private static Logger2 logger;

    /**
     * Prefix for log entries and exception messages.
     */
    private static String logPrefix;

    /**
     * Reference for the reader the script is read from.
     */
    private ScriptDataReader context = null;

    /**
     * Environment of the running script.
     */
    private ScriptContext scriptEnvironment = null;

    /**
     * Script methods by lower-case name.
     */
    private Hashtable commands;

    /**
     * Providers by lower-case name.
     */
    private Hashtable providers;

    /**
     * Stored argument lists by name.
     */
    private Hashtable<String, Vector> argumentLists = null;

    /**
     * Counter for the nesting depth of the script.
     */
    private int depth = 0;
    /**
     * Name of the argument list run by runScript.
     */
    public final static String scriptName;

    /**
     * Determine whether the stop state may be changed.
     */
    private boolean ready = true;

    /**
     * Determine whether the script should stop the execution.
     */
    public boolean stopped;

    /**
     * Decoded log and message texts.
     */
    private static final String[] XSTR;

    /**
     * Default constructor, initializing the class with a reference to the
     * reader the script is being read from.
     *
     * @param data the source of the command and provider tables.
     * @param context The reader from which the script is read.
     * @param env the environment of the script.
     */
    public PlatformScriptExecutor(final HashtableSource data, ScriptDataReader context,
                                  final ScriptContext env) {
        this.context = context;
        this.scriptEnvironment = env;
        this.commands = data.readRecords(this);
        this.providers = data.readIndex(this);
    }

    /**
     * Set whether the running script should stop or not.
     *
     * @param state the state to set.
     */
    public void setStopped(final boolean state) {
        if (PlatformScriptMethod.abortRequested || this.ready) {
            this.stopped = state;
        }
    }

    /**
     * Retrieve the original context for the script being read.
     *
     * @return the current context for the script.
     */
    public ScriptDataReader getContext() {
        return this.context;
    }

    /**
     * Replace the stored argument lists with an empty set.
     */
    public void clearArgumentLists() {
        this.argumentLists = new Hashtable<String, Vector>();
    }

    /**
     * Put a vector of strings into the internal extra-parameter-list.
     *
     * @param name name / id of the vector being added.
     * @param list the vector to be added to the context.
     * @return always true.
     */
    public boolean putArgumentList(final String name, final Vector list) {
        if (!PlatformScriptMethod.abortRequested) {
            if (this.argumentLists == null) {
                this.argumentLists = new Hashtable<String, Vector>();
            }
            this.argumentLists.put(name, list);
        }
        return true;
    }

    /**
     * Make sure an extra-parameter is not existing inside the current set.
     *
     * @param name name/id for the argument being examined.
     * @return always true.
     */
    public boolean removeArgumentList(final String name) {
        if (!PlatformScriptMethod.abortRequested) {
            if (this.argumentLists == null) {
                return true;
            }
            this.argumentLists.remove(name);
        }
        return true;
    }

    /**
     * When peeking into nesting levels of the script, counting requested depth
     * level.
     */
    public void incrementDepth() {
        this.depth++;
    }

    /**
     * Run the argument list stored under the script name.
     *
     * @param log where to send log entries.
     * @return true if the entire script could be executed successfully.
     * @throws PlatformException in case something went wrong when it was to be
     *             run.
     */
    public boolean runScript(final TagProvider log) throws PlatformException {
        String exception = PlatformScriptExecutor.logPrefix + PlatformScriptExecutor.XSTR[0];
        try {
            boolean result = this.runCommands(getArgumentList(PlatformScriptExecutor.scriptName), log);
            if (PlatformScriptMethod.abortRequested) {
                return result;
            }
            if (result) {
                return true;
            }
        } catch (Exception e) {
            PlatformScriptExecutor.logger.logDebug(IdConstants.SCRIPT_RUN_FAILED,
                PlatformScriptExecutor.XSTR[2], e, log);
        }
        throw new PlatformException(exception + PlatformScriptExecutor.XSTR[1]);
    }

    /**
     * Run all commands inside the script being handled.
     *
     * @param extraParameters List of commands to run.
     * @param log Log receiver.
     * @return true if all commands could be completed, false if the run was
     *         stopped.
     * @throws PlatformException in case a command fails.
     */
    public boolean runCommands(final Vector extraParameters, TagProvider log) throws PlatformException {
        final boolean aborting = PlatformScriptMethod.abortRequested;
        String exception = PlatformScriptExecutor.logPrefix + PlatformScriptExecutor.XSTR[13];
        StringBuffer key;
        long started = System.currentTimeMillis();
        try {
            PlatformScriptExecutor.logger.logDebug(exception
                + PlatformScriptExecutor.XSTR[5] + extraParameters.size(), log);
            int scriptLength = extraParameters.size();
            long cmdTime = System.currentTimeMillis();
            String command, params;
            for (int i = 0; i < scriptLength; ++i) {
                if (aborting) {
                    // an aborted run does not read any command
                    throw new IllegalStateException();
                }
                if (this.stopped) {
                    break;
                }
                command = (String) extraParameters.elementAt(i);
                params = null;
                if (command.indexOf(" ") != -1) {
                    params = command.substring(command.indexOf(" "), command.length());
                    command = command.substring(0, command.indexOf(" "));
                }
                if (this.depth == 0) {
                    // a closing command at top level is skipped
                    if (!command.equalsIgnoreCase(PlatformScriptExecutor.XSTR[11])) {
                        if (!this.runCommand(command, params, log)) {
                            key = new StringBuffer(exception
                                + PlatformScriptExecutor.XSTR[8] + command);
                            key.append(PlatformScriptExecutor.XSTR[12]);
                            key.append(params);
                            PlatformScriptExecutor.logger.logDebug(IdConstants.SCRIPT_COMMAND_REJECTED,
                                key.toString(), log);
                            throw new PlatformException(key.toString());
                        }
                    }
                } else {
                    // inside a skipped block only the nesting is tracked
                    if (command.equalsIgnoreCase(PlatformScriptExecutor.XSTR[9])) {
                        this.depth++;
                    } else if (command.equalsIgnoreCase(PlatformScriptExecutor.XSTR[11])) {
                        this.depth--;
                    }
                }
                logProgress(i + 1, scriptLength, cmdTime,
                    System.currentTimeMillis(), log);
            }
        } catch (Exception e) {
            PlatformScriptExecutor.logger.logDebug(IdConstants.SCRIPT_COMMANDS_FAILED, exception
                + PlatformScriptExecutor.XSTR[7], e, log);
            throw new PlatformException(exception + PlatformScriptExecutor.XSTR[4]);
        } finally {
            PlatformScriptExecutor.logger.logDebug(exception
                + PlatformScriptExecutor.XSTR[3]
                + (System.currentTimeMillis() - started)
                + PlatformScriptExecutor.XSTR[6], log);
        }
        if (aborting) {
            return this.stopped;
        }
        if (this.stopped) {
            PlatformScriptExecutor.logger.logDebug(exception
                + PlatformScriptExecutor.XSTR[10], log);
            return false;
        }
        return true;
    }

    /**
     * Run a single command through the script method registered for its name.
     *
     * @param command The command to run.
     * @param params the parameters sent for the command being invoked.
     * @param log Where to send log printouts.
     * @return true if it was possible to run the call.
     */
    public boolean runCommand(final String command, final String params,
                              final TagProvider log) {
        String exception = PlatformScriptExecutor.logPrefix + PlatformScriptExecutor.XSTR[17];
        PlatformScriptMethod method;
        method = getCommand(command);
        if (PlatformScriptMethod.abortRequested) {
            return false;
        }
        if (method != null) {
            try {
                return method.invoke(params, log);
            } catch (PlatformException pe) {
                PlatformScriptExecutor.logger.logDebug(IdConstants.SCRIPT_COMMAND_FAILED, exception
                    + PlatformScriptExecutor.XSTR[14], pe, log);
            }
        } else {
            PlatformScriptExecutor.logger.logDebug(IdConstants.SCRIPT_COMMAND_NOT_FOUND, exception
                + PlatformScriptExecutor.XSTR[16] + command
                + PlatformScriptExecutor.XSTR[15], log);
        }
        return false;
    }

    /**
     * Try to retrieve a commandclass for requested name.
     *
     * @param commandName name of the requested command.
     * @return the found command, or null if it wasn't found.
     */
    public PlatformScriptMethod getCommand(final String commandName) {
        return (PlatformScriptMethod) this.commands.get(commandName.toLowerCase());
    }

    /**
     * Try to retrieve a providerclass for requested name.
     *
     * @param providerName name of the requested provider.
     * @return the found provider, or null if it wasn't found.
     */
    public AbstractIoMethod getProvider(final String providerName) {
        return (AbstractIoMethod)
            this.providers.get(providerName.toLowerCase());
    }

    /**
     * Retrieve a stored vector list.
     *
     * @param name name/id of the vector to retrieve.
     * @return the vector requested for.
     */
    public Vector getArgumentList(final String name) {
        return this.argumentLists.get(name.toLowerCase());
    }

    /**
     * Send the progress of the run to the logger.
     *
     * @param cur index of the currently processing command.
     * @param max total amount of commands to process.
     * @param start start time for calculation.
     * @param end stop time for calculation.
     * @param log logger to send the result to.
     */
    private void logProgress(final int cur, final int max, final long start,
                             final long end, final TagProvider log) {
        PlatformScriptExecutor.logger.logDebug(PlatformScriptExecutor.XSTR[18]
            + cur + "" + max, log);

    }

    /**
     * Retrieve the environment of the script.
     *
     * @return the script environment.
     */
    public ScriptContext getScriptEnvironment() {
        return this.scriptEnvironment;
    }

    static {
        scriptName = PlatformScriptExecutor.decodeChars(PlatformScriptExecutor.prepareChars(""));
        String[] encoded = { "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""
        };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; ++n) {
            decoded[n] = PlatformScriptExecutor.decodeChars(PlatformScriptExecutor.prepareChars(encoded[n]));
        }
        XSTR = decoded;
        logger = Log.getDefaultLogger();
        logPrefix = PlatformScriptExecutor.decodeChars(PlatformScriptExecutor.prepareChars(""));
    }

    /**
     * Turn an encoded text into characters; a single character gets an extra
     * mask.
     */
    private static char[] prepareChars(final String value) {
        char[] chars = value.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x61;
        return chars;
    }

    /**
     * Unmask the characters with a repeating five-value key.
     */
    private static String decodeChars(final char[] chars) {
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 75;
                    break;
                default:
                    key = 97;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }
}
