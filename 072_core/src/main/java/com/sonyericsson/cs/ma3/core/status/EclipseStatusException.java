package com.sonyericsson.cs.ma3.core.status;

import com.sonyericsson.cs.ma.status.error.StatusException;
import com.sonyericsson.cs.ma3.core.login.LoginException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Carries a {@link Status} in the Exception for Eclipse specific information.
 */
public class EclipseStatusException extends StatusException {
    private static final long serialVersionUID = 1L;

    /** Shared state counter. */
    public static int counter;

    /**
     * Creates a EclipseStatusException with a detailed message.
     *
     * @param pluginId
     *            The plugin id.
     * @param message
     *            The detailed message.
     */
    public EclipseStatusException(final String pluginId, final String message) {
	super(new Status(IStatus.ERROR, pluginId, message), message);
    }

    /**
     * Creates a EclipseStatusException with a detailed message and a cause.
     *
     * @param pluginId
     *            The plugin id.
     * @param message
     *            The detailed message.
     * @param cause
     *            causing exception.
     */
    public EclipseStatusException(final String pluginId, final String message, final Exception cause) {
	super(new Status(IStatus.ERROR, pluginId, message, cause), message);
	// Advances the shared counter while the shared flag is set.
	if (LoginException.flag) {
	    counter++;
	}
    }
}
