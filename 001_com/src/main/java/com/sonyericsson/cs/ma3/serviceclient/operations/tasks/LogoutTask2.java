/*
 * Ends a user's service session: the task looks up the session entry, holds it while it decides,
 * and reports the outcome through the sender with a numeric code and a text. When the entry's
 * active count is 1 and the registry holds a single session, it shuts the module down and clears
 * the connection manager instead of sending a normal result. Otherwise it reports code 1101 and
 * removes the sender's session from the registry if the entry's active count is still 1. Both
 * paths that acquire the entry release it before returning.
 */
package com.sonyericsson.cs.ma3.serviceclient.operations.tasks;

import org.omsiforum.implementationframework.OmsiSender;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.serviceclient.connection.ConnectionManagerProvider;
import com.sonyericsson.cs.ma3.serviceclient.backend.session.cache.SessionEntry;

/**
 * Logs out from a service session.
 */
public class LogoutTask2 extends ProgressListener {

    /**
     * Texts by index: 4 prefixes the task name, 3 goes with the missing-session result, 2 and 1
     * prefix log lines, and 0 goes with the normal logout result.
     */
    private static final String[] TEXTS = {
            decode(""), decode(""), decode(""), decode(""), decode("") };

    private String userId;

    private static Logger2 log = Log.getDefaultLogger();

    /**
     * Creates a LogoutTask object.
     *
     * @param omsiForum Omsi implementation
     * @param userId Unique user key
     */
    public LogoutTask2(OmsiSender omsiForum, String userId) {
        super(omsiForum);
        setName(TEXTS[4] + getTaskId());
        this.userId = userId;
        setSilent(false);
    }

    // Decodes a string stored XOR-masked with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask comes from the position modulo 5, so characters 0, 5 and 10 share one mask
            // and the cycle repeats every five characters.
            switch (i % 5) {
            case 0:
                mask = 65;
                break;
            case 1:
                mask = 61;
                break;
            case 2:
                mask = 112;
                break;
            case 3:
                mask = 9;
                break;
            default:
                mask = 17;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public void run() {
        SessionEntry sessionEntry = getSessionEntry();
        if (null == sessionEntry) {
            sendResult(userId, 101, TEXTS[3]);
            return;
        }
        // Paired with the release() in whichever branch returns below; the null-entry path returns
        // before this, so it never acquires.
        sessionEntry.acquire();

        int activeCount = sessionEntry.getActiveCount();
        if (activeCount == 1) {
            // No one else using this session - shut it down
            if (sessionRegistry.getSessionCount() == 1) {
                log.logError(TEXTS[2] + userId);
                omsiSender.shutDownModuleResult(userId);
                sessionEntry.release();
                // Runs after the entry is released, so the connection manager is cleared only once
                // the session hold is dropped.
                ConnectionManagerProvider.getInstance().getConnectionManager().clear();
                return;
            }
        }
        log.logDebug(TEXTS[1] + userId);
        sendResult(userId, 1101, TEXTS[0]);

        // The active count is read again after the result is sent rather than reusing activeCount.
        if (sessionEntry.getActiveCount() == 1) {
            sessionRegistry.removeSession(omsiSender.getSessionID());
        }
        sessionEntry.release();
    }

    @Override
    public void onProgress(String phoneId, int event) {
    }
}
