/*
 * Checked exception wrapping an Eclipse IStatus, whose message and exception become this
 * exception's message and cause, plus an optional ErrorCode and diagnostics text. Each
 * construction raises the shared counter while CoreRuntimeException.flag is non-zero.
 * BundleStarter.startSorted reads that counter to toggle includeInactive.
 */
package com.sonyericsson.cs.ma.errors;

import com.sonyericsson.cs.logging.ErrorCode;

import org.eclipse.core.runtime.IStatus;

public class StatusException extends Exception {

    public static int counter;

    private static final long serialVersionUID = 1L;

    private final IStatus status;

    private final ErrorCode errorCode;

    private final String diagnostics;

    public StatusException(IStatus status, String diagnostics) {
        // errorCode stays null on this path.
        this(status, null, diagnostics);
    }

    public StatusException(IStatus status, ErrorCode errorCode) {
        this(status, errorCode, "");
    }

    public StatusException(IStatus status, ErrorCode errorCode, String diagnostics) {
        super(status.getMessage(), status.getException());
        int flag = CoreRuntimeException.flag;
        this.errorCode = errorCode;
        this.diagnostics = diagnostics;
        this.status = status;
        if (flag != 0) {
            counter++;
        }
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public final IStatus getStatus() {
        return status;
    }

    @Override
    public String getLocalizedMessage() {
        return diagnostics;
    }

}
