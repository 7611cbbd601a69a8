/*
 * Runs a customization sequence on a connected device through an S1Protocol service looked up at
 * construction. execute resolves a loader, three sin files and a TA file from the service
 * resources, sends the loader and sin files, writes a fixed series of TA units, sends the TA file,
 * then records software versions and shuts the device down. The channel field is set by each
 * execute and read by readTaUnit. instanceCount and Activator.debug tie this class to the
 * activator's debug setting.
 */
package com.sonyericsson.cs.device.io.s1.entry.neptune.servicelogic.cust;

import com.sonyericsson.cs.device.io.s1.S1Protocol;
import com.sonyericsson.cs.device.protocol.ProtocolServiceUtility;
import com.sonyericsson.cs.device.protocol.legacy.ModifyDataContent;
import com.sonyericsson.cs.device.servicelogic.ServiceContext;
import com.sonyericsson.cs.device.servicelogic.ServiceLogic;
import com.sonyericsson.cs.device.servicelogic.ServiceResources;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.ta.TAFileData;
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

public class CustomizeServiceLogic implements ServiceLogic {

    /**
     * Incremented by Activator.start only when debug is set; while nonzero, each constructor call
     * flips Activator.debug.
     */
    public static int instanceCount = 0;

    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    private static final LoggerInterface logger = LoggingHandler.createLogger();

    private GenericCommunicationChannel channel;
    private S1Protocol protocol;

    // Reverses the XOR encoding of embedded strings.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public ServiceLogic getNewInstance()
            throws InvalidSyntaxException {
        return new CustomizeServiceLogic();
    }

    /**
     * Finds the protocol service through the bundle context of this class's bundle, keyed by
     * STRINGS[2]; the cast throws ClassCastException if the service found is not an S1Protocol.
     */
    public CustomizeServiceLogic() throws InvalidSyntaxException {
        int debugFlag = (Activator.debug ? 1 : 0);
        BundleContext context = FrameworkUtil.getBundle(this.getClass()).getBundleContext();
        protocol = (S1Protocol) new ProtocolServiceUtility(context).getProtocolService(STRINGS[2]);
        if (instanceCount != 0) {
            // debug becomes the negation of its value at entry, so each new instance toggles it
            // while instanceCount is nonzero.
            Activator.debug = (debugFlag == 0);
        }
    }

