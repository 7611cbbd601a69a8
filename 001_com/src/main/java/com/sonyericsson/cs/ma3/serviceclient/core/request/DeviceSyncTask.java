/*
 * Runs one sync step of a request state machine and picks the next state from the outcome. It
 * bails out early while the shared ConnectionState reports an active status. Otherwise it marks
 * the device connection busy and loads the device kind's settings into the session hashtable. It
 * then repeatedly lists the matching scripts and deletes them until none remain, and maps the
 * session's result code to a next state. Settings must be loaded before any listing, because that
 * hashtable is the filter passed to ScriptDatabase.loadScripts.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.request;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.client.exception.ClientException;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.IdentifierRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.ScriptDatabase;
import com.sonyericsson.cs.ma3.serviceclient.core.config.SettingsFile;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.AbstractDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.install.ConnectionState;
import com.sonyericsson.cs.ma3.serviceclient.core.cache2.DeviceContext;
import com.sonyericsson.cs.ma3.serviceclient.data.ScriptDescriptor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Sync task that loads the device settings, fetches the matching script entries and cleans them up one by one.
 */
public class DeviceSyncTask extends ServiceTask {
    // ///////////////////////////////////////////////////////////////
    // CONSTANTS

    private static final String[] STRINGS;

    // ///////////////////////////////////////////////////////////////
    // ATTRIBUTES

    private static Logger2 logger;

