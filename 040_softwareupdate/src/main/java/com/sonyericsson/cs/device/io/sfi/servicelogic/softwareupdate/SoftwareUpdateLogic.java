/*
 * Looks up an SFI protocol service on construction. On execute, it opens two zipped software files
 * named by the resources. Every entry of the first file is sent to partition indices taken in the
 * order 0, 1, 3, 2. It then registers a flash-mode restart that replaces the channel, sends every
 * entry of the second file with index 4, and records statistics. The channel field is shared with
 * FlashModeRestart through getChannel, so the call order in execute decides which channel each
 * step uses.
 */
package com.sonyericsson.cs.device.io.sfi.servicelogic.softwareupdate;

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
import com.sonyericsson.cs.ma.tess.api.device.RestartOperation;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma.tess.api.statistics.StatisticsUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;

/**
 * The device service logic that sends the software images to a device and updates it in
 * flash mode.
 *
 */
public class SoftwareUpdateLogic implements ServiceLogic{
    private SFIProtocol protocol;
    private GenericCommunicationChannel channel;
    public static int startCount;
    /**
     * Index 0 is the property read for statistics, 1 and 2 name the two file resources, and 3
     * selects the protocol service.
     */
    private static final String[] STRINGS;

    static {
        String[] strings = new String[4];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        STRINGS = strings;
    }

    /**
     * Entry k of the first archive goes to partitionIndices[k], so the third entry goes to 3. A
     * fifth entry would throw ArrayIndexOutOfBoundsException, which execute reports as
     * SERVICE_FAILED.
     */
    private static final int partitionIndices[] = {
        0, 1, 3, 2
    };

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    public SoftwareUpdateLogic() throws InvalidSyntaxException {
        boolean wasDebugEnabled = Activator.debugEnabled;

        // The bundle context comes from the bundle that loaded this class.
        BundleContext bundlecontext = FrameworkUtil.getBundle(getClass()).getBundleContext();
        protocol = (SFIProtocol) new ProtocolServiceUtility(bundlecontext).getProtocolService(STRINGS[3]);

        // The body returns on its first pass. If start has counted at least once, it first sets
        // Activator.debugEnabled to the opposite of the value read on entry.
        do {
            if (startCount != 0){
                Activator.debugEnabled = !wasDebugEnabled;
            }

            return;
        } while (true);
    }

    /**
     * Each new instance holds its own channel and does its own protocol lookup.
     */
    public ServiceLogic getNewInstance() throws InvalidSyntaxException {
        return new SoftwareUpdateLogic();
    }

    /**
     * @see ServiceLogic#execute(ServiceContext, ServiceResources)
     */
    public ServiceResult execute(ServiceContext serviceLogicContext,
            ServiceResources parameters) {
        ServiceResult serviceResult = null;
        InputStream sw1Stream = null;
        InputStream sw2Stream = null;

        // Replaced by SUCCESSFUL or SERVICE_FAILED whenever the try block ends normally or with an
        // Exception.
        serviceResult = new ServiceResult(ServiceResultType.NOT_APPLICABLE);
        // This first channel carries the partition images. registerRestartOperation replaces it
        // before the second archive is sent.
        channel = serviceLogicContext.getCommunicationChannel();
        TessFile sw1TessFile = (TessFile) parameters.getService(TessFile.class,
                STRINGS[1]);
        TessFile sw2TessFile = (TessFile) parameters.getService(TessFile.class,
                STRINGS[2]);
        try {
            sw1Stream = parameters.open(sw1TessFile);
            sw2Stream = parameters.open(sw2TessFile);

            ZipInputStream zipinputstream = new ZipInputStream(sw1Stream);
            ZipInputStream zipinputstream1 = new ZipInputStream(sw2Stream);

            sendPartitions(channel, zipinputstream);

            registerRestartOperation(serviceLogicContext);

            sendEntries(channel, zipinputstream1);

            StatisticsUtil statisticsutil = serviceLogicContext.getStatistics();
            storeSoftwareStatistics(statisticsutil, sw2TessFile);

            serviceResult = new ServiceResult(ServiceResultType.SUCCESSFUL);
        } catch (Exception exception) {
            // Any Exception from opening, unzipping or sending ends the run here, carrying the
            // exception. The finally block still closes both streams.
            serviceResult = new ServiceResult(ServiceResultType.SERVICE_FAILED, exception);
        } finally {
            StreamUtils.closeInputStream(sw1Stream);
            StreamUtils.closeInputStream(sw2Stream);

        }
        return serviceResult;
    }

    private void registerRestartOperation(ServiceContext serviceLogicContext) throws ServiceException {
        RestartOperation restartOperation = new FlashModeRestart(this);
        // The channel is opened with the restart operation and 60000L. Until openChannel returns
        // and the assignment runs, the restart operation still sees the previous channel through
        // getChannel.
        channel = serviceLogicContext.openChannel(restartOperation, 60000L);
    }

    private void sendEntries(GenericCommunicationChannel channel, ZipInputStream zipinputstream) throws IOException,
            LocalIoException, ChannelException {
        boolean debugEnabled = Activator.debugEnabled;

        // With debugEnabled false, each non-null entry is sent with index 4 and its size, then the
        // next entry is read. At the end of the archive, closeEntry runs and the method returns.
        // ZipEntry.getSize returns -1 when the size is unknown, and that value is passed on
        // unchanged.
        ZipEntry zipentry = zipinputstream.getNextEntry();
        boolean flag = !debugEnabled;

        while (true) {
            if (flag) {
                if (zipentry != null) {
                    flag = false;
                    continue;
                }

                zipinputstream.closeEntry();
                if (!debugEnabled) {
                    return;
                }
            } else {
                protocol.sendFile(channel, zipinputstream, 4, zipentry.getSize());
            }

            zipentry = zipinputstream.getNextEntry();
            flag = true;
        }
    }

    private void sendPartitions(GenericCommunicationChannel channel, ZipInputStream zipinputstream) throws IOException,
            LocalIoException, ChannelException {
        boolean debugEnabled = Activator.debugEnabled;

        int k = 0;
        // This uses the same loop as sendEntries, but k counts the entries sent so that each entry
        // takes the next index from partitionIndices.
        ZipEntry zipentry = zipinputstream.getNextEntry();
        boolean flag = !debugEnabled;

        while (true) {
            if (flag) {
                if (zipentry != null) {
                    flag = false;
                    continue;
                }

                zipinputstream.closeEntry();
                if (!debugEnabled) {
                    return;
                }
            } else {
                protocol.sendFile(channel, zipinputstream, partitionIndices[k], zipentry.getSize());
                ++k;
            }

            zipentry = zipinputstream.getNextEntry();
            flag = true;
        }
    }

    /**
     * Reads a property and the version of the given file and stores them as the SW1 software-after
     * values. Every exception is ignored, so a statistics failure leaves the result SUCCESSFUL.
     */
    private void storeSoftwareStatistics(StatisticsUtil statisticsutil, TessFile file) {
        try {
            String property = file.getProperty(STRINGS[0]);
            String version = file.getVersion();

            statisticsutil.storeSoftwareAfter(StatisticsUtil.SoftwareComponent.SW1, property, version);
        } catch (Exception e) {

        }
    }

    /**
     * Static accessors let FlashModeRestart read the private protocol and channel fields.
     */
    static SFIProtocol getProtocol(SoftwareUpdateLogic softwareupdatelogic) {
        return softwareupdatelogic.protocol;
    }

    static GenericCommunicationChannel getChannel(SoftwareUpdateLogic softwareupdatelogic) {
        return softwareupdatelogic.channel;
    }

}
