package com.sonyericsson.cs.device.servicelogic;

import com.sonyericsson.cs.device.servicelogic.a.ResultProvider;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.device.IdentificationResult;
import com.sonyericsson.cs.ma.tess.api.device.RestartOperation;
import com.sonyericsson.cs.ma.tess.api.statistics.StatisticsUtil;

/**
 * Container class for environment available for the {@link ServiceLogic} while it is running.
 *
 */
public interface ServiceContext {

    /**
     * @return the time at which the service started.
     */
    public long getStartTime();

    /**
     * @return the service statistics to write data to
     */
    public StatisticsUtil getStatistics();

    /**
     * @return True if the service has been cancelled.
     */
    public boolean isCancelled();

    /**
     * @return True if the service has established a connection to the phone.
     */
    public boolean isConnected();

    /**
     * Sets a message for the running service.
     *
     * @param message the message to set.
     */
    public void setMessage(String message);

    /**
     * Returns the value for the property with the given key.
     *
     * @param key the key whose state is to be retrieved.
     * @param def the default value to return if the property has not been set.
     * @return the value of the property, or {@code def} if this property has not been set.
     */
    public String getProperty(String key, String def);

    /**
     * Gets the identification result data.
     *
     * @return The Identification result.
     */
    public IdentificationResult getIdentificationResult();

    /**
     * Gets a ResultProvider with data from the device.
     *
     * @return A ResultProvider with data from the device.
     */
    public ResultProvider getResultProvider();

    /**
     * Gets the communication channel used to talk to the device.
     *
     * @return The communication channel used to talk to the device.
     */
    public GenericCommunicationChannel getCommunicationChannel();

    /**
     * Opens a communication channel to the device.
     *
     * @param startOperation The operation needed to initiate the device.
     * @param waitTimeMillis The time to wait (in milliseconds) for the device to be connected.
     * @return The open communication channel with the device.
     * @throws ServiceException Encapsulates all service related exceptions.
     */
    public GenericCommunicationChannel openChannel(RestartOperation startOperation, long waitTimeMillis)
            throws ServiceException;

    /**
     * Gets the progress listener to update progress on.
     *
     * @return {@link ProgressListener} The progress listener to update progress.
     */
    public ProgressListener getProgressListener();

    /**
     * Creates a tick listener for a monotonic increasing task.
     *
     * @param unit The kind of ticks counted.
     * @param total The total number of ticks in the part of the service this logic wants to draw progress for.
     * @param increments The number of increments by which the listener will be notified.
     * @return Progress listener for the task.
     */
    public TickListener createTicker(ProgressUnit unit, int total, int increments);
}
