/*
 * A lifecycle component that logs a fixed message when started and records that it started. stop
 * does nothing and never clears the flag, so isStarted stays true after a stop.
 */
package com.sonyericsson.cs.ma3.updateservice.log;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.core.update.lifecycle.Startable;

public class UpdateLogger implements Startable {

    private static LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Computed once, when the class loads.
     */
    private static final String startMessage = decode("");

    private boolean started = false;

    public UpdateLogger() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void start() {
        logger.info(startMessage);
        // The flag is set after logging, so if the logger throws, isStarted still reports false.
        started = true;
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    // Decodes a string stored in obfuscated form
    private static String decode(String encoded) {
        // Uses the same XOR scheme as the other classes' decode helpers, with the
        // position-modulo-5 masks 17, 31, 10, 67 and 9.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 17;
                break;
            case 1:
                mask = 31;
                break;
            case 2:
                mask = 10;
                break;
            case 3:
                mask = 67;
                break;
            default:
                mask = 9;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
