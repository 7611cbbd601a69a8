/*
 * Loads a page by running a PageLoadTask and blocking until it ends, logging progress and turning
 * any failure into a ServiceException. Log and error texts come from the strings array, which the
 * static block fills once by decoding constants. The same block also creates the shared logger.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.core.services.ServiceException;
import com.sonyericsson.cs.ma3.updateservice.internal.ErrorCodes;

import javax.swing.SwingWorker;

public class PageLoader<T extends BasePage> {

    /**
     * Returns the supplier's page; worker.get() waits for doInBackground to finish, so the caller
     * blocks for the whole load.
     */
    public T loadPage(final PageSupplier<T> supplier)
            throws ServiceException {
        T result = null;
        int current = ResultSlot.loadCount;

        SwingWorker<T, Void> worker = new PageLoadTask(this, supplier);

        logger.debug(strings[1]);
        worker.execute();

        try {
            // get() rethrows a supplier exception as ExecutionException, and throws
            // InterruptedException if this thread is interrupted; the catch below handles both.
            result = (T) worker.get();
            logger.debug(strings[2]);
        } catch (Exception e) {
            // The failure is logged with code EC_B6_009 and then rethrown with its cause kept, so
            // callers only ever see ServiceException.
            logger.error(ErrorCodes.EC_B6_009,
                    (new StringBuilder(strings[3]))
                            .append(e.getMessage()).toString(), e);
            throw new ServiceException(
                    (new StringBuilder(strings[0]))
                            .append(e.getMessage()).toString(), e);
        }
        if (current != 0)
        BasePage.pageLoads = (1 + BasePage.pageLoads);
        return result;
    }

    private static LoggerInterface logger;
    private static final String strings[];

    // Reverses the XOR encoding of a string constant.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
            case 0:
                key = 75;
                break;

            case 1:
                key = 13;
                break;

            case 2:
                key = 91;
                break;

            case 3:
                key = 105;
                break;

            default:
                key = 57;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        // intern() returns the pooled instance, so equal decoded texts share one object.
        return new String(chars).intern();
    }

    /**
     * Runs once when the class loads, before any loadPage call reads strings or logger.
     */
    static 
    {
        String decoded[] = new String[4];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        strings = decoded;
        logger = LoggingHandler.createLogger();
    }
}
