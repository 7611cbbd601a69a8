/*
 * Dispatches one script row to a Bluetooth accessory session. doExecute checks the device, reads
 * the action from the row parameters and compares it with entries of a string table to choose a
 * helper that sends text, runs a query, runs an update, lists names or disconnects. The helpers
 * share the params and connection fields that doExecute sets first, and they report failure by
 * returning false, after which doExecute adds an error event with an id specific to that action.
 * Query and list results go into a script variable named by the row's property name. All log,
 * event and dialog texts come from the table built once in the static initializer.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.btacc;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.client.exception.ClientException;
import com.sonyericsson.cs.ma3.client.script.ScriptParameters;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.SessionDeviceConnection;
import com.sonyericsson.cs.ma3.serviceclient.core.config.events.ScriptEvents;
import com.sonyericsson.cs.ma3.serviceclient.core.io.ZipExtractor;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.ScriptMethodBase;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;

import java.util.ArrayList;

/**
 * Script method that works on a Bluetooth accessory through a session device connection:
 * it sends text, runs queries and updates, lists names or resets the connection,
 * depending on the action given in the script row parameters.
 */
public class BluetoothAccessoryMethod extends ScriptMethodBase {

    /**
     * Shared by all instances and assigned at the end of the static initializer, after the table,
     * so it is not available while the table is built.
     */
    private static Logger2 logger;
    /**
     * Set by doExecute from its device argument before any helper runs, and used by every helper
     * to reach the accessory.
     */
    private SessionDeviceConnection connection;
    /**
     * Rebuilt from the script row on each doExecute call. The helpers read text, query, filter,
     * update and property name from it, so they depend on doExecute having assigned it first.
     */
    private ScriptParameters params;
    /**
     * Table of 31 strings used for logs, events, dialogs and a command, read at fixed indexes
     * throughout the class and filled once by the static initializer.
     */
    private static final String[] messages;

