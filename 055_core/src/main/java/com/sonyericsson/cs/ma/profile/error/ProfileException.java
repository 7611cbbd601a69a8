package com.sonyericsson.cs.ma.profile.error;

import com.sonyericsson.cs.logging.ErrorCode;
import com.sonyericsson.cs.ma.errors.StatusException;

import org.eclipse.core.runtime.IStatus;

/**
 * Thrown when a device unit can't be identified or its profile can not be read.
 */
public class ProfileException extends StatusException {

    private static final long serialVersionUID = 1L;

    public ProfileException(final IStatus status, final String diagnostics) {
        super(status, diagnostics);
    }

    public ProfileException(final IStatus status, final ErrorCode errorCode) {
        super(status, errorCode);
    }
}