    @Override
    public ServiceResult execute(ServiceContext serviceData, ServiceResources taskProvider) {
        int debugFlag = (Activator.debug ? 1 : 0);
        // Every path that reaches the return replaces this with SUCCESSFUL or SERVICE_FAILED; an
        // exception from the getService calls below, which sit outside the try, is not caught
        // here.
        ServiceResult serviceResult = new ServiceResult(ServiceResultType.NOT_APPLICABLE);
        channel = serviceData.getCommunicationChannel();
        InputStream loaderStream = null;
        InputStream sinStream1 = null;
        InputStream sinStream2 = null;
        InputStream sinStream3 = null;
        InputStream taFileStream = null;
        TessFile loaderFile = (TessFile) taskProvider.getService(TessFile.class, STRINGS[4]);
        TessFile sinFile1 = (TessFile) taskProvider.getService(TessFile.class, STRINGS[8]);
        TessFile sinFile2 = (TessFile) taskProvider.getService(TessFile.class, STRINGS[5]);
        TessFile sinFile3 = (TessFile) taskProvider.getService(TessFile.class, STRINGS[6]);
        TessFile taFile = (TessFile) taskProvider.getService(TessFile.class, STRINGS[3]);
        // All five streams are opened before anything is sent, so a failure to open any file ends
        // the service before the device is written to.
        try {
            loaderStream = taskProvider.open(loaderFile);
            sinStream1 = taskProvider.open(sinFile1);
            sinStream2 = taskProvider.open(sinFile2);
            sinStream3 = taskProvider.open(sinFile3);
            taFileStream = taskProvider.open(taFile);
            protocol.sendSinLoader(channel, loaderStream);
            protocol.getLoaderVersion(channel);
            protocol.sendSinFile(channel, sinStream1);
            protocol.sendSinFile(channel, sinStream2);
            protocol.sendSinFile(channel, sinStream3);
            protocol.openTa(channel, 1);
            // The constant becomes a four-byte array and is written as unit 3520 after
            // openTa(channel, 1).
            byte[] signature = ByteUtils.intToBytes(1145458002, 4, false);
            TAUnit signatureTaUnit = new TAUnit(3520, signature);
            protocol.writeTaUnit(channel, signatureTaUnit);
            TAUnit cableCheckTaUnit = new TAUnit(2212, new byte[4]);
            protocol.writeTaUnit(channel, cableCheckTaUnit);
            // parseBoolean gives true only for the text true in any letter case, so a missing
            // property, defaulting to false, skips the write to unit 2201.
            if (Boolean.parseBoolean(serviceData.getProperty("isCableCheckEnabled", "false"))) {
                byte[] cableCheckEnableBytes = ByteUtils.longToBytes(1, 4, false);
                TAUnit cableCheckEnableTaUnit = new TAUnit(2201, cableCheckEnableBytes);
                protocol.writeTaUnit(channel, cableCheckEnableTaUnit);
            }
            // A failed read returns a one-byte array, which sends that case to the else branch.
            byte[] prodParameterData = readTaUnit(2010);
            // With at least 20 bytes, the first 20 are zeroed and the rest kept; a 32-byte unit is
            // written back as 20 zero bytes followed by its original last 12.
            if (prodParameterData.length > 19) {
                int index = 0;
                do {
                    prodParameterData[index] = 0;
                    index++;
                } while (index < 20);
                TAUnit prodParameterTaUnit = new TAUnit(2010, prodParameterData);
                protocol.writeTaUnit(channel, prodParameterTaUnit);
                // When debug was set at entry, the unit is then overwritten with only 20 zero
                // bytes, dropping anything past the twentieth.
                if (debugFlag != 0) {
                    protocol.writeTaUnit(channel, new TAUnit(2010, new byte[20]));
                }
            }
            else {
                protocol.writeTaUnit(channel, new TAUnit(2010, new byte[20]));
            }
            protocol.writeTaUnit(channel, new TAUnit(2020, new byte[4]));
            ModifyDataContent[] modDataContents = new ModifyDataContent[0];
            TAFileData taFileStreamData = new TAFileData(taFileStream);
            protocol.sendTAFile(channel, taFileStreamData, taFile.getId(), modDataContents);
            // The TA session is closed and reopened so unit 2002 is written in a separate session
            // after the TA file.
            protocol.closeTa(channel);
            protocol.openTa(channel, 1);
            TAUnit resetTaUnit = new TAUnit(2002, new byte[4]);
            protocol.writeTaUnit(channel, resetTaUnit);
            protocol.closeTa(channel);
            // Only sinFile1 and sinFile3 are recorded; a failure there is logged and does not
            // change the result.
            storeSoftwareVersions(serviceData.getStatistics(), sinFile1, sinFile3);
            protocol.shutdown(channel, STRINGS[7]);
            serviceResult = new ServiceResult(ServiceResultType.SUCCESSFUL);
        }
        catch (Exception e) {
            serviceResult = new ServiceResult(ServiceResultType.SERVICE_FAILED, e);
        }
        finally {
            StreamUtils.closeInputStream(loaderStream);
            StreamUtils.closeInputStream(sinStream1);
            StreamUtils.closeInputStream(sinStream2);
            StreamUtils.closeInputStream(sinStream3);
            StreamUtils.closeInputStream(taFileStream);
        }
        return serviceResult;
    }

    /**
     * Stores each file's internal value, read from property STRINGS[0], with its version; both sit
     * in one try, so if SW1 fails SW2 is not attempted.
     */
    private void storeSoftwareVersions(StatisticsUtil statisticsUtil, TessFile sinFile1, TessFile sinFile3) {
        try {
            String sw1Internal = sinFile1.getProperty(STRINGS[0]);
            String sw1External = sinFile1.getVersion();
            statisticsUtil.storeSoftwareAfter(StatisticsUtil.SoftwareComponent.SW1, sw1Internal, sw1External);

            String sw2Internal = sinFile3.getProperty(STRINGS[0]);
            String sw2External = sinFile3.getVersion();
            statisticsUtil.storeSoftwareAfter(StatisticsUtil.SoftwareComponent.SW2, sw2Internal, sw2External);
        }
        catch (Exception e) {
            logger.info(STRINGS[1]);
        }
    }

    /**
     * Reads through the channel assigned by execute, so it must run only after that assignment;
     * any exception yields a one-byte array instead of data.
     */
    private byte[] readTaUnit(long taUnitId) {
        try {
            TAUnit taUnit = protocol.readTaUnit(channel, taUnitId);
            return taUnit.getUnitData();
        }
        catch (Exception e) {
            // ignore..
        }
        return new byte[1];
    }
}