    static {
        // One slot per decoding step: slot 0 comes from the default step, then slots 1 to 30 come
        // from steps 0 to 29.
        String[] table = new String[31];
        String encoded = "";
        // slot is the index the next decoded string goes to, and step picks which case runs after
        // it is stored. Starting step at -1 sends the first string to the default case, which
        // writes slot 0.
        int slot = 0;
        int step = -1;
        // The labelled block lets the last step, 29, leave both nested loops at once with break
        // decoding.
        decoding: {
            String[] target = table;
            for (;;) {
                // Each pass of the outer loop decodes the current encoded text in place on a fresh
                // char array, so encoded itself is never changed.
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                boolean shortText = length <= 1;
                int pos = 0;
                // decoded starts at 1 so the inner loop first checks whether characters remain. It
                // flips to 0 to decode one character and back to 1 afterwards, alternating until
                // pos reaches length.
                int decoded = 1;
                for (;;) {
                    // Decodes one character by XORing it with one of five keys chosen by its
                    // position modulo 5. Positions 0, 5 and 10 share a key, positions 1, 6 and 11
                    // share another, and so on.
                    if (decoded == 0) {
                        char[] buffer = chars;
                        int charIndex = pos;
                        for (;;) {
                            switch (pos % 5) {
                            case 3: {
                                int ch = buffer[charIndex];
                                int key = 120;
                                buffer[charIndex] = (char) (ch ^ key);
                                pos = pos + 1;
                                // With a non-empty array this break leaves the switch and the code
                                // below marks the character done; the continue branch runs only
                                // when length is zero.
                                if (length != 0) {
                                    break;
                                }
                                buffer = chars;
                                charIndex = length;
                                continue;
                            }
                            case 2: {
                                int ch = buffer[charIndex];
                                int key = 89;
                                buffer[charIndex] = (char) (ch ^ key);
                                pos = pos + 1;
                                if (length != 0) {
                                    break;
                                }
                                buffer = chars;
                                charIndex = length;
                                continue;
                            }
                            case 1: {
                                int ch = buffer[charIndex];
                                int key = 76;
                                buffer[charIndex] = (char) (ch ^ key);
                                pos = pos + 1;
                                if (length != 0) {
                                    break;
                                }
                                buffer = chars;
                                charIndex = length;
                                continue;
                            }
                            case 0: {
                                int ch = buffer[charIndex];
                                int key = 72;
                                buffer[charIndex] = (char) (ch ^ key);
                                pos = pos + 1;
                                if (length != 0) {
                                    break;
                                }
                                buffer = chars;
                                charIndex = length;
                                continue;
                            }
                            default: {
                                int ch = buffer[charIndex];
                                int key = 28;
                                buffer[charIndex] = (char) (ch ^ key);
                                pos = pos + 1;
                                if (length != 0) {
                                    break;
                                }
                                buffer = chars;
                                charIndex = length;
                                continue;
                            }
                            }
                            // Returns to the check below so the next position is tested against
                            // length.
                            decoded = 1;
                            break;
                        }
                    } else if (length > pos) {
                        // Characters remain, so the next pass decodes the one at pos.
                        decoded = 0;
                    } else {
                        // Every character has been decoded, so the text is interned and stored at
                        // the current slot, and the step switch sets up the next slot and source
                        // text.
                        String text = new String(chars);
                        String interned = text.intern();
                        switch (step) {
                        // The final step fills slot 30 and leaves the whole initializer loop. Each
                        // earlier step stores its string, advances step and slot by one, and falls
                        // back to the outer loop to decode the next text.
                        case 29: {
                            target[slot] = interned;
                            break decoding;
                        }
                        case 28: {
                            target[slot] = interned;
                            // Each step resets target to the same table, so all 31 strings land in
                            // one array.
                            target = table;
                            step = 29;
                            slot = 30;
                            encoded = "";
                            break;
                        }
                        case 27: {
                            target[slot] = interned;
                            target = table;
                            step = 28;
                            slot = 29;
                            encoded = "";
                            break;
                        }
                        case 26: {
                            target[slot] = interned;
                            target = table;
                            step = 27;
                            slot = 28;
                            encoded = "";
                            break;
                        }
                        case 25: {
                            target[slot] = interned;
                            target = table;
                            step = 26;
                            slot = 27;
                            encoded = "";
                            break;
                        }
                        case 24: {
                            target[slot] = interned;
                            target = table;
                            step = 25;
                            slot = 26;
                            encoded = "";
                            break;
                        }
                        case 23: {
                            target[slot] = interned;
                            target = table;
                            step = 24;
                            slot = 25;
                            encoded = "";
                            break;
                        }
                        case 22: {
                            target[slot] = interned;
                            target = table;
                            step = 23;
                            slot = 24;
                            encoded = "";
                            break;
                        }
                        case 21: {
                            target[slot] = interned;
                            target = table;
                            step = 22;
                            slot = 23;
                            encoded = "";
                            break;
                        }
                        case 20: {
                            target[slot] = interned;
                            target = table;
                            step = 21;
                            slot = 22;
                            encoded = "";
                            break;
                        }
                        case 19: {
                            target[slot] = interned;
                            target = table;
                            step = 20;
                            slot = 21;
                            encoded = "";
                            break;
                        }
                        case 18: {
                            target[slot] = interned;
                            target = table;
                            step = 19;
                            slot = 20;
                            encoded = "";
                            break;
                        }
                        case 17: {
                            target[slot] = interned;
                            target = table;
                            step = 18;
                            slot = 19;
                            encoded = "";
                            break;
                        }
                        case 16: {
                            target[slot] = interned;
                            target = table;
                            step = 17;
                            slot = 18;
                            encoded = "";
                            break;
                        }
                        case 15: {
                            target[slot] = interned;
                            target = table;
                            step = 16;
                            slot = 17;
                            encoded = "";
                            break;
                        }
                        case 14: {
                            target[slot] = interned;
                            target = table;
                            step = 15;
                            slot = 16;
                            encoded = "";
                            break;
                        }
                        case 13: {
                            target[slot] = interned;
                            target = table;
                            step = 14;
                            slot = 15;
                            encoded = "";
                            break;
                        }
                        case 12: {
                            target[slot] = interned;
                            target = table;
                            step = 13;
                            slot = 14;
                            encoded = "";
                            break;
                        }
                        case 11: {
                            target[slot] = interned;
                            target = table;
                            step = 12;
                            slot = 13;
                            encoded = "";
                            break;
                        }
                        case 10: {
                            target[slot] = interned;
                            target = table;
                            step = 11;
                            slot = 12;
                            encoded = "";
                            break;
                        }
                        case 9: {
                            target[slot] = interned;
                            target = table;
                            step = 10;
                            slot = 11;
                            encoded = "";
                            break;
                        }
                        case 8: {
                            target[slot] = interned;
                            target = table;
                            step = 9;
                            slot = 10;
                            encoded = "";
                            break;
                        }
                        case 7: {
                            target[slot] = interned;
                            target = table;
                            step = 8;
                            slot = 9;
                            encoded = "";
                            break;
                        }
                        case 6: {
                            target[slot] = interned;
                            target = table;
                            step = 7;
                            slot = 8;
                            encoded = "";
                            break;
                        }
                        case 5: {
                            target[slot] = interned;
                            target = table;
                            step = 6;
                            slot = 7;
                            encoded = "";
                            break;
                        }
                        case 4: {
                            target[slot] = interned;
                            target = table;
                            step = 5;
                            slot = 6;
                            encoded = "";
                            break;
                        }
                        case 3: {
                            target[slot] = interned;
                            target = table;
                            step = 4;
                            slot = 5;
                            encoded = "";
                            break;
                        }
                        case 2: {
                            target[slot] = interned;
                            target = table;
                            step = 3;
                            slot = 4;
                            encoded = "";
                            break;
                        }
                        case 1: {
                            target[slot] = interned;
                            target = table;
                            step = 2;
                            slot = 3;
                            encoded = "";
                            break;
                        }
                        case 0: {
                            target[slot] = interned;
                            target = table;
                            step = 1;
                            slot = 2;
                            encoded = "";
                            break;
                        }
                        // Reached only for the first string, while step is still -1. It writes
                        // slot 0 and starts the numbered steps at 0.
                        default: {
                            target[slot] = interned;
                            target = table;
                            step = 0;
                            slot = 1;
                            encoded = "";
                        }
                        }
                        // Leaves the inner loop so the outer loop reloads chars from the newly
                        // assigned encoded text.
                        break;
                    }
                }
            }
        }
        // Published only after all 31 slots are filled, so methods reading messages see the full
        // table.
        messages = table;
        logger = Log.getDefaultLogger();
    }

