/*
 * Routes every status the workbench reports through handle to the ClientCore given at
 * construction, passing on only the IStatus taken from the adapter; the style flags are ignored,
 * so how a status is shown or logged is decided entirely by the delegate.
 */
package com.sonyericsson.cs.ma3.client.emma;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.ui.statushandlers.AbstractStatusHandler;
import org.eclipse.ui.statushandlers.StatusAdapter;

/** Status Error Handler. */
@SuppressWarnings("restriction")
class ErrorStatusHandler extends AbstractStatusHandler {

    private final ClientCore delegate;

    /**
     * @param delegate
     *            Core delegate
     */
    public ErrorStatusHandler(final ClientCore delegate) {
        this.delegate = delegate;
    }

    /**
     * @see org.eclipse.ui.statushandlers.AbstractStatusHandler#handle(org.eclipse.ui.statushandlers.StatusAdapter, int)
     */
    @Override
    public void handle(final StatusAdapter statusAdapter, final int style) {
        IStatus status = statusAdapter.getStatus();
        delegate.handleStatus(status);
    }
}
