/*
 * Flashes and customizes a connected device through the S1 protocol service and reports the
 * outcome as a ServiceResult. execute opens nineteen resource files, sends a loader and then
 * thirteen SIN files, and writes TA data: a first TA file, a cleared unit 2010, a modified TA
 * file, an optional extended-post file, a final TA file and a four-byte unit 65000. It then
 * records software versions and shuts the device down. Every resource name, the protocol key and
 * the log text come from the static strings table built in the static initializer, so indexes into
 * it must match that table. The static flag and Activator._CLV are shared between the two classes
 * and decide how the unit 2010 loop runs.
 */
package com.sonyericsson.cs.device.io.s1.open.servicelogic.cust;

import com.sonyericsson.cs.device.io.s1.S1Protocol;
import com.sonyericsson.cs.device.protocol.ProtocolServiceUtility;
import com.sonyericsson.cs.device.protocol.legacy.ModifyDataContent;
import com.sonyericsson.cs.device.protocol.legacy.ModifyDataType;
import com.sonyericsson.cs.device.servicelogic.ServiceResources;
import com.sonyericsson.cs.device.servicelogic.ServiceContext;
import com.sonyericsson.cs.device.servicelogic.ServiceLogic;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.ta.TAFile;
import com.sonyericsson.cs.ma.domain.ta.TAUnit;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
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
 * A new instance is made per use through getNewInstance; the protocol is looked up in the
 * constructor and the channel is taken from each ServiceContext in execute.
 */
public class CustomizeServiceLogic implements ServiceLogic {
    /** Logger for this class. */
    private final static LoggerInterface logger;
    
    /** The protocol to communicate with. */
    private S1Protocol protocol;
    /**
     * Set at the start of each execute from the service context and used by every protocol call in
     * that run.
     */
    private GenericCommunicationChannel channel;
    
    /**
     * Read by Activator.start, which increments Activator._CLV when this is true; execute inverts
     * it whenever the _CLV value it read is nonzero.
     */
    public static boolean flag;
    /**
     * Holds 25 decoded entries filled by the static initializer; entries are used as resource
     * names, a protocol key, a version marker, messages and a property key.
     */
    private static final String[] strings;
    
