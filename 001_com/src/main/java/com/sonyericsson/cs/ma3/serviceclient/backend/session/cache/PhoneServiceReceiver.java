/*
 * Turns each incoming OMSI command into a task that runs on its own, so the callback returns
 * without waiting for the work. Every command except login logs the user and session IDs, then
 * looks up the session entry in the shared SessionCache singleton by session ID. It then builds
 * the matching task from that entry's sender plus the command's own arguments, and starts it.
 * Login has no cached session to use, so it takes its sender from the session parameters passed
 * in. Log prefixes come from a static table that is filled once at class load.
 */
package com.sonyericsson.cs.ma3.serviceclient.backend.session.cache;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.serviceclient.operations.tasks.BackupTask;
import com.sonyericsson.cs.ma3.serviceclient.operations.tasks.ConnectionsTask;
import com.sonyericsson.cs.ma3.serviceclient.operations.tasks.GetSettingsTask;
import com.sonyericsson.cs.ma3.serviceclient.operations.tasks.LoginTask;
import com.sonyericsson.cs.ma3.serviceclient.operations.tasks.LogoutTask2;
import com.sonyericsson.cs.ma3.serviceclient.operations.tasks.PhoneInfoTask;
import com.sonyericsson.cs.ma3.serviceclient.operations.tasks.PhoneModelsTask;
import com.sonyericsson.cs.ma3.serviceclient.operations.tasks.PhoneRegistrationTask;
import com.sonyericsson.cs.ma3.serviceclient.operations.tasks.RecoveryUpdateTask;
import com.sonyericsson.cs.ma3.serviceclient.operations.tasks.RestoreTask;
import com.sonyericsson.cs.ma3.serviceclient.operations.tasks.SelfTestTask;
import com.sonyericsson.cs.ma3.serviceclient.operations.tasks.SetSettingsTask;
import com.sonyericsson.cs.ma3.serviceclient.backend.session.connection.omsi.tasks.ShutDownModuleTask;
import com.sonyericsson.cs.ma3.serviceclient.operations.tasks.SupportedSettingsTask;
import com.sonyericsson.cs.ma3.serviceclient.operations.tasks.UsageInfoTask;
import com.sonyericsson.cs.ma3.serviceclient.operations.tasks.UserInteractionTask;

import org.omsiforum.implementationframework.AbstractOmsiReceiver;
import org.omsiforum.implementationframework.OmsiSender;
import org.omsiforum.implementationframework.common.BackEndSessionParameters;
import org.omsiforum.implementationframework.common.PhoneIdentifier;

/**
 * Receives OMSI commands and starts a task for each of them.
 */
public class PhoneServiceReceiver extends AbstractOmsiReceiver {

    /**
     * Shared default logger; each command method writes exactly one line to it before doing
     * anything else.
     */
    private static final Logger2 log = Log.getDefaultLogger();

    /**
     * Singleton cache that every command method except login queries by session ID to get the
     * sender for its task; getOmsiSender reads from it too.
     */
    SessionCache sessions = SessionCache.getInstance();

    /**
     * Log prefixes read by index. Index 0 is the separator placed between user ID and session ID
     * in every log line except login's, and each other index belongs to one command method.
     */
    private static final String[] strings;

