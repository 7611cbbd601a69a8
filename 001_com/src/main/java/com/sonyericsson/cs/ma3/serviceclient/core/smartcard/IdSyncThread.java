/*
 * Syncs an array of page ids one at a time on its own thread through the session client's
 * syncPage, with a DelayTicker advancing progress during each call. After the first id it pauses
 * two seconds before each further call. The first false result, or a ClientException3 or
 * CommunicationException, stops the loop. The finally block then finishes the progress listener
 * and reports success only if the loop ran to its end.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.smartcard;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.exception.CommunicationException;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;

/**
 * Executes the batch sync.
 */
public final class IdSyncThread extends Thread {

    private static final Logger2 logger;
    private SessionClient callback;
    private ProgressListener serviceClient;
    private Integer ids[];

    public IdSyncThread(SessionClient callback, ProgressListener serviceClient, Integer ids[]) {
        logger.logDebug(S[9]);
        this.callback = callback;
        this.serviceClient = serviceClient;
        this.ids = ids;
    }

    @Override
    public void run() {
        logger.logDebug((new StringBuilder()).append(S[2]).append(Thread.currentThread().getName()).toString());
        // This is set only after the loop completes, so a false result from syncPage, which leaves
        // through the return below, or any caught exception leads to onFailure.
        boolean hasSuccess = false;
        try {
            // A null array skips the loop and counts as success, and so does an empty one.
            if (ids != null) {
                for (int i = 0; i < ids.length; i++) {
                    int id = ids[i].intValue();
                    logger.logVerbose((new StringBuilder()).append(S[6]).append(id).toString());
                    // Each page gets 100 / ids.length steps spread over 7 seconds for the first id
                    // and 9 seconds for later ones, which also span the 2-second pause; with 3 ids
                    // that is 33 steps of 212 ms, then 272 ms each.
                    DelayTicker ticker = new DelayTicker(serviceClient, 100 / ids.length, 200, i != 0 ? 9 : 7);
                    ticker.start();
                    if (i > 0) {
                        try {
                            logger.logVerbose(S[1]);
                            Thread.sleep(2000L);
                        } catch (InterruptedException e) {
                        }
                    }
                    boolean success = callback.syncPage(id);
                    ticker.interrupt();
                    logger.logVerbose((new StringBuilder()).append(S[3]).append(id).append(S[8]).append(success).toString());
                    // The return still passes through finally, so finish and onFailure both run.
                    if (!success) return;
                }
            }
            hasSuccess = true;
        } catch (ClientException3 e) {
            logger.logVerbose(IdConstants.ID_SYNC_CLIENT_ERROR, S[7], e);
        } catch (CommunicationException e) {
            logger.logVerbose(IdConstants.ID_SYNC_ERROR, S[0], e);
        } finally {
            serviceClient.finish();
            if (hasSuccess) {
                ServiceClientManager.getSession().getResultListener().onSuccess(FormattedMessage.verboseOnly(S[4]));
            } else {
                ServiceClientManager.getSession().getResultListener().onFailure(FormattedMessage.verboseOnly(S[5]));
            }
        }
    }

    private static final String S[];

    static {
        S = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
        };
        logger = Log.getDefaultLogger();
    }

    /**
     * Removes the XOR mask from a stored string.
     */
    private static String decode(String value) {
        // Each char is XORed with one of five keys chosen by its index modulo 5, and the interned
        // result is returned.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 106;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