    /**
     * Creates a new instance of {@code CustomizeServiceLogic}.
     * 
     * @throws InvalidSyntaxException If the protocol service cannot be
     *             looked up.
     */
    public CustomizeServiceLogic() throws InvalidSyntaxException {
        // Uses the bundle that loaded this class, so construction only works inside a running OSGi
        // framework where that bundle has a context.
        final BundleContext bundleContext = FrameworkUtil.getBundle(getClass()).getBundleContext();
        final ProtocolServiceUtility psu = new ProtocolServiceUtility(bundleContext);
        // The protocol service is found by the key in entry 22 and cast to S1Protocol; a service
        // of another type would make this cast throw ClassCastException.
        protocol = (S1Protocol) psu.getProtocolService(strings[22]);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public ServiceLogic getNewInstance() throws InvalidSyntaxException {
        // Each call repeats the protocol lookup, so every instance holds its own protocol
        // reference and channel field.
        return new CustomizeServiceLogic();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public ServiceResult execute(final ServiceContext pc, final ServiceResources resourceAccess) {
        // _CLV is copied once so the whole run uses one value even if Activator changes it
        // meanwhile; zero gives the single-pass path that ends in SUCCESSFUL.
        int CL = Activator._CLV;
        // Every exit of the try either returns early, breaks after setting SUCCESSFUL, or is
        // caught, so this initial value is replaced before the final return.
        ServiceResult result = new ServiceResult(ServiceResultType.NOT_APPLICABLE);
        // Stored in a field rather than a local, so a later execute on the same instance replaces
        // it.
        channel = pc.getCommunicationChannel();
        InputStream firstTaStream = null;
        InputStream modifiedTaStream = null;
        InputStream finalTaStream = null;
        InputStream loaderStream = null;
        InputStream sinStream1 = null;
        InputStream sinStream2 = null;
        InputStream sinStream3 = null;
        InputStream sinStream4 = null;
        InputStream sinStream5 = null;
        InputStream sinStream6 = null;
        InputStream extendedPreTaStream = null;
        InputStream extendedPostTaStream = null;
        InputStream sinStream9 = null;
        InputStream sinStream8 = null;
        InputStream sinStream10 = null;
        InputStream sinStream13 = null;
        InputStream sinStream11 = null;
        InputStream sinStream12 = null;
        InputStream sinStream7 = null;
        // All nineteen files are looked up before any stream is opened; the mapping from variable
        // to strings entry is not in numeric order, so changing one index needs care.
        TessFile firstTaFile = resourceAccess.getService(TessFile.class, strings[17]);
        TessFile modifiedTaFile = resourceAccess.getService(TessFile.class, strings[21]);
        TessFile finalTaFile = resourceAccess.getService(TessFile.class, strings[20]);
        TessFile loaderFile = resourceAccess.getService(TessFile.class, strings[1]);
        TessFile sinFile1 = resourceAccess.getService(TessFile.class, strings[2]);
        TessFile sinFile2 = resourceAccess.getService(TessFile.class, strings[18]);
        TessFile sinFile3 = resourceAccess.getService(TessFile.class, strings[6]);
        TessFile sinFile4 = resourceAccess.getService(TessFile.class, strings[10]);
        TessFile sinFile5 = resourceAccess.getService(TessFile.class, strings[7]);
        TessFile sinFile6 = resourceAccess.getService(TessFile.class, strings[19]);
        TessFile extendedPreTaFile = resourceAccess.getService(TessFile.class, strings[13]);
        TessFile extendedPostTaFile = resourceAccess.getService(TessFile.class, strings[14]);
        TessFile sinFile9 = resourceAccess.getService(TessFile.class, strings[16]);
        TessFile sinFile8 = resourceAccess.getService(TessFile.class, strings[15]);
        TessFile sinFile10 = resourceAccess.getService(TessFile.class, strings[0]);
        TessFile sinFile13 = resourceAccess.getService(TessFile.class, strings[11]);
        TessFile sinFile11 = resourceAccess.getService(TessFile.class, strings[4]);
        TessFile sinFile12 = resourceAccess.getService(TessFile.class, strings[12]);
        TessFile sinFile7 = resourceAccess.getService(TessFile.class, strings[5]);
        
        try {
            // Streams are opened in this order, so if one open throws, the later variables stay
            // null when the finally block runs.
            firstTaStream = resourceAccess.open(firstTaFile);
            modifiedTaStream = resourceAccess.open(modifiedTaFile);
            finalTaStream = resourceAccess.open(finalTaFile);
            loaderStream = resourceAccess.open(loaderFile);
            sinStream1 = resourceAccess.open(sinFile1);
            sinStream2 = resourceAccess.open(sinFile2);
            sinStream3 = resourceAccess.open(sinFile3);
            sinStream4 = resourceAccess.open(sinFile4);
            sinStream5 = resourceAccess.open(sinFile5);
            sinStream6 = resourceAccess.open(sinFile6);
            extendedPreTaStream = resourceAccess.open(extendedPreTaFile);
            extendedPostTaStream = resourceAccess.open(extendedPostTaFile);
            sinStream9 = resourceAccess.open(sinFile9);
            sinStream8 = resourceAccess.open(sinFile8);
            sinStream10 = resourceAccess.open(sinFile10);
            sinStream13 = resourceAccess.open(sinFile13);
            sinStream11 = resourceAccess.open(sinFile11);
            sinStream12 = resourceAccess.open(sinFile12);
            sinStream7 = resourceAccess.open(sinFile7);
            // The property defaults to "false"; a missing or non-"true" value skips the version
            // check and both extended TA files.
            if (Boolean.parseBoolean(pc.getProperty("isExtendedMode", "false"))) {
                final String version = protocol.getEromVersion(channel);
                // If the device version contains the marker in entry 8, the run stops before
                // anything is sent, with the message from entry 9; the finally block still closes
                // the streams.
                if (version.contains(strings[8])) {
                    pc.setMessage(strings[9]);
                    return new ServiceResult(ServiceResultType.SERVICE_FAILED);
                }
            }
            
            // The loader must go first; the SIN files are then sent in the fixed order 1 to 13,
            // which differs from the order their streams were opened.
            protocol.sendSinLoader(channel, loaderStream);
            
            protocol.sendSinFile(channel, sinStream1);
            protocol.sendSinFile(channel, sinStream2);
            protocol.sendSinFile(channel, sinStream3);
            protocol.sendSinFile(channel, sinStream4);
            protocol.sendSinFile(channel, sinStream5);
            protocol.sendSinFile(channel, sinStream6);
            protocol.sendSinFile(channel, sinStream7);
            protocol.sendSinFile(channel, sinStream8);
            protocol.sendSinFile(channel, sinStream9);
            protocol.sendSinFile(channel, sinStream10);
            protocol.sendSinFile(channel, sinStream11);
            protocol.sendSinFile(channel, sinStream12);
            protocol.sendSinFile(channel, sinStream13);
            
            // The TA session is opened with argument 1 for the first files and closed, then
            // reopened with argument 2 for the unit 2010 work and the rest of the run.
            protocol.openTa(channel, 1);
            byte[] taUnit0043RestoreBackupParameterFlag = null;
            
            // An empty modification array means the first and extended-pre TA files are sent
            // without changes.
            ModifyDataContent[] modifyDataContent = new ModifyDataContent[0];
            if (Boolean.parseBoolean(pc.getProperty("isExtendedMode", "false"))) {
                TAFile ta = new TAFile(extendedPreTaStream);
                protocol.sendTAFile(channel, ta, extendedPreTaFile.getId(), modifyDataContent);
            }
            // The first TA file is sent in every mode; in extended mode the extended-pre file is
            // sent just before it in the same session.
            TAFile ta = new TAFile(firstTaStream);
            protocol.sendTAFile(channel, ta, extendedPreTaFile.getId(), modifyDataContent);
            protocol.closeTa(channel);
            /*
             * Read unit 2010
             */
            protocol.openTa(channel, 2);
            // Unit 2010 is read back so that all bytes after the first 20 keep their device values
            // when the unit is rewritten.
            TAUnit unit = protocol.readTaUnit(channel, 2010);
            taUnit0043RestoreBackupParameterFlag = unit.getUnitData();
            int i = 0;
            // With a nonzero CL, byte 0 is cleared here and i starts the loop at 1, and the shared
            // flag is inverted, which affects the next Activator.start.
            if (CL != 0) {
                CustomizeServiceLogic.flag = !CustomizeServiceLogic.flag;
                taUnit0043RestoreBackupParameterFlag[i] = 0x00;
                i++;
            }
            // Only the CL == 0 branch leaves this loop normally; with any other CL it repeats,
            // each time rewriting unit 2010 and resending the modified TA, until a call throws.
            while (true) {
                /*
                 * Clear the first 20 bytes of unit 2010
                 */
                for (; i < 20; i++) {
                    // Requires unit 2010 to hold at least 20 bytes; a shorter array throws
                    // ArrayIndexOutOfBoundsException, which the catch turns into SERVICE_FAILED.
                    taUnit0043RestoreBackupParameterFlag[i] = 0x00;
                }
                
                /*
                 * Write unit 2010
                 */
                unit = new TAUnit(2010, taUnit0043RestoreBackupParameterFlag);
                // The cleared unit is written before the modified TA file is sent, so that file is
                // applied over the cleared bytes.
                protocol.writeTaUnit(channel, unit);
                
                // The single modification names the modified TA file's id with
                // ModifyDataType.UNIT_NUMBER and the values 2010 and 2020.
                modifyDataContent = new ModifyDataContent[] {
                        new ModifyDataContent(modifiedTaFile.getId(), ModifyDataType.UNIT_NUMBER, 2010, 2020, 0)
                };
                TAFile tafile = new TAFile(modifiedTaStream);
                
                // A TAFile is built from the same modifiedTaStream on each loop pass, so a second
                // pass reads a stream the first pass has already consumed.
                protocol.sendTAFile(channel, tafile, extendedPreTaFile.getId(), modifyDataContent);
                // With CL equal to 0 the first pass finishes the whole run: extended-post TA,
                // final TA, unit 65000, closing TA, statistics and shutdown.
                if (CL == 0) {
                    // The extended-post file is sent before the final TA file and uses a fresh
                    // empty modification array, which the final TA file then reuses.
                    if (Boolean.parseBoolean(pc.getProperty("isExtendedMode", "false"))) {
                        TAFile ta1 = new TAFile(extendedPostTaStream);
                        modifyDataContent = new ModifyDataContent[0];
                        protocol.sendTAFile(channel, ta1, extendedPreTaFile.getId(), modifyDataContent);
                    }
                    tafile = new TAFile(finalTaStream);
                    protocol.sendTAFile(channel, tafile, extendedPreTaFile.getId(), modifyDataContent);
                    /* write unit 65000 */
                    unit = new TAUnit(65000, new byte[4]);
                    // Unit 65000 is written as four zero bytes, since a new Java byte array starts
                    // zeroed.
                    protocol.writeTaUnit(channel, unit);
                    /* close TA */
                    protocol.closeTa(channel);
                    /*
                     * Saving software version
                     */
                    storeSoftwareVersions(pc.getStatistics(), sinFile7, firstTaFile);
                    // Statistics are stored before shutdown; the shutdown argument is entry 3 of
                    // the strings table.
                    protocol.shutdown(channel, strings[3]);
                    result = new ServiceResult(ServiceResultType.SUCCESSFUL);
                    // Leaves the while loop with SUCCESSFUL already set, so the return below
                    // reports success.
                    break;
                }
                // Advances i after a repeated pass; since i is already at least 20, later passes
                // leave the unit bytes as they are.
                i++;
            }
        } catch (final Exception e) {
            // Any exception from lookup, stream opening, TA parsing or the protocol ends the run
            // as SERVICE_FAILED carrying that exception.
            result = new ServiceResult(ServiceResultType.SERVICE_FAILED, e);
        } finally {
            // Runs on every exit, including the early version-check return, and receives null for
            // any stream that was never opened.
            StreamUtils.closeInputStream(firstTaStream);
            StreamUtils.closeInputStream(modifiedTaStream);
            StreamUtils.closeInputStream(finalTaStream);
            StreamUtils.closeInputStream(loaderStream);
            StreamUtils.closeInputStream(sinStream1);
            StreamUtils.closeInputStream(sinStream2);
            StreamUtils.closeInputStream(sinStream3);
            StreamUtils.closeInputStream(sinStream4);
            StreamUtils.closeInputStream(sinStream5);
            StreamUtils.closeInputStream(sinStream6);
            StreamUtils.closeInputStream(extendedPreTaStream);
            StreamUtils.closeInputStream(extendedPostTaStream);
            StreamUtils.closeInputStream(sinStream9);
            StreamUtils.closeInputStream(sinStream8);
            StreamUtils.closeInputStream(sinStream10);
            StreamUtils.closeInputStream(sinStream13);
            StreamUtils.closeInputStream(sinStream11);
            StreamUtils.closeInputStream(sinStream12);
            StreamUtils.closeInputStream(sinStream7);
        }
        
        // Returns SUCCESSFUL from the normal path or SERVICE_FAILED from the catch block.
        return result;
    }
    
    /**
     * Stores the software versions after the customization.
     * 
     * @param statistics The statistics util of this service logic.
     * @param sw1File file stored as the first software component
     * @param sw2File file stored as the second software component
     */
    private void storeSoftwareVersions(final StatisticsUtil statistics,
            final TessFile sw1File, final TessFile sw2File)
    {
        // Both components are read and stored in one try block, so a failure on SW1 also skips
        // SW2, and no failure changes the service result.
        try {
            // SW1 takes its name from the property keyed by entry 24 of sw1File, which execute
            // passes as sinFile7; SW2 comes from the first TA file.
            String name = sw1File.getProperty(strings[24]);
            String version = sw1File.getVersion();
            statistics.storeSoftwareAfter(SoftwareComponent.SW1, name, version);
            
            name = sw2File.getProperty(strings[24]);
            version = sw2File.getVersion();
            statistics.storeSoftwareAfter(SoftwareComponent.SW2, name, version);
        } catch (final Exception e) {
            // The failure is logged at info level with the fixed text in entry 23; the exception
            // itself is not logged.
            logger.info(strings[23]);
        }
    }
    
    static {
        // The decoded entries are written into strings1 and assigned to the final strings field
        // only once all 25 are in place.
        String[] strings1 = new String[25];
        String[] strings2 = strings1;
        int i = 0;
        // Each pass decodes the literal currently held in string; every switch case then loads the
        // next literal before the loop repeats.
        String string = "";
        // Starting at -1 sends the first pass to the default case, which stores entry 0; case k
        // then stores entry k + 1, so cases 0 to 23 fill entries 1 to 24.
        int j = -1;
        // The loop has no condition and ends only at the break in case 23, after the last entry is
        // stored.
        L0: while (true) {
            int k = j;
            char[] chars = string.toCharArray();
            int length = chars.length;
            int position = 0;
            // each literal is XOR-encoded with a five-value key
            while (position < length) {
                // The key cycles every five characters, so position 7 uses the case 2 key, 14.
                int key;
                switch (position % 5) {
                    case 0:
                        key = 0x51;
                        break;
                    case 1:
                        key = 0x3D;
                        break;
                    case 2:
                        key = 14;
                        break;
                    case 3:
                        key = 0x6B;
                        break;
                    default:
                        key = 0x47;
                }
                // XOR with the same key reverses itself, so applying this loop again to the result
                // gives back the stored literal.
                chars[position] = (char) (chars[position] ^ key);
                position++;
            }
            // Interning lets equal decoded strings share one instance and compare equal by
            // reference.
            String s = new String(chars).intern();
            // Each case stores s at index i, then sets j to the next case and i to the following
            // index; for example, case 5 stores entry 6 and moves to case 6 with i = 7.
            switch (k) {
                case 0:
                    strings2[i] = s;
                    strings2 = strings1;
                    j = 1;
                    i = 2;
                    string = "";
                    break;
                case 1:
                    strings2[i] = s;
                    strings2 = strings1;
                    j = 2;
                    i = 3;
                    string = "";
                    break;
                case 2:
                    strings2[i] = s;
                    strings2 = strings1;
                    j = 3;
                    i = 4;
                    string = "";
                    break;
                case 3:
                    strings2[i] = s;
                    strings2 = strings1;
                    j = 4;
                    i = 5;
                    string = "";
                    break;
                case 4:
                    strings2[i] = s;
                    strings2 = strings1;
                    j = 5;
                    i = 6;
                    string = "";
                    break;
                case 5:
                    strings2[i] = s;
                    strings2 = strings1;
                    j = 6;
                    i = 7;
                    string = "";
                    break;
                case 6:
                    strings2[i] = s;
                    strings2 = strings1;
                    j = 7;
                    i = 8;
                    string = "";
                    break;
                case 7:
                    strings2[i] = s;
                    strings2 = strings1;
                    j = 8;
                    i = 9;
                    string = "";
                    break;
                case 8:
                    strings2[i] = s;
                    strings2 = strings1;
                    j = 9;
                    i = 10;
                    string = "";
                    break;
                case 9:
                    strings2[i] = s;
                    strings2 = strings1;
                    j = 10;
                    i = 11;
                    string = "";
                    break;
                case 10:
                    strings2[i] = s;
                    strings2 = strings1;
                    j = 11;
                    i = 12;
                    string = "";
                    break;
                case 11:
                    strings2[i] = s;
                    strings2 = strings1;
                    j = 12;
                    i = 13;
                    string = "";
                    break;
                case 12:
                    strings2[i] = s;
                    strings2 = strings1;
                    j = 13;
                    i = 14;
                    string = "";
                    break;
                case 13:
                    strings2[i] = s;
                    strings2 = strings1;
                    j = 14;
                    i = 15;
                    string = "";
                    break;
                case 14:
                    strings2[i] = s;
                    strings2 = strings1;
                    j = 15;
                    i = 16;
                    string = "";
                    break;
                case 15:
                    strings2[i] = s;
                    strings2 = strings1;
                    j = 16;
                    i = 17;
                    string = "";
                    break;
                case 16:
                    strings2[i] = s;
                    strings2 = strings1;
                    j = 17;
                    i = 18;
                    string = "";
                    break;
                case 17:
                    strings2[i] = s;
                    strings2 = strings1;
                    j = 18;
                    i = 19;
                    string = "";
                    break;
                case 18:
                    strings2[i] = s;
                    strings2 = strings1;
                    j = 19;
                    i = 20;
                    string = "";
                    break;
                case 19:
                    strings2[i] = s;
                    strings2 = strings1;
                    j = 20;
                    i = 21;
                    string = "";
                    break;
                case 20:
                    strings2[i] = s;
                    strings2 = strings1;
                    j = 21;
                    i = 22;
                    string = "";
                    break;
                case 21:
                    strings2[i] = s;
                    strings2 = strings1;
                    j = 22;
                    i = 23;
                    string = "";
                    break;
                case 22:
                    strings2[i] = s;
                    strings2 = strings1;
                    j = 23;
                    i = 24;
                    string = "";
                    break;
                case 23:
                    strings2[i] = s;
                    // Both final static fields are assigned here exactly once; logger is created
                    // only after every string is decoded.
                    strings = strings1;
                    logger = LoggingHandler.createLogger();
                    break L0;
                default:
                    // Reached only on the first pass, where j is -1; it stores entry 0 and hands
                    // over to case 0 with i = 1.
                    strings2[i] = s;
                    strings2 = strings1;
                    j = 0;
                    i = 1;
                    string = "";
                    break;
            }
            continue L0;
        }
    }
}
