/*
 * Runs a two-phase page job on its own thread: each id in the first list goes to the session
 * client's markPage, then each id in the second list goes to uploadPage. A DelayTicker runs around
 * every call so progress moves while the call blocks. A false result or a ClientException3 or
 * CommunicationException marks the job failed. The finally block finishes the progress listener
 * and then reports a single success or failure to the session's result listener.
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
import java.util.Iterator;
import java.util.List;

/**
 * Executes the batch sync.
 */
public final class BatchSyncThread extends Thread {

    private static final Logger2 logger;
    private SessionClient callback;
    private ProgressListener serviceClient;
    private List firstIds;
    private List secondIds;
    /**
     * This is the sum of both list sizes, fixed at construction; with 3 + 2 ids each page's ticker
     * gets 100 / 5 = 20 steps, so all five pages can add up to 100 units.
     */
    private int totalCount = 0;

    public BatchSyncThread(SessionClient callback, ProgressListener serviceClient, List firstIds, List secondIds) {
        logger.logDebug(S[5]);
        this.callback = callback;
        this.serviceClient = serviceClient;
        this.firstIds = firstIds;
        this.secondIds = secondIds;
        this.totalCount = firstIds.size() + secondIds.size();
    }

    @Override
    public void run() {
        logger.logDebug(S[2]);
        // This flag carries over between the two phases. Once it is true, the || below
        // short-circuits, so markPage and uploadPage are not called for the remaining ids, though
        // a ticker is still started and interrupted for each one.
        boolean hasError = false;

        try {
            {

                Iterator ids = firstIds.iterator();
                if (ids.hasNext()) {
                    do {
                        Integer id = ((Integer) ids.next());
                        // The division only runs inside a loop, so totalCount is at least 1 here;
                        // 120 seconds over 20 steps gives the ticker 6000 ms per step.
                        DelayTicker ticker = new DelayTicker(serviceClient, 100 / totalCount, 1000, 120);
                        ticker.start();
                        hasError = hasError || !callback.markPage(id.intValue());
                        // Interrupting right after the call stops the ticker's remaining steps
                        // from being added once the page is done.
                        ticker.interrupt();
                    } while (ids.hasNext());
                }
            }

            for (Iterator ids = secondIds.iterator(); ids.hasNext();) {
                int id = ((Integer) ids.next()).intValue();
                DelayTicker ticker = new DelayTicker(serviceClient, 100 / totalCount, 1000, 120);
                ticker.start();
                hasError = hasError || !callback.uploadPage(id);
                ticker.interrupt();
            }
        } catch (ClientException3 e) {
            logger.logVerbose(IdConstants.BATCH_CLIENT_ERROR, S[4], e);
            hasError = true;
        } catch (CommunicationException e) {
            logger.logVerbose(IdConstants.BATCH_ERROR, S[0], e);
            hasError = true;
        } finally {
            // This runs on every exit path, so finish always comes before the result is posted.
            serviceClient.finish();
            if (hasError) {
                ServiceClientManager.getSession().getResultListener().onFailure(FormattedMessage.verboseOnly(S[3]));
            } else {
                ServiceClientManager.getSession().getResultListener().onSuccess(FormattedMessage.verboseOnly(S[1]));
            }
        }
    }

    private static final String S[];

    static {
        S = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
        };
        logger = Log.getDefaultLogger();
    }

    /**
     * Removes the XOR mask from a stored string.
     */
    private static String decode(String value) {
        // Each char is XORed with one of five keys picked by its index modulo 5, and the result is
        // interned; XOR is its own inverse, so the same routine also applies the mask.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 42;
                    break;
                default:
                    key = 5;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