    /**
     * Runs one script row: it records a start event, checks the connection type and the action,
     * then calls at most one helper chosen by the action. It returns true after a success event
     * when the helper succeeds or when the action matches none of the five known values. It
     * returns false after an error event for a wrong device type, a missing action or a failed
     * helper. A ClientException thrown by sendToDevice passes straight out, and no error event is
     * added here.
     */
    @Override
    public boolean doExecute(ScriptContext context, DataScriptRow script, DeviceConnection2 device) throws ClientException {
        // Read once so that every branch of this call sees the same value of the shared flag.
        boolean bypass = BluetoothFileSender.bypass;
        // Replaces the params field for this row; the helpers read their arguments from it, so it
        // must be set before any of them runs.
        params = new ScriptParameters(script.aScriptRowParameters);
        ScriptEvents.addStartEvent(logger, this, params, context);
        // The helpers call sendText, queryRows, executeUpdate, listNames and disconnect on the
        // SessionDeviceConnection type, so any other device ends with the IO12010 error event
        // below.
        boolean isSession = device instanceof SessionDeviceConnection;
        if (!bypass) {
            if (isSession) {
                // Kept in the field because the helpers use connection rather than the device
                // argument.
                connection = (SessionDeviceConnection) device;
                if (!bypass) {
                    String action = params.getAction();
                    if (!bypass) {
                        // A row without an action cannot be dispatched, so it fails with IO12011
                        // before any comparison, which also keeps the equals calls below from
                        // running on null.
                        if (action == null) {
                            ScriptEvents.addErrorEvent(logger, IdConstants.IO12011, this, messages[7], context);
                            return false;
                        }
                        action = params.getAction();
                    }
                    // The action is compared with fixed table entries in order: entry 10 sends
                    // text, 3 queries, 4 updates, 9 lists names and 12 resets. The first match
                    // decides, and the remaining entries are not tested.
                    boolean result = action.equals(messages[10]);
                    if (!bypass) {
                        if (result) {
                            // context is cast to TagProvider because sendToDevice uses it only for
                            // logging and the launch dialog. A ClientException from it is not
                            // caught here.
                            result = sendToDevice((TagProvider) context);
                            if (!bypass) {
                                if (!result) {
                                    ScriptEvents.addErrorEvent(logger, IdConstants.SEND_TEXT_FAILED, this, messages[6], context);
                                    return false;
                                }
                                ScriptEvents.addSuccessEvent(logger, this, context);
                                return true;
                            }
                            return result;
                        }
                        // Reaching this line means the action was not the send-text value, so the
                        // next candidate is tested.
                        result = params.getAction().equals(messages[3]);
                    }
                    if (!bypass) {
                        if (result) {
                            result = queryDevice(context);
                            if (!bypass) {
                                if (!result) {
                                    ScriptEvents.addErrorEvent(logger, IdConstants.QUERY_FAILED, this, messages[8], context);
                                    return false;
                                }
                                ScriptEvents.addSuccessEvent(logger, this, context);
                                return true;
                            }
                            return result;
                        }
                        result = params.getAction().equals(messages[4]);
                    }
                    if (!bypass) {
                        if (result) {
                            result = writeData(context);
                            if (!bypass) {
                                if (!result) {
                                    ScriptEvents.addErrorEvent(logger, IdConstants.UPDATE_FAILED, this, messages[2], context);
                                    return false;
                                }
                                ScriptEvents.addSuccessEvent(logger, this, context);
                                return true;
                            }
                            return result;
                        }
                        result = params.getAction().equals(messages[9]);
                    }
                    if (!bypass) {
                        if (result) {
                            result = readList(context);
                            if (!bypass) {
                                if (!result) {
                                    ScriptEvents.addErrorEvent(logger, IdConstants.LIST_NAMES_FAILED, this, messages[1], context);
                                    return false;
                                }
                                ScriptEvents.addSuccessEvent(logger, this, context);
                                return true;
                            }
                            return result;
                        }
                        result = params.getAction().equals(messages[12]);
                    }
                    if (bypass) {
                        return result;
                    }
                    // An action that matches none of the five values skips this block and still
                    // reaches the success event, so it succeeds without any call on the device.
                    if (result) {
                        result = resetDevice(context);
                        if (bypass) {
                            return result;
                        }
                        if (!result) {
                            ScriptEvents.addErrorEvent(logger, IdConstants.RESET_FAILED, this, messages[11], context);
                            return false;
                        }
                    }
                    ScriptEvents.addSuccessEvent(logger, this, context);
                    result = true;
                    return result;
                }
                Log.toggle = !Log.toggle;
            }
            // Reached when the device is not a session connection.
            ScriptEvents.addErrorEvent(logger, IdConstants.IO12010, this, messages[5], context);
            isSession = false;
        }
        return isSession;
    }

