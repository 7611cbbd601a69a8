package com.sonyericsson.cs.ma3.serviceclient.operations.tasks;

import java.util.HashMap;
import java.util.Map;

import org.omsiforum.implementationframework.OmsiSender;
import org.omsiforum.implementationframework.omsieventhandler.event.UserInteractionResultEvent;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;

/**
 * Stores a user interaction result under its user id, where waitForResult() picks it up.
 */
public class UserInteractionTask extends ProgressListener {

    private static final String[] TEXTS = { decode(""), decode(""), decode("") };

    private static Logger2 log = Log.getDefaultLogger();
    private String userId;
    private String eventData;
    private int eventType;
    private static Map<String, UserInteractionResultEvent> pendingResults = new HashMap<String, UserInteractionResultEvent>();

    // Decodes a string stored XOR-masked with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 120;
                break;
            case 1:
                mask = 20;
                break;
            case 2:
                mask = 119;
                break;
            case 3:
                mask = 106;
                break;
            default:
                mask = 33;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Waits for a user interaction result stored under the given id.
     * @param id - the user id
     *
     * @return UserInteractionResultEvent - the user interaction result or null if timed out
     */
    public static UserInteractionResultEvent waitForResult(String id) {

        int timeout = 60 * 60 * 24 * 1000 * 2; // 2 days
        int sleep = 0;
        while (sleep < timeout) {
            try {
                Thread.sleep(1000);
                sleep += 1000;
            } catch (InterruptedException e) {
               log.logException(IdConstants.USER_INTERACTION_INTERRUPTED, TEXTS[1], e);
            }

            if (pendingResults.containsKey(id)) {
                return pendingResults.remove(id);
            }
        }
        return null;
    }

    /**
     * Constructor
     *
     * @param omsiForum
     * @param userId
     * @param eventType
     * @param eventData
     */
    public UserInteractionTask(OmsiSender omsiForum, String userId, int eventType, String eventData) {
        super(omsiForum);
        setName(TEXTS[0] + getTaskId());
        this.userId = userId;
        this.eventType = eventType;
        this.eventData = eventData;
    }

    @Override
    public void run() {
        log.logDebug(TEXTS[2]);
        pendingResults.put(this.userId, new UserInteractionResultEvent(this, this.userId, this.eventType, this.eventData));
    }

    @Override
    public void onProgress(String phoneId, int event) {
    }

}
