/*
 * Drives one service run over a device channel. It sends a loader and three files through an
 * S1Protocol, writes fixed values to several TA units in two open/close sessions, records software
 * statistics and shuts the device down. The protocol service is looked up once per instance, and
 * the framework gets fresh instances through getNewInstance. Every file key, property name, log
 * message and shutdown argument comes from a table that is decoded once when the class loads.
 */
package com.sonyericsson.cs.device.io.s1.entry.neptune.servicelogic.sucr;

import com.sonyericsson.cs.device.io.s1.S1Protocol;
import com.sonyericsson.cs.device.protocol.ProtocolServiceUtility;
import com.sonyericsson.cs.device.servicelogic.ServiceResources;
import com.sonyericsson.cs.device.servicelogic.ServiceContext;
import com.sonyericsson.cs.device.servicelogic.ServiceLogic;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.ta.TAUnit;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma.tess.api.statistics.StatisticsUtil;

import java.io.InputStream;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;

public class SucrServiceLogic
implements ServiceLogic {
    public static int counter;
    /**
     * Set only in the constructor; execute uses it for every device step.
     */
    private S1Protocol protocol;
    private GenericCommunicationChannel channel;
    private static final String[] STRINGS;
    private static final LoggerInterface LOGGER;

    /**
     * Reaches the bundle's context through FrameworkUtil and asks for the protocol service
     * registered under the key in STRINGS[0], then casts the result to S1Protocol.
     */
    public SucrServiceLogic() throws InvalidSyntaxException {
        int activatorCounter = Activator.counter;
        BundleContext bundleContext = FrameworkUtil.getBundle(this.getClass()).getBundleContext();
        ProtocolServiceUtility protocolServiceUtility = new ProtocolServiceUtility(bundleContext);
        this.protocol = (S1Protocol)protocolServiceUtility.getProtocolService(STRINGS[0]);
        if (counter != 0) {
            Activator.counter = ++activatorCounter;
        }
    }

    @Override
    public ServiceLogic getNewInstance() throws InvalidSyntaxException {
        // Each call builds a separate instance, which repeats the protocol lookup.
        return new SucrServiceLogic();
    }

    @Override
    public ServiceResult execute(ServiceContext context, ServiceResources assets) {
        // This initial value is always replaced, on the success path and in the catch block,
        // before the method returns.
        ServiceResult serviceResult = new ServiceResult(ServiceResultType.NOT_APPLICABLE);
        this.channel = context.getCommunicationChannel();
        // The keys are read from the table out of index order, and tessFile2 and tessFile4 are
        // later passed to storeSoftwareStatistics.
        TessFile tessFile = (TessFile)assets.getService(TessFile.class, STRINGS[3]);
        TessFile tessFile2 = (TessFile)assets.getService(TessFile.class, STRINGS[7]);
        TessFile tessFile3 = (TessFile)assets.getService(TessFile.class, STRINGS[6]);
        TessFile tessFile4 = (TessFile)assets.getService(TessFile.class, STRINGS[8]);
        TessFile tessFile5 = (TessFile)assets.getService(TessFile.class, STRINGS[4]);
        InputStream inputStream = null;
        InputStream inputStream2 = null;
        InputStream inputStream3 = null;
        InputStream inputStream4 = null;
        InputStream inputStream5 = null;
        try {
            inputStream = assets.open(tessFile);
            inputStream2 = assets.open(tessFile2);
            inputStream3 = assets.open(tessFile3);
            inputStream4 = assets.open(tessFile4);
            inputStream5 = assets.open(tessFile5);
            // The loader goes first, then the version query, then the three files in a fixed
            // order; each call gets the same channel.
            this.protocol.sendSinLoader(this.channel, inputStream);
            this.protocol.getLoaderVersion(this.channel);
            this.protocol.sendSinFile(this.channel, inputStream2);
            this.protocol.sendSinFile(this.channel, inputStream3);
            this.protocol.sendSinFile(this.channel, inputStream4);
            // The first session writes units 3520 and 2212 and may add 2201, then closes before
            // the next session opens.
            this.protocol.openTa(this.channel, 1);
            byte[] byArray = ByteUtils.intToBytes(1145458002, 4, false);
            TAUnit tAUnit = new TAUnit(3520L, byArray);
            this.protocol.writeTaUnit(this.channel, tAUnit);
            byte[] byArray2 = new byte[]{0, 0, 0, 0};
            tAUnit = new TAUnit(2212L, byArray2);
            this.protocol.writeTaUnit(this.channel, tAUnit);
            // If the property is missing, the default "false" applies; parseBoolean gives true
            // only for "true", ignoring case.
            if (Boolean.parseBoolean(context.getProperty("shouldWriteUnit2201", "false"))) {
                byte[] byArray3 = ByteUtils.longToBytes(1L, 4, false);
                tAUnit = new TAUnit(2201L, byArray3);
                this.protocol.writeTaUnit(this.channel, tAUnit);
            }
            this.protocol.closeTa(this.channel);
            // Unit 2002 is written in a session of its own, after the first one has closed.
            this.protocol.openTa(this.channel, 1);
            byte[] byArray4 = new byte[]{0, 0, 0, 0};
            tAUnit = new TAUnit(2002L, byArray4);
            this.protocol.writeTaUnit(this.channel, tAUnit);
            this.protocol.closeTa(this.channel);
            StatisticsUtil statisticsUtil = context.getStatistics();
            // Statistics are recorded only after all unit writes have succeeded, and before
            // shutdown.
            this.storeSoftwareStatistics(statisticsUtil, tessFile2, tessFile4);
            this.protocol.shutdown(this.channel, STRINGS[5]);
            // SUCCESSFUL is set only after shutdown returns without an exception.
            serviceResult = new ServiceResult(ServiceResultType.SUCCESSFUL);
        }
        catch (Exception exception) {
            // The first exception from any step skips all later steps, and the result carries that
            // exception.
            serviceResult = new ServiceResult(ServiceResultType.SERVICE_FAILED, exception);
        }
        finally {
            // Any stream whose open call was never reached is still null here.
            StreamUtils.closeInputStream(inputStream);
            StreamUtils.closeInputStream(inputStream2);
            StreamUtils.closeInputStream(inputStream3);
            StreamUtils.closeInputStream(inputStream4);
            StreamUtils.closeInputStream(inputStream5);
        }
        return serviceResult;
    }

    /**
     * Stores each file's STRINGS[1] property and its version, the first as SW1 and the second as
     * SW2. Any exception is only logged, so a statistics failure never changes execute's result.
     */
    private void storeSoftwareStatistics(StatisticsUtil statisticsUtil, TessFile tessFile, TessFile tessFile2) {
        try {
            String string = tessFile.getProperty(STRINGS[1]);
            String string2 = tessFile.getVersion();
            statisticsUtil.storeSoftwareAfter(StatisticsUtil.SoftwareComponent.SW1, string, string2);
            string = tessFile2.getProperty(STRINGS[1]);
            string2 = tessFile2.getVersion();
            statisticsUtil.storeSoftwareAfter(StatisticsUtil.SoftwareComponent.SW2, string, string2);
        }
        catch (Exception exception) {
            LOGGER.info(STRINGS[2]);
        }
    }

    /**
     * XOR-decodes a string with a five-value cycling key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            // Same cycling scheme as Activator.decode but with its own keys; index 3 gives key 48.
            switch (index % 5) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 88;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    static {
        // Nine entries are decoded in index order. LOGGER is created afterwards, in the same
        // static block.
        String[] strings = new String[9];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        STRINGS = strings;
        LOGGER = LoggingHandler.createLogger();
    }
}