    /**
     * Sends text to a connected device.
     *
     * @throws ClientException if a ClientException occurs.
     */
    private boolean sendToDevice(TagProvider context) throws ClientException {
        // The text comes straight from the row parameters. A missing text is logged and reported
        // as false, which doExecute turns into a SEND_TEXT_FAILED event.
        String text = params.getText();
        if (!BluetoothFileSender.bypass) {
            if (text == null) {
                logger.logDebug(messages[14], context);
                return false;
            }
            try {
                connection.sendText(text);
            } catch (ClientException e) {
                // A ClientException first lets the user choose, through launchProcess, to start a
                // process, and is then rethrown so the script runner gets the original exception
                // rather than a false result.
                logger.logDebug(messages[13] + e.getMessage(), context);
                launchProcess(context);
                throw e;
            } catch (Exception e) {
                // Any other failure is logged with its message and reported as false, leaving the
                // error event to doExecute.
                logger.logDebug(messages[13] + e.getMessage(), context);
                return false;
            }
        }
        return true;
    }

    /**
     * Runs the query and stores the resulting name/value pairs in the script variable.
     *
     * @param context the current script context.
     * @return true if query is successful.
     */
    private boolean queryDevice(ScriptContext context) {
        boolean bypass = BluetoothFileSender.bypass;
        try {
            String queryBase = params.getQuery();
            // readStringInto, inherited from the base class, writes into this buffer the text that
            // is sent as the query. The query parameter itself is passed in unchanged.
            StringBuffer query = new StringBuffer();
            readStringInto(context, queryBase, query);
            // buildPairs reads each returned row as a pair, with column 0 as name and column 1 as
            // value. A row with fewer than two entries throws there and ends in the catch below.
            String[][] bleList = connection.queryRows(query.toString());
            if (bypass) {
                return false;
            }
            // A null result is reported as a query failure rather than stored as an empty
            // variable.
            if (bleList == null) {
                logger.logDebug(messages[25], context);
                return false;
            }
            // The column filter goes through the same readStringInto step, and buildPairs uses the
            // resulting text to choose which rows to keep.
            String parameter = params.getColumnFilter();
            StringBuffer p = new StringBuffer();
            readStringInto(context, parameter, p);
            // setVariable returns whether the value was stored under the property name. A false
            // result fails the query even though the device answered.
            boolean stored = context.setVariable(params.getPropertyName(), buildPairs(bleList, p.toString(), context));
            if (bypass) {
                return stored;
            }
            if (!stored) {
                logger.logDebug(messages[24], context);
                return false;
            }
            return true;
        } catch (Exception e) {
            // Any exception, including one from the connection or from buildPairs, is logged and
            // becomes a false result instead of leaving the method.
            logger.logDebug(messages[26] + e.getMessage(), context);
            return false;
        }
    }

