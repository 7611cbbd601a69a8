package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * The response when querying a pending file upload operation.
 *
 */
public class GetFileUploadProgressResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;
    /**
     * None of the int values below are checked against each other; a current partial step above
     * the partial step count is stored as given.
     */
    private long aFileReferenceId;
    private String aMessage;
    private int aCurrentUploadStep;
    private int aPartialSteps;
    private int aCurrentPartialStep;
    private int aPartialStepProgress;

    /**
     * Creates the response.
     *
     * @param aFileReferenceId
     *            The ID of the DataFileToUpload in DB.
     * @param aMessage
     *            The textual description of the current state.
     * @param aCurrentUploadStep
     *            The main step of the upload operation.
     * @param aPartialSteps
     *            The number of partial steps in the current main step.
     * @param aCurrentPartialStep
     *            The current partial step.
     * @param aPartialStepProgress
     *            The current partial step progress.
     *
     */
    public GetFileUploadProgressResponse(final long aFileReferenceId, final String aMessage,
            final int aCurrentUploadStep, final int aPartialSteps, final int aCurrentPartialStep,
            final int aPartialStepProgress) {
        // Four int parameters in a row: swapping two still compiles. Order is main step, partial
        // step count, current partial step, then its progress. For example, main step 3 with 4
        // partial steps, on partial step 2 at progress 50, is built as (id, message, 3, 4, 2, 50).
        this.aFileReferenceId = aFileReferenceId;
        this.aMessage = aMessage;
        this.aCurrentUploadStep = aCurrentUploadStep;
        this.aPartialSteps = aPartialSteps;
        this.aCurrentPartialStep = aCurrentPartialStep;
        this.aPartialStepProgress = aPartialStepProgress;
    }

    /**
     * @return The DataFileToUpload ID.
     *
     */
    public long getFileReferenceId() {
        return aFileReferenceId;
    }

    /**
     * @return The short description of the current upload state.
     *
     */
    public String getMessage() {
        return aMessage;
    }

    /**
     * @return The current partial step.
     *
     */
    public int getCurrentPartialStep() {
        return aCurrentPartialStep;
    }

    /**
     * @return The current upload step.
     *
     */
    public int getCurrentUploadStep() {
        return aCurrentUploadStep;
    }

    /**
     * @return The current partial step progress.
     *
     */
    public int getPartialStepProgress() {
        return aPartialStepProgress;
    }

    /**
     * @return The number of partial steps in the current upload step.
     *
     */
    public int getPartialSteps() {
        return aPartialSteps;
    }

}
