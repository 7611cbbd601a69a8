package com.sonyericsson.cs.ma3.client.emma;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;

import org.eclipse.core.runtime.IStatus;

/**
 * The client's handling of the workbench's and the platform's status reports: each is logged at its severity,
 * errors with their code and cause.
 */
class ClientCore {

    private static final Logger logger = LoggerFactory.getLogger();

    /**
     * Logs a status reported by the workbench or the platform log.
     * 
     * @param status the status
     */
    void handleStatus(IStatus status) {
        String message = status.getPlugin() + ": " + status.getMessage(); //$NON-NLS-1$
        switch (status.getSeverity()) {
        case IStatus.ERROR:
            logger.error(AppConstants.EC_B0_000, message, status.getException());
            break;
        case IStatus.WARNING:
            logger.warn(message);
            break;
        default:
            logger.info(message);
            break;
        }
    }
}