    /**
     * Sends the update text from the row parameters to the device through executeUpdate, after
     * passing it through readStringInto like the query text. It returns true once that call
     * returns. It returns false when the update parameter is missing or any exception is thrown,
     * and doExecute then records UPDATE_FAILED.
     */
    private boolean writeData(ScriptContext context) {
        try {
            String updateParam = params.getUpdate();
            if (BluetoothFileSender.bypass) {
                return false;
            }
            // Checked before readStringInto, so a missing parameter is logged with its own message
            // rather than reaching the catch.
            if (updateParam == null) {
                logger.logDebug(messages[16], context);
                return false;
            }
            StringBuffer update = new StringBuffer();
            readStringInto(context, updateParam, update);
            connection.executeUpdate(update.toString());
            return true;
        } catch (Exception e) {
            logger.logDebug(messages[15] + e.getMessage(), context);
            return false;
        }
    }

    /**
     * Reads the accessory's name list and stores it in the script variable named by the property
     * name. A null list fails without a log entry. An empty list makes list[0] throw, and the
     * catch turns that into false.
     */
    private boolean readList(ScriptContext context) {
        boolean bypass = BluetoothFileSender.bypass;
        try {
            String[] list = connection.listNames();
            if (list == null) {
                return false;
            }
            // Store the whole list; fall back to its first entry if that is not accepted.
            boolean stored = context.setVariable(params.getPropertyName(), list);
            if (!bypass) {
                if (stored) {
                    return true;
                }
                // The cast to Object selects the single-value overload, so only the first name is
                // stored.
                stored = context.setVariable(params.getPropertyName(), (Object) list[0]);
            }
            if (!bypass) {
                if (!stored) {
                    return false;
                }
                stored = true;
            }
            return stored;
        } catch (Exception e) {
            // Reached by index errors and by exceptions from the connection or from setVariable;
            // each is logged with its message and reported as false, so doExecute records
            // LIST_NAMES_FAILED.
            logger.logDebug(messages[17] + e.getMessage(), context);
            return false;
        }
    }

    /**
     * Disconnects the session; nothing here reconnects. Any exception is logged and returned as
     * false, so doExecute records RESET_FAILED.
     */
    private boolean resetDevice(ScriptContext context) {
        try {
            connection.disconnect();
            return true;
        } catch (Exception e) {
            logger.logDebug(messages[30] + e.getMessage(), context);
            return false;
        }
    }

