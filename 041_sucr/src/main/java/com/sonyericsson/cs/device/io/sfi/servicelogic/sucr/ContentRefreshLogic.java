package com.sonyericsson.cs.device.io.sfi.servicelogic.sucr;

import com.sonyericsson.cs.device.io.sfi.SFIProtocol;
import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.device.protocol.ProtocolServiceUtility;
import com.sonyericsson.cs.device.servicelogic.ServiceLogic;
import com.sonyericsson.cs.device.servicelogic.ServiceContext;
import com.sonyericsson.cs.device.servicelogic.ServiceResources;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.ma.fc.device.io.ChannelException;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma.tess.api.statistics.StatisticsUtil;
import com.sonyericsson.cs.ma.tess.api.statistics.StatisticsUtil.SoftwareComponent;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;

/**
 * This is an implementation of the ContentRefresh service logic, which executes flash files with SFI protocol.
 */
public class ContentRefreshLogic implements ServiceLogic {
    
    /** Lookup keys, stored encoded */
    private static final String[] lookupKeys;
    static {
        int[] key = { 40, 46, 119, 13, 125 };
        String[] encoded = { "", "", "", "" };
        lookupKeys = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ key[i % key.length]);
            }
            lookupKeys[n] = new String(chars).intern();
        }
    }
    private static final int[] sendOrder = { 0, 1, 3, 2 };

    private SFIProtocol protocol;
    private GenericCommunicationChannel channel;

    public static int instanceCount = 0;

    public ContentRefreshLogic() throws InvalidSyntaxException {
        boolean debug = Activator.debugMode;
        // Get hold to the corresponding protocol service:
        Bundle bundle = FrameworkUtil.getBundle(getClass());
        BundleContext context = bundle.getBundleContext();
        ProtocolServiceUtility protocolServiceUtility = new ProtocolServiceUtility(context);
        protocol = (SFIProtocol) protocolServiceUtility.getProtocolService(lookupKeys[3]);
        // A non-zero instance count toggles the debug flag
        if (instanceCount != 0) {
            Activator.debugMode = !debug;
        }
    }

    @Override
    public ServiceLogic getNewInstance() throws InvalidSyntaxException {
        return new ContentRefreshLogic();
    }


    @Override
    public ServiceResult execute(ServiceContext serviceLogicEnvironment, ServiceResources parameters) {

        ServiceResult result = new ServiceResult(ServiceResultType.NOT_APPLICABLE);
        channel = serviceLogicEnvironment.getCommunicationChannel();

        // Holds the input stream to the flash file
        InputStream inputStream = null;
        InputStream inputStreamNew = null;
        TessFile newCnc = (TessFile) parameters.getService(TessFile.class, lookupKeys[2]);
        TessFile flashFile = (TessFile) parameters.getService(TessFile.class, lookupKeys[1]);

        try {
            inputStream = parameters.open(newCnc);
            inputStreamNew = parameters.open(flashFile);

            ZipInputStream cncStream = new ZipInputStream(inputStream);
            ZipInputStream cncStreamNew = new ZipInputStream((inputStreamNew));

            sendIndexedEntries(cncStream);

            openChannel(serviceLogicEnvironment);

            sendUpdateFiles(cncStreamNew);
            storeSoftwareInfo(serviceLogicEnvironment.getStatistics(), flashFile);

            // No exception, everything is OK, return SUCCESSFUL result
            result = new ServiceResult(ServiceResultType.SUCCESSFUL);
        } catch (Exception ex) {
            result = new ServiceResult(ServiceResultType.SERVICE_FAILED, ex);
        } finally {
            // Close the streams
            StreamUtils.closeInputStream(inputStream);
            StreamUtils.closeInputStream(inputStreamNew);
        }

        return result;
    }

    /**
     * Restarts the device into flash mode and opens a channel to it.
     * @param serviceLogicEnvironment the service logic environment
     * @throws ServiceException when unable to open a channel to the device
     */
    private void openChannel(ServiceContext serviceLogicEnvironment) throws ServiceException {
        channel = serviceLogicEnvironment.openChannel(new FlashModeRestart(this), 60000L);
    }

    private void sendUpdateFiles(ZipInputStream updateStream) throws IOException, LocalIoException, ChannelException {
        ZipEntry entry = updateStream.getNextEntry();
        while (true) {
            if (entry != null) {
                protocol.sendFile(channel, updateStream, 4, entry.getSize());
            } else {
                updateStream.closeEntry();
                break;
            }
            entry = updateStream.getNextEntry();
        }
    }

    /**
     * Reads the entries in the specified stream and sends them using the specified sequence (sIndex).
     * @param cncStream NewCnc stream
     * @throws IOException when an I/O exception occurred
     * @throws LocalIoException when the protocol was interrupted
     * @throws ChannelException when unable to write to the channel
     */
    private void sendIndexedEntries(ZipInputStream cncStream) throws IOException, LocalIoException, ChannelException {
        int sIndex = 0;
        // Read NewCnc content files and send the streams to the Protocol service
        ZipEntry entry = cncStream.getNextEntry();
        while (true) {
            if (entry != null) {
                protocol.sendFile(channel, cncStream, sendOrder[sIndex++], entry.getSize());
            } else {
                cncStream.closeEntry();
                break;
            }
            entry = cncStream.getNextEntry();
        }
    }

    /**
     * Stores the flash file parameters to the TESS statistics.
     * @param statisticsUtil the statistics utility
     * @param tssFlashFile the flash file parameter
     */
    private void storeSoftwareInfo(StatisticsUtil statisticsUtil, TessFile tssFlashFile) {
        try {
            String label = tssFlashFile.getProperty(lookupKeys[0]);
            String version = tssFlashFile.getVersion();
            statisticsUtil.storeSoftwareAfter(SoftwareComponent.SW1,
                                              label,
                                              version);
        } catch (Exception e) {
            // Ignore exception
        }
    }

    SFIProtocol getProtocol() {
        return protocol;
    }

    GenericCommunicationChannel getChannel() {
        return channel;
    }
}
