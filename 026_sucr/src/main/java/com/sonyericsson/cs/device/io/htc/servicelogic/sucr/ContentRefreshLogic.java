/*
 * Runs a content refresh on a device over the HTC protocol. It sets the memory card values, does
 * the handshake and password steps, streams a file to the device, records the new software version
 * in statistics, then has the service context restart the device and reopen a channel. execute
 * drives these steps in order. The protocol field is shared with ProtocolRestartOperation, which
 * reaches it through getProtocol to shut the device down. Any exception from a step becomes a
 * failed result carrying that exception, and the file stream is closed in every case.
 */
package com.sonyericsson.cs.device.io.htc.servicelogic.sucr;

import com.sonyericsson.cs.device.io.htc.HTCProtocol;
import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.device.protocol.ProtocolServiceUtility;
import com.sonyericsson.cs.device.servicelogic.ServiceContext;
import com.sonyericsson.cs.device.servicelogic.ServiceLogic;
import com.sonyericsson.cs.device.servicelogic.ServiceResources;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma.tess.api.statistics.StatisticsUtil;

import java.io.IOException;
import java.io.InputStream;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;

public class ContentRefreshLogic implements ServiceLogic {

    private GenericCommunicationChannel channel;

    /**
     * Looked up from the protocol service registry in the constructor, so each instance does its
     * own lookup.
     */
    private HTCProtocol protocol;

    /**
     * @throws InvalidSyntaxException
     */
    public ContentRefreshLogic() throws InvalidSyntaxException {
        final BundleContext bundleContext = FrameworkUtil.getBundle(this.getClass()).getBundleContext();
        this.protocol = (HTCProtocol) new ProtocolServiceUtility(bundleContext).getProtocolService(STR[0]);
    }

    /*
     * (non-Javadoc)
     * @see com.sonyericsson.cs.device.servicelogic.ServiceLogic#getNewInstance()
     */
    @Override
    public ServiceLogic getNewInstance() throws InvalidSyntaxException {
        // A fresh instance repeats the constructor's protocol lookup. It does not share this
        // instance's fields, such as the channel set by execute.
        return new ContentRefreshLogic();
    }

    /*
     * (non-Javadoc)
     * @see
     * com.sonyericsson.cs.device.servicelogic.ServiceLogic#execute(com.sonyericsson.cs.device.servicelogic.ServiceContext
     * , com.sonyericsson.cs.device.servicelogic.ServiceResources)
     */
    @Override
    public ServiceResult execute(final ServiceContext activity, final ServiceResources logicContext) {

        ServiceResult serviceState = new ServiceResult(ServiceResultType.NOT_APPLICABLE);

        this.channel = activity.getCommunicationChannel();
        InputStream fileStream = null;

        final TessFile file = logicContext.getService(TessFile.class, STR[1]);

        try {

            this.protocol.setMemorycardID("", this.channel);
            this.protocol.setMemorycardVersion("", this.channel);

            this.protocol.handshake(this.channel);
            this.protocol.password(STR[2], this.channel);

            // The stream stays null if the open fails; the finally block closes it after a later
            // step fails as well as after success.
            fileStream = logicContext.open(file);

            sendFile(this.channel, fileStream, file.getFileSize());

            // storeVersion swallows its own errors, so a statistics failure cannot turn a sent
            // file into a failed service.
            storeVersion(activity.getStatistics(), file);

            // The restart wait comes last, so SUCCESSFUL is set only after a new channel has been
            // opened.
            awaitOperation(this.channel, activity);

            serviceState = new ServiceResult(ServiceResultType.SUCCESSFUL);
        } catch (final Exception e) {
            serviceState = new ServiceResult(ServiceResultType.SERVICE_FAILED, e);
        } finally {
            StreamUtils.closeInputStream(fileStream);
        }

        return serviceState;
    }

    private void sendFile(final GenericCommunicationChannel channel, final InputStream data,
        final long dataLength) throws IOException, LocalIoException {
        this.protocol.sendNBHFile(channel, data, dataLength);
    }

    /**
     * Records the file property as the software version after the update, using the file's version
     * as the id prefix. Any exception is dropped.
     */
    private void storeVersion(final StatisticsUtil statistics, final TessFile file) {
        try {
            final String newVersion = file.getProperty(STR[3]);
            final String idPrefix = file.getVersion();
            statistics.storeSoftwareAfter(StatisticsUtil.SoftwareComponent.SW1, newVersion, idPrefix);
        } catch (final Exception e) {
            // Ignore, not vital.
        }
    }

    /**
     * The restart operation is bound to the current channel, and openChannel is given a limit of
     * 60000. The channel it returns then replaces this.channel.
     */
    private void awaitOperation(final GenericCommunicationChannel channel, final ServiceContext activity)
        throws ServiceException {

        // The device comes back on a new channel after the restart
        this.channel = activity.openChannel(new ProtocolRestartOperation(this, channel), 60000);
    }

    /**
     * Package access lets ProtocolRestartOperation call shutdown on the same protocol instance
     * that sent the file.
     */
    static HTCProtocol getProtocol(final ContentRefreshLogic logic) {
        return logic.protocol;
    }

    private static final String[] STR = new String[] { "", "", "", "" };

}
