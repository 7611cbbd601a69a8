package com.sonyericsson.cs.ma3.serviceclient.core.account;

import com.sonyericsson.cs.logging.ErrorCode;
import com.sonyericsson.cs.ma.errors.StatusException;

import org.eclipse.core.runtime.IStatus;

/**
 * The account's credentials could not be stored, or the session that keeps them could not be activated.
 */
public class CredentialStorageException extends StatusException {

    private static final long serialVersionUID = 1L;

    public CredentialStorageException(final IStatus status, final ErrorCode errorCode) {
        super(status, errorCode);
    }
}
