package com.sonyericsson.cs.device.io.htc.servicelogic.cust;

import com.sonyericsson.cs.device.io.htc.HTCProtocol;
import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.device.protocol.ProtocolServiceUtility;
import com.sonyericsson.cs.device.servicelogic.ServiceResources;
import com.sonyericsson.cs.device.servicelogic.ServiceLogic;
import com.sonyericsson.cs.device.servicelogic.ServiceContext;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma.tess.api.device.RestartOperation;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma.tess.api.statistics.StatisticsUtil;

import java.io.IOException;
import java.io.InputStream;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;

/**
 * Service logic that sends an NBH file to an HTC device.
 */
public class HtcNbhServiceLogic
    implements ServiceLogic
{
    // FIELD DECLARATIONS

    /** Reference to the Protocol service. */
    private HTCProtocol protocol;

    /** The communication channel. */
    private GenericCommunicationChannel channel;

    private static final String[] lookupStrings;

    public static int invocationCount;

    // CONSTRUCTOR

    /**
     * Constructor.
     *
     * @throws InvalidSyntaxException
     *             If the specified filter is invalid.
     */
    public HtcNbhServiceLogic()
        throws InvalidSyntaxException
    {
        final boolean flag = Activator.debugEnabled;
        final BundleContext context = FrameworkUtil.getBundle(getClass()).getBundleContext();
        final ProtocolServiceUtility protocolUtility = new ProtocolServiceUtility(context);

        this.protocol = (HTCProtocol) protocolUtility.getProtocolService(HtcNbhServiceLogic.lookupStrings[3]);
        if (invocationCount != 0) {
            Activator.debugEnabled = !flag;
        }
    }

    // PUBLIC METHODS

    /**
     * {@inheritDoc}
     *
     * @see ServiceLogic#getNewInstance()
     */
    @Override
    public ServiceLogic getNewInstance()
        throws InvalidSyntaxException
    {
        return new HtcNbhServiceLogic();
    }

    /**
     * Sends the NBH file to the device and restarts it.
     */
    @Override
    public ServiceResult execute(final ServiceContext serviceParameters,
        final ServiceResources serviceIO)
    {
        final ServiceResult result = new ServiceResult(ServiceResultType.NOT_APPLICABLE);

        this.channel = serviceParameters.getCommunicationChannel();
        final TessFile nbhFile = (TessFile) serviceIO.getService(TessFile.class, lookupStrings[0]);
        InputStream nbhIn = null;
        try {
            this.protocol.setMemorycardID("", this.channel);
            this.protocol.setMemorycardVersion("", this.channel);
            this.protocol.handshake(this.channel);
            this.protocol.password(lookupStrings[1], this.channel);
            nbhIn = serviceIO.open(nbhFile);
            sendNbhFile(this.channel, nbhIn, nbhFile.getFileSize());
            storeSoftwareVersion(serviceParameters.getStatistics(), nbhFile);
            restartDevice(this.channel, serviceParameters);
            return new ServiceResult(ServiceResultType.SUCCESSFUL);
        } catch (Exception e) {
            return new ServiceResult(ServiceResultType.SERVICE_FAILED, e);
        } finally {
            StreamUtils.closeInputStream(nbhIn);
        }
    }

    private void sendNbhFile(final GenericCommunicationChannel channel, final InputStream nbhIn, final long fileSize)
        throws IOException, LocalIoException
    {
        this.protocol.sendNBHFile(channel, nbhIn, fileSize);
    }

    // PRIVATE METHODS

    private void storeSoftwareVersion(final StatisticsUtil statisticsUtil, final TessFile nbhFile)
    {
        try {
            final String date = nbhFile.getProperty(lookupStrings[2]);
            final String sw = nbhFile.getVersion();
            statisticsUtil.storeSoftwareAfter(StatisticsUtil.SoftwareComponent.SW1, date, sw);
        } catch (Exception e) {
            // ignore exception !
        }
    }

    private void restartDevice(final GenericCommunicationChannel channel,
            final ServiceContext serviceParameters)
        throws ServiceException
    {
        final RestartOperation shutdownOperation = new ShutdownOperation(this, channel);
        this.channel = serviceParameters.openChannel(shutdownOperation, 60000L);
    }

    static HTCProtocol getProtocol(final HtcNbhServiceLogic serviceLogic)
    {
        return serviceLogic.protocol;
    }

    // STATIC CONSTRUCTOR

    /** XOR key used to decode the lookup strings. */
    private static final char KEY[] = { '\n', '\t', '\u0002', 'H', '&' };

    static {
        // Decode the obfuscated lookup strings.
        final String[] encoded = { "", "", "", "" };
        lookupStrings = new String[encoded.length];
        for (int n = 0; n < encoded.length; ++n) {
            final char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; ++i) {
                chars[i] ^= KEY[i % 5];
            }
            lookupStrings[n] = new String(chars).intern();
        }
    }
}