    static {
        // The table holds 23 entries and the code reads indexes up to 22, so it must keep at least
        // this length.
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "" };
        STRINGS = new String[encoded.length];
        // Each entry is decoded once at class load, and STRINGS keeps the same index for each
        // entry.
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
        logger = Log.getDefaultLogger();
    }

    // ///////////////////////////////////////////////////////////////
    // CONSTRUCTORS
    public DeviceSyncTask(RequestProcessor aProcessor) {
        super(aProcessor);
    }

    // ///////////////////////////////////////////////////////////////
    // PUBLIC METHODS
    @Override
    public void execute() throws SQLException, ClientException, IdentifierRequest {

        // An active shared connection status skips all work and routes to state 8, the same state
        // used for unrecognised result codes.
        if (ConnectionState.getInstance().getStatus().isActive()) {
            context.setNextState(8);
            return;
        }

        AbstractDevice device = context.getDevice();
        DeviceConnection2 deviceConnection = context.getSession().getConnection(device);

        int errorCode = -9;

        // CheckPoint
        DeviceContext session = context.getSession();
        // The session carries -9 until syncEntries stores its own result; if the sync throws, the
        // exception leaves execute and -9 stays in place.
        session.setStatus(errorCode);

        if (deviceConnection != null) {
            // The connection is set to (0, 3) for the duration of the sync and reset to (0, 0)
            // afterwards; an exception from syncEntries skips the reset.
            deviceConnection.setState(device, 0, 3);
        }

        syncEntries();

        // Reset the connection state
        if (deviceConnection != null) {
            deviceConnection.setState(device, 0, 0);
        }

        // CheckPoint
        errorCode = session.getResult();

        // This is checked again because the shared status may have changed while the sync ran.
        if (ConnectionState.getInstance().getStatus().isActive()) {
            context.setNextState(8);
            return;
        }

        // Result 0 goes to state 14 for device kind 9 and to state 5 otherwise; 1 goes to 6, -7
        // goes to 7, and any other code, including the preset -9, goes to 8.
        if (errorCode == 0) {
            if (device.getKind() == 9) {

                logger.logDebug(STRINGS[22]);

                context.setNextState(14);
                return;
            }

            context.setNextState(5);
            return;
        }

        if (errorCode == 1) {
            context.setNextState(6);
            return;
        }

        if (errorCode == -7) {
            context.setNextState(7);
            return;
        }

        context.setNextState(8);
    }

    // ///////////////////////////////////////////////////////////////
    // PRIVATE METHODS

    /**
     * Reverses the XOR masking of an embedded string.
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask cycles by position through 34, 54, 45, 96, 100; for example, the character
            // at index 7 uses 7 % 5 = 2 and is XORed with 45. Because XOR is its own inverse, the
            // same masks both mask and unmask.
            switch (i % 5) {
                case 0:
                    mask = 34;
                    break;
                case 1:
                    mask = 54;
                    break;
                case 2:
                    mask = 45;
                    break;
                case 3:
                    mask = 96;
                    break;
                default:
                    mask = 100;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // intern returns the canonical pooled instance of the resulting string.
        return new String(chars).intern();
    }

    /**
     * Get the list of script entries for the session and clean them up while the device allows it. The result code
     * is stored in the session; -7 if nothing was processed.
     */
    private void syncEntries() throws SQLException, ClientException, IdentifierRequest {

        logger.logDebug(STRINGS[4]);

        AbstractDevice device = context.getDevice();
        DeviceContext session = context.getSession();

        // This clears and refills the session settings that the listing below uses as its filter.
        loadDeviceSettings();

        // This is set only inside the cleanup loop, so it stays false when the first listing is
        // empty or the device is inactive from the start.
        boolean leftover = false;
        long startTime = System.currentTimeMillis();
        ArrayList schunk = ScriptDatabase.loadScripts(session.getSettings(), null, true);
        logger.logDebug(STRINGS[6] + schunk.size() + STRINGS[0] + (System.currentTimeMillis() - startTime) + STRINGS[3]);

        int retValue = 0;
        // The loop stops on an empty listing, a non-zero cleanup result or an inactive device.
        while (!schunk.isEmpty() && retValue == 0 && device.isActive()) {

            logger.logDebug(STRINGS[1] + schunk.size() + STRINGS[5]);

            // clean up the listed items until one of them fails
            int i = 0;
            // The do-while body runs at least once, which is safe because the outer condition
            // ensures the listing is non-empty. With three entries that all return 0, i reaches 3
            // and the loop exits.
            do {
                leftover = true;
                ScriptDescriptor scriptRequestItem = (ScriptDescriptor) schunk.get(i++);
                retValue = cleanUp(scriptRequestItem.getSlot());
            } while (i < schunk.size() && retValue == 0);

            // refresh the synced data again since we have modified them in
            // the cleaning up function
            if (device.isActive()) {
                startTime = System.currentTimeMillis();
                schunk = ScriptDatabase.loadScripts(session.getSettings(), null, true);
                logger.logDebug(STRINGS[6] + schunk.size() + STRINGS[2] + (System.currentTimeMillis() - startTime)
                        + STRINGS[3]);
            }
        }

        // Nothing processed yields -7; otherwise the last cleanup result is stored.
        if (leftover == false) {
            session.setStatus(-7);
            return;
        }

        session.setStatus(retValue);
    }

    /**
     * Cleans up one script entry: the stored script is deleted, so the next listing no longer holds it.
     *
     * @param id the local id of the script
     * @return 0, the entry is cleaned up (a failure throws)
     */
    private int cleanUp(int id) throws SQLException {
        // An SQLException from the delete propagates through syncEntries and out of execute.
        ScriptDatabase.deleteScript(id);
        return 0;
    }

    /**
     * Load the settings of the device to know what type of content to sync.<br>
     * This will clear the hashtable contained in the request session.
     */
    private void loadDeviceSettings() {
        Hashtable settings = context.getSession().getSettings();
        // Clearing first ensures that no setting from an earlier device kind survives into this
        // listing.
        settings.clear();

        String values = "";
        int category = context.getDevice().getKind();
        switch (category) {
            case 1:
                values = SettingsFile.getProperty(STRINGS[10]);
                break;
            case 2:
                values = SettingsFile.getProperty(STRINGS[18]);
                break;
            case 9:
                values = SettingsFile.getProperty(STRINGS[19]);
                break;
            case 3:
                values = SettingsFile.getProperty(STRINGS[9]);
                break;
            case 4:
                values = SettingsFile.getProperty(STRINGS[11]);
                // Kinds 4, 5 and 6 fall back to a fixed table entry when the property is null or
                // empty; the other kinds keep whatever getProperty returned.
                if (values == null || values.length() == 0) {
                    values = STRINGS[13];
                }
                break;
            case 5:
                values = SettingsFile.getProperty(STRINGS[16]);
                if (values == null || values.length() == 0) {
                    values = STRINGS[15];
                }
                break;
            case 6:
                values = SettingsFile.getProperty(STRINGS[17]);
                if (values == null || values.length() == 0) {
                    values = STRINGS[7];
                }
                break;
            case 7:
                values = SettingsFile.getProperty(STRINGS[14]);
                break;
            case 10:
                values = SettingsFile.getProperty(STRINGS[20]);
                break;
            case 11:
                values = SettingsFile.getProperty(STRINGS[8]);
                break;
            default:
                // An unknown kind is only logged, with the kind number appended, and values keeps
                // its initial assignment.
                logger.logDebug(IdConstants.EI, STRINGS[21] + category);
                break;
        }

        StringTokenizer st = new StringTokenizer(values, "");
        while (st.hasMoreTokens()) {
            String rawSetting = st.nextToken();
            // Each setting token must yield both a key and a value token; otherwise nextToken
            // throws NoSuchElementException.
            StringTokenizer stSub = new StringTokenizer(rawSetting, "");
            String key = stSub.nextToken();
            String value = stSub.nextToken();

            logger.logDebug(STRINGS[12] + key + "" + value);

            // Hashtable.put replaces an earlier value, so when a key repeats, the last occurrence
            // wins.
            settings.put(key, value);
        }
    }
}
