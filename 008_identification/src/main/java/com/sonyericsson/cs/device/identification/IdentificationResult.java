package com.sonyericsson.cs.device.identification;

import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.ma.domain.identifier.Identifier;

import java.util.List;

/**
 * The result of the identification test.
 */
@com.sonyericsson.cs.generic.j.a
public class IdentificationResult {

    /**
     * The list of identifiers.
     */
    private final List<Identifier> identifiers;

    /**
     * The statistics item for this result.
     */
    private final GenericIdentificationStatistics statistics;

    /**
     * This is set if an exception occurred during the identification.
     */
    private final Exception exception;

    /**
     * @param aNewList
     *            list of identifiers
     * @param aNewstatistics
     *            the statistics
     * @param aNewException
     *            any exception that occurred during the identification. Null if none.
     */
    public IdentificationResult(final List<Identifier> aNewList,
            final GenericIdentificationStatistics aNewstatistics, final Exception aNewException) {
        identifiers = aNewList;
        statistics = aNewstatistics;
        exception = aNewException;
    }

    /**
     * Gets the list of identified identifiers.
     * 
     * @return The list of identified identifiers.
     */
    public List<Identifier> getIdentifiers() {
        return identifiers;
    }

    /**
     * @return the statistics
     */
    public GenericIdentificationStatistics getStatistics() {
        return statistics;
    }

    /**
     * returns true if no exception occurred during the identification.
     * 
     * @return true if no exception occurred during the identification.
     */
    public boolean isOK() {
        return exception == null;
    }

    /**
     * returns true if the exception is an instance of {@link UserCanceledException}.
     * 
     * @return true if the exception is an instance of {@link UserCanceledException}.
     */
    public boolean isCanceled() {
        return exception != null && exception instanceof UserCanceledException;
    }

    /**
     * returns the exception.
     * 
     * @return the exception.
     */
    public Exception getException() {
        return exception;
    }
}
