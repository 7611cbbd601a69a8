package com.sonyericsson.cs.ma.fc.domain.execution;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.fc.domain.execution.entry.ExecutionEntry;
import com.sonyericsson.cs.ma.fc.domain.file.NamedSize;

import java.io.File;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A service execution prepared for a device.
 */
public interface Job {

    /** The id of the product identified last. */
    AtomicReference<Long> IDENTIFIED_PRODUCT_ID = new AtomicReference<Long>();

    /**
     * Records the id of the product identified last.
     *
     * @param productId the product id
     */
    static void registerProductId(Long productId) {
        IDENTIFIED_PRODUCT_ID.set(productId);
    }

    /**
     * Runs the service.
     *
     * @param settings what the execution reports to
     * @param monitor the progress
     * @return how long the execution took and its result message
     * @throws ServiceExecutionException if the service fails
     */
    NamedSize execute(ExecutionSettings settings, ProgressMonitor monitor) throws ServiceExecutionException;

    /**
     * @return the files the execution uses
     */
    Collection<ExecutionEntry> getEntries();

    /**
     * Hands the execution a local file under the name the service knows it by.
     *
     * @param remoteName the name of the file in the service
     * @param localFile the file
     * @throws UnsupportedOperationException if the execution takes no files
     */
    void transferFile(String remoteName, File localFile);

    /**
     * @return whether the execution takes files
     */
    boolean isAvailable();
}
