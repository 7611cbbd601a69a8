package com.sonyericsson.cs.ma.servicehandler;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.UrlObjectifier;
import com.sonyericsson.cs.ma3.common.data.ng.Binarifiable;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Class used for gathering the results from concurrent requests.
 *
 * @param <T> Binarifiable type which is executed concurrently.
 */
class ConcurrentResultCollector<T extends Binarifiable> {

    // Strings are stored XOR-encoded and decoded once when the class is loaded.
    private static final String[] STRINGS = {
        decode(""), decode("")
    };

    private static final LoggerInterface LOGGER = LoggingHandler.createLogger();

    private final List<UrlObjectifier<T>> parts;
    private final ExecutorCompletionService<T> completionService;
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(5);

    /**
     * Stores the requests that will be executed to be
     * able to gather the result.
     *
     * @param futures the requests that are about to be executed.
     */
    ConcurrentResultCollector(final List<UrlObjectifier<T>> futures) {
        this.completionService = new ExecutorCompletionService<T>(EXECUTOR);
        this.parts = futures;
    }

    private static String decode(final String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 54;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 20;
                    break;
                default:
                    key = 26;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Start all the requests and then take the completed futures and get the
     * result.
     *
     * @param allowMissingContent true if parts whose content is missing are skipped instead of failing.
     *
     * @return the result from the futures.
     *
     * @throws InterruptedException if interrupted while waiting for a result.
     * @throws ExecutionException  if a request failed and the failure is not tolerated.
     */
    List<T> collectResults(final boolean allowMissingContent)
            throws InterruptedException, ExecutionException {
        for (UrlObjectifier<T> part : parts) {
            completionService.submit(part);
        }
        int partsSize = parts.size();
        List<T> results = new ArrayList<T>(partsSize);
        for (int index = 0; index < partsSize; index++) {
            try {
                results.add(completionService.take().get());
            } catch (ExecutionException e) {
                if ((allowMissingContent) && (e.getCause() instanceof FileNotFoundException)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(STRINGS[0]);
                    sb.append(parts.get(index));
                    LOGGER.debug(sb.toString());
                    if (ScriptRequest.instanceCount != 0) {
                        throw e;
                    }
                } else
                    throw e;
            }
        }
        if (results.isEmpty()) {
            // Nothing could be fetched.
            LOGGER.debug(STRINGS[1] + parts);
        }
        return results;
    }

}