    /**
     * Turns query rows into joined name/value strings. With a null or empty filter every row is
     * joined in query order. Otherwise the filter text is cleaned and split into single
     * characters, and only rows whose first column equals one of those entries are kept. Returns
     * null only when the rows are null.
     */
    private String[] buildPairs(String[][] bleList, String ignoreColumnNames, TagProvider context) {
        boolean bypass = BluetoothFileSender.bypass;
        if (bleList == null) {
            return null;
        }
        // names is a working copy that the pattern removal below replaces, while ignoreColumnNames
        // keeps the raw text for the log line.
        String names = ignoreColumnNames;
        filtered: {
            if (!bypass) {
                // Breaking out of the filtered block jumps to the unfiltered copy at the end of
                // the method.
                if (names == null) {
                    break filtered;
                }
                names = ignoreColumnNames;
            }
            if (!bypass) {
                if (names.length() == 0) {
                    break filtered;
                }
                // replaceAll treats table entry 28 as a regular expression, and every match is
                // removed before splitting.
                names = ignoreColumnNames.replaceAll(messages[28], "");
            }
            // Splitting on an empty pattern yields one string per character, so "a b" gives "a", "
            // " and "b", which become "a", "" and "b" after the trim below. Text that the removal
            // left empty still yields one element, an empty string.
            String[] parts = names.split("");
            int length = parts.length;
            if (!bypass) {
                if (length != 0) {
                    // haystack holds the trimmed filter entries. ArrayList.contains compares with
                    // equals, so each row check scans the whole list.
                    ArrayList<String> haystack = new ArrayList<>();
                    int i = 0;
                    ArrayList<String> collected;
                    while (true) {
                        if (i < parts.length) {
                            collected = haystack;
                            if (bypass) {
                                break;
                            }
                            collected.add(parts[i].trim());
                            i++;
                            if (!bypass) {
                                continue;
                            }
                        }
                        // Once the filter list is complete, collected switches to a new empty list
                        // that receives the kept pairs, so filter entries never mix into the
                        // result.
                        collected = new ArrayList<>();
                        break;
                    }
                    ArrayList<String> pairs = collected;
                    // Logs the raw filter text at error level each time a filter is applied.
                    logger.logError(messages[27] + ignoreColumnNames, context);
                    int row = 0;
                    int count;
                    while (true) {
                        if (row < bleList.length) {
                            // Only column 0 is compared with the filter. For example, with filter
                            // "x" a row {"x", "5"} is kept and a row {"xy", "5"} is not.
                            count = haystack.contains(bleList[row][0]) ? 1 : 0;
                            if (bypass) {
                                break;
                            }
                            if (!bypass && count != 0) {
                                logger.logDebug(messages[29] + bleList[row][0] + messages[0] + bleList[row][1], context);
                                pairs.add(joinPair(bleList[row][0], bleList[row][1]));
                            }
                            row++;
                            if (!bypass) {
                                continue;
                            }
                        }
                        // After all rows are checked, count becomes the number of kept pairs,
                        // which sizes the result array exactly.
                        count = pairs.size();
                        break;
                    }
                    String[] result = new String[count];
                    // toArray fills the exactly sized array in the order the rows were kept, which
                    // is the query order.
                    pairs.toArray(result);
                    return result;
                }
                length = bleList.length;
            }
            String[] result = new String[length];
            int i = 0;
            while (i < bleList.length) {
                if (bypass) {
                    return result;
                }
                result[i] = joinPair(bleList[i][0], bleList[i][1]);
                i++;
                if (bypass) {
                    break;
                }
            }
            return result;
        }
        // Unfiltered case: one joined string per row, in query order.
        String[] result = new String[bleList.length];
        int i = 0;
        while (i < bleList.length) {
            if (bypass) {
                return result;
            }
            result[i] = joinPair(bleList[i][0], bleList[i][1]);
            i++;
            if (bypass) {
                break;
            }
        }
        return result;
    }

    /**
     * Joins name and value with the separator at table entry 0, the same separator buildPairs uses
     * when it logs kept rows.
     */
    private String joinPair(String key, String value) {
        return key + messages[0] + value;
    }

    /**
     * Shows a question dialog whose title and text come from table entries 19 and 23. Only an
     * answer of 1 runs a command built from entry 21 followed by a path that ZipExtractor resolves
     * from entry 18, and any other answer is logged as an error. A failure while resolving or
     * starting is logged under CONSOLE_LAUNCH_FAILED and not rethrown, so sendToDevice still
     * rethrows its own exception afterwards.
     */
    private void launchProcess(TagProvider context) {
        FormattedMessage title = FormattedMessage.verboseOnly(messages[19]);
        FormattedMessage question = FormattedMessage.verboseOnly(messages[23]);
        int answer = ServiceClientManager.getSession().getDialogManager().showQuestion(title, question);
        if (!BluetoothFileSender.bypass) {
            if (answer == 1) {
                try {
                    String path = ZipExtractor.getInstance().resolvePath(messages[18]);
                    // exec with a single string splits it on whitespace into program and
                    // arguments, then starts the process without waiting for it to finish.
                    Runtime.getRuntime().exec(messages[21] + path);
                } catch (Exception e) {
                    logger.log(IdConstants.CONSOLE_LAUNCH_FAILED, messages[20], context);
                }
                return;
            }
            logger.logError(messages[22], context);
        }
    }
}
