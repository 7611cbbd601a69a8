/*
 * Feeds a ProgressListener one unit at a time from a background thread: it sleeps a fixed
 * interval, adds 1, and repeats until it has added totalSteps units or is interrupted. Callers
 * start one just before a blocking call and interrupt it when the call returns, so progress grows
 * during the wait but never past totalSteps.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.smartcard;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;

/**
 * Utility class making it possible to send progress to the UI.
 */
public class DelayTicker extends Thread {

    private static final Logger2 logger;
    private ProgressListener serviceClient;
    private int progress = 0;
    private int stepDelay;
    private int totalSteps;
    private int durationSeconds;

    public DelayTicker(ProgressListener serviceClient, int stepAmount, int stepDelay, int durationSeconds) {
        this.serviceClient = serviceClient;
        this.totalSteps = stepAmount;
        this.stepDelay = stepDelay;
        this.durationSeconds = durationSeconds;
        // Spreads the steps over the whole duration.
        this.stepDelay = (this.durationSeconds * 1000) / this.totalSteps;
    }

    @Override
    public void run() {
        logger.logDebug(S[3]);
        do {
            // The flag check catches an interrupt that arrives between sleeps, while one that
            // arrives during the sleep surfaces as the InterruptedException below.
            if (isInterrupted() || progress >= totalSteps) break;
            try {
                sleep(stepDelay);
                // This check keeps the total one ticker adds at or below totalSteps.
                if (progress < totalSteps) {
                    progress++;
                    serviceClient.addProgress(1L);
                    logger.logVerbose((new StringBuilder()).append(S[1]).append(progress).toString());
                }
            } catch (InterruptedException e) {
                logger.logVerbose(IdConstants.BATCH_ERROR, S[2], e);
                break;
            }
        } while (true);
        logger.logDebug(S[0]);
    }

    private static final String S[];

    static {
        S = new String[] {
            decode(""), decode(""), decode(""), decode("")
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
                    key = 39;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 93;
                    break;
                case 3:
                    key = 39;
                    break;
                default:
                    key = 84;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
