/*
 * Runs the customize service that sends an SDR file to a device over the BHQ protocol. The
 * constructor looks up the protocol service once. execute then resolves the SDR file, opens its
 * stream, resets the protocol counters, hands the stream to an SdrSendOperation run through the
 * service context, records the file's software version and shuts the protocol down. The protocol
 * and channel fields are shared with SdrSendOperation through the static package accessors, so
 * channel must be set before the operation runs.
 */
package com.sonyericsson.cs.device.io.bhq.servicelogic.cust;

import com.sonyericsson.cs.device.io.bhq.BHQProtocol;
import com.sonyericsson.cs.device.protocol.ProtocolServiceUtility;
import com.sonyericsson.cs.device.servicelogic.ServiceLogic;
import com.sonyericsson.cs.device.servicelogic.ServiceContext;
import com.sonyericsson.cs.device.servicelogic.ServiceResources;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma.tess.api.statistics.StatisticsUtil;
import com.sonyericsson.cs.ma.tess.api.statistics.StatisticsUtil.SoftwareComponent;

import java.io.InputStream;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;

/**
 * Customize service logic for SDR upgrade
 * 
 */
public class BhqCustomizeLogic implements ServiceLogic {

    private static final String[] lookupKeys = new String[] {
            ("").intern(), ("").intern(), ("").intern() };

    private BHQProtocol protocol;
    private GenericCommunicationChannel channel;
    /**
     * Shared by every instance and flipped by Activator.start; while it is true, each constructed
     * instance increments Activator.initFlag.
     */
    public static boolean enabled;
    
    public BhqCustomizeLogic() throws InvalidSyntaxException {
        BundleContext bundleContext = FrameworkUtil.getBundle(getClass()).getBundleContext();
        ProtocolServiceUtility serviceUtility = new ProtocolServiceUtility(bundleContext);

        this.protocol = (BHQProtocol) serviceUtility.getProtocolService(lookupKeys[1]);
        if (enabled == true) {
            Activator.initFlag++;
        }
    }

    @Override
    public ServiceLogic getNewInstance() throws InvalidSyntaxException {
        // Each call builds a fresh instance, so the protocol lookup and any initFlag increment
        // repeat for each one.
        return new BhqCustomizeLogic();
    }

    @Override
    public com.sonyericsson.cs.ma.tess.api.service.ServiceResult execute(final ServiceContext context, final ServiceResources serviceContext) {
        // Once the try block is entered, this is replaced by SUCCESSFUL or SERVICE_FAILED. An
        // exception from the getService lookup before the try propagates out instead.
        ServiceResult serviceResult = new ServiceResult(ServiceResultType.NOT_APPLICABLE);

        this.channel = context.getCommunicationChannel();

        InputStream inputStream = null;
        TessFile sdrFile = (TessFile) serviceContext.getService(TessFile.class, lookupKeys[2]);
        try {
            inputStream = serviceContext.open(sdrFile);

            this.protocol.resetCounters(channel);

            executeWithTimeout(context, inputStream, sdrFile.getFileSize());

            storeSoftwareVersion(context.getStatistics(), sdrFile);

            this.protocol.shutdown(channel);

            serviceResult = new ServiceResult(ServiceResultType.SUCCESSFUL);
        }
        catch (Exception ex) {
            // A failure in open, reset, send or shutdown is returned with its cause rather than
            // thrown; failures in storeSoftwareVersion never reach here.
            serviceResult = new ServiceResult(ServiceResultType.SERVICE_FAILED, ex);
        }
        finally {
            // Runs on success and failure alike; inputStream is still null if the failure came
            // before open returned.
            StreamUtils.closeInputStream(inputStream);
        }

        return serviceResult;
    }

    private void executeWithTimeout(ServiceContext context, InputStream inputStream, long fileSize) throws ServiceException {
        SdrSendOperation operation = new SdrSendOperation(this, inputStream, fileSize);
        // The value returned by openChannel replaces the channel taken from the context. The
        // operation reads this field through getChannel when it runs, not when it is built.
        this.channel = context.openChannel(operation, 60000L);
    }

    private void storeSoftwareVersion(StatisticsUtil statisticsUtil, TessFile sdrFile) {
        try {
            String property = sdrFile.getProperty(lookupKeys[0]);
            String softwareVersion = sdrFile.getVersion();
            statisticsUtil.storeSoftwareAfter(SoftwareComponent.SW1, property, softwareVersion);
        }
        catch (Exception ex) {
            // Failing to store statistics does not fail the service
        }
    }

    /**
     * Package-level accessors like this one let SdrSendOperation read the private fields of its
     * owner.
     */
    static BHQProtocol getProtocol(BhqCustomizeLogic serviceLogic) {
        return serviceLogic.protocol;
    }

    static GenericCommunicationChannel getChannel(BhqCustomizeLogic bhqCustomizeLogic) {
        return bhqCustomizeLogic.channel;
    }
}