    static {
        // Encoded texts, in index order
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        // Sized from the encoded table so that strings[i] always holds the result for encoded[i].
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    /**
     * Each char is XORed with one of five keys, picked by its position mod 5, so running the same
     * step again restores the input. An empty input gives an empty char array, and the loop body
     * never runs.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles with period five: index 7 gives 7 % 5 = 2, so key 44; index 10 gives
            // 0, so key 3.
            switch (i % 5) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 121;
                    break;
            }
            // Every key is below 128, so the XOR changes only the low seven bits of each char, and
            // the cast back to char loses nothing.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal texts share one instance from the string pool.
        return new String(chars).intern();
    }

    /**
     * Only the user name is logged, never the password. The task gets the full parameters object
     * along with the credentials and version.
     */
    public void login(String omsiUser, String omsiPassword,
            String omsiVersion, BackEndSessionParameters sessionParameters) {
        log.logError(strings[11] + omsiUser);
        LoginTask task = new LoginTask(sessionParameters.getSender(),
                omsiUser, omsiPassword, omsiVersion, sessionParameters);
        task.start();
    }

    /**
     * Only the user ID reaches the logout task; the session ID is used just for the lookup and the
     * log line.
     */
    public void logout(String sessionID, String userID) {
        log.logError(strings[15] + userID + strings[0] + sessionID);
        SessionEntry session = sessions.getSession(sessionID);
        LogoutTask2 task = new LogoutTask2(session.getSender(), userID);
        task.start();
    }

    public void getAllPhoneModels(String sessionID, String userID) {
        log.logError(strings[7] + userID + strings[0] + sessionID);
        SessionEntry session = sessions.getSession(sessionID);
        // Like the other command methods, the task gets the sender from the cached entry's
        // getSender(), not from its parameters.
        PhoneModelsTask task = new PhoneModelsTask(session.getSender(), userID);
        task.start();
    }

    public void getAllConnections(String sessionID, String userID) {
        log.logError(strings[8] + userID + strings[0] + sessionID);
        SessionEntry session = sessions.getSession(sessionID);
        ConnectionsTask task = new ConnectionsTask(session.getSender(), userID);
        task.start();
    }

    /**
     * The silent flag and transaction ID are passed to the task unchanged.
     */
    public void getPhoneInfo(String sessionID, String userID, String transactionID, boolean silent) {
        log.logError(strings[16] + userID + strings[0] + sessionID);
        SessionEntry session = sessions.getSession(sessionID);
        PhoneInfoTask task = new PhoneInfoTask(session.getSender(), userID, transactionID, silent);
        task.start();
    }

    public void getUsageInfo(String sessionID, String userID, String transactionID,
            PhoneIdentifier phoneId) {
        log.logError(strings[3] + userID + strings[0] + sessionID);
        SessionEntry session = sessions.getSession(sessionID);
        UsageInfoTask task = new UsageInfoTask(session.getSender(), userID, transactionID, phoneId);
        task.start();
    }

    /**
     * This command has no transaction ID; the task gets the phone model and hardware revision
     * instead.
     */
    public void getRecoveryUpdateInformation(String sessionID, String userID, String phoneModel, String hwRevision) {
        log.logError(strings[2] + userID + strings[0] + sessionID);
        SessionEntry session = sessions.getSession(sessionID);
        RecoveryUpdateTask task = new RecoveryUpdateTask(session.getSender(), userID, phoneModel, hwRevision);
        task.start();
    }

    public void phoneSelfTest(String sessionID, String userID, String transactionID) {
        log.logError(strings[10] + userID + strings[0] + sessionID);
        SessionEntry session = sessions.getSession(sessionID);
        SelfTestTask task = new SelfTestTask(session.getSender(), userID, transactionID);
        task.start();
    }

    /**
     * Here backupType is a boolean, and the category array is handed to the task as given.
     */
    public void backupUserData(String sessionID, String userID, String transactionID,
            PhoneIdentifier phoneId, boolean backupType, String[] backupCategories) {
        log.logError(strings[12] + userID + strings[0] + sessionID);
        SessionEntry session = sessions.getSession(sessionID);
        BackupTask task = new BackupTask(session.getSender(), userID, transactionID,
                phoneId, backupType, backupCategories);
        task.start();
    }

    /**
     * Here backupType is an int and is forwarded unchanged along with the backup ID.
     */
    public void restoreUserData(String sessionID, String userID, String transactionID,
            PhoneIdentifier phoneId, String backupId, int backupType) {
        log.logError(strings[5] + userID + strings[0] + sessionID);
        SessionEntry session = sessions.getSession(sessionID);
        RestoreTask task = new RestoreTask(session.getSender(), userID,
                transactionID, phoneId, backupId, backupType);
        task.start();
    }

    /**
     * Every argument except the session ID goes to PhoneRegistrationTask in the same order as it
     * arrives.
     */
    public void updatePhone(String sessionID, String userID, String transactionID, PhoneIdentifier phoneId,
            boolean cancel, String requestID, int updateType, boolean demo, String salesAgent, String swVersionID) {
        log.logError(strings[6] + userID + strings[0] + sessionID);
        SessionEntry session = sessions.getSession(sessionID);
        PhoneRegistrationTask task = new PhoneRegistrationTask(session.getSender(), userID,
                transactionID, phoneId, cancel, requestID, updateType, demo, salesAgent, swVersionID);
        task.start();
    }

    public void getSupportedSettings(String sessionID, String userID, String transactionID,
            PhoneIdentifier phoneId, boolean saveLog) {
        log.logError(strings[14] + userID + strings[0] + sessionID);
        SessionEntry session = sessions.getSession(sessionID);
        SupportedSettingsTask task =
                new SupportedSettingsTask(session.getSender(), userID, transactionID, phoneId, saveLog);
        task.start();
    }

    public void getSettings(String sessionID, String userID, String transactionID,
            PhoneIdentifier phoneId, String[] settings) {
        log.logError(strings[9] + userID + strings[0] + sessionID);
        SessionEntry session = sessions.getSession(sessionID);
        GetSettingsTask task = new GetSettingsTask(session.getSender(), userID, transactionID,
                phoneId, settings);
        task.start();
    }

    /**
     * The raw settings bytes go to the task as they are; nothing is checked here.
     */
    public void setSettings(String sessionID, String userID, String transactionID,
            PhoneIdentifier phoneId, byte[] data) {
        log.logError(strings[13] + userID + strings[0] + sessionID);
        SessionEntry session = sessions.getSession(sessionID);
        SetSettingsTask task = new SetSettingsTask(session.getSender(), userID, transactionID,
                phoneId, data);
        task.start();
    }

    /**
     * The interaction type and result are forwarded, with no transaction ID.
     */
    public void userInteractionResult(String sessionID, String userID,
            int interactionType, String interactionResult
            ) {
        log.logError(strings[4] + userID + strings[0] + sessionID);
        SessionEntry session = sessions.getSession(sessionID);
        UserInteractionTask task = new UserInteractionTask(session.getSender(), userID,
                interactionType, interactionResult);
        task.start();
    }

    /**
     * The module shutdown task gets only the sender and the user ID.
     */
    public void shutDownModule(String sessionID, String userID) {
        log.logError(strings[1] + userID + strings[0] + sessionID);
        SessionEntry session = sessions.getSession(sessionID);
        ShutDownModuleTask task = new ShutDownModuleTask(session.getSender(), userID);
        task.start();
    }

    /**
     * Gets the omsi sender for a specified session.
     * 
     * @param sessionID
     *            The session ID
     * @return the sender
     */
    public OmsiSender getOmsiSender(String sessionID) {
        // Unlike the command methods, which call the entry's getSender(), this reads the sender
        // through the entry's parameters object.
        SessionEntry session = sessions.getSession(sessionID);
        return session.getParameters().getSender();
    }
}
