package com.sonyericsson.cs.device.identification;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import org.osgi.framework.InvalidSyntaxException;

/**
 * This interface must be used by all identifiers.
 * 
 * Implementations must make sure that the given generic communication channel is the right channel and has the right
 * connection type.
 */
@com.sonyericsson.cs.generic.j.a
public interface IdentificationRunner {

    /**
     * Runs the identification.
     * 
     * @param aGenericCommunicationChannel
     *            The communication channel pointing to the target device.
     * @param anIdentificationDeviceRestarter
     *            The identification device restarter.
     * @param aProgressMonitor
     *            The progress monitor.
     * @return The identification result.
     */
    IdentificationResult runIdentification(GenericCommunicationChannel aGenericCommunicationChannel,
            IdentificationDeviceRestarter anIdentificationDeviceRestarter, ProgressMonitor aProgressMonitor);

    /**
     * @return A new instance of itself or null if there is no other instance.
     * @throws InvalidSyntaxException
     *             If an error was detected while creating a new instance
     */
    IdentificationRunner getNewInstance() throws InvalidSyntaxException;

    /**
     * 
     * @return The easy name of this Identification plugin.
     */
    String getName();

}
