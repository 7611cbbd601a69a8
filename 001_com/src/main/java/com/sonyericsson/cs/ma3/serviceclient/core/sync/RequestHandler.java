package com.sonyericsson.cs.ma3.serviceclient.core.sync;

import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.core.errors.BaseServiceException;

/**
 * One task of the client's start or exit (synchronisation, session check, firmware update, clean-up ...),
 * run with a listener for its progress.
 */
public interface RequestHandler {

    /**
     * @param listener receives the progress of the task
     * @throws BaseServiceException when the task fails
     */
    void execute(ProgressListener listener) throws BaseServiceException;
}
