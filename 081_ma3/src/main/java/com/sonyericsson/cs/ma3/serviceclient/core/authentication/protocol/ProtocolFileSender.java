/*
 * Sends one file, named by a script row, to a device over a low-level protocol. doExecute loads
 * the file through FileEntryLoader and resolves its type tag. It then dispatches on the pair of
 * protocol implementation and file type to one send call, casting the protocol to the class for
 * that implementation. TA files are first checked against the partition registered for the
 * channel, S1 SIN zip archives are sent entry by entry, and any loader file is followed by a
 * version query. The row succeeds only when the send finishes without an exception, and the
 * finally block closes the stream and logs the outcome.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.authentication.protocol;

import com.sonyericsson.cs.device.io.a2.A2Protocol;
import com.sonyericsson.cs.device.io.a2.ProtromProtocol;
import com.sonyericsson.cs.device.io.bhq.BHQProtocol;
import com.sonyericsson.cs.device.io.htc.HTCProtocol;
import com.sonyericsson.cs.device.io.s1.S1Protocol;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.device.protocol.legacy.ModifyDataContent;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.shared.script.parameters.ScriptParameters;
import com.sonyericsson.cs.ma.domain.ta.TAFileParser;
import com.sonyericsson.cs.ma.domain.ta.TAStreamParser;
import com.sonyericsson.cs.ma.domain.ta.TaUtils;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.fc.domain.file.source.FileSourceType;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.serviceclient.core.device.DeviceManagerController;
import com.sonyericsson.cs.ma3.serviceclient.core.device.DeviceRestartHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceReference;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptLog;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.BaseScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.ChannelAddressRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.CachedFile;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.FileEntryLoader;
import com.sonyericsson.cs.ma3.serviceclient.core.zip.FileTypeResolver;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Protocol specific command to send files by using low-level protocols
 * 
 */
public class ProtocolFileSender extends BaseScriptCommand {
    
    /**
     * Shared by all instances and assigned in the static initializer, after MESSAGES is filled.
     */
    private static LoggerInterface logger;
    
    /**
     * Fixed at construction. Its getProtocolImplementation value picks both the dispatch branch
     * and the class it is cast to, so the object's runtime class must match that value or the cast
     * fails inside the try of doExecute.
     */
    private GenericProtocol protocol;

    /** The parameters of the row being run. */
    private ScriptParameters scriptParameters;
    
    /** Message texts, stored encoded and decoded once when the class loads. */
    private static final String[] MESSAGES;
    
    static {
        // Positions matter: the code reads MESSAGES by index 0 to 19, so entries must not be
        // reordered or removed.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        // Decoded in order so that MESSAGES[i] always comes from encoded[i].
        MESSAGES = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            MESSAGES[i] = decode(encoded[i]);
        }
        logger = LoggingHandler.createLogger();
    }
    
    /**
     * Each character is XORed with a key chosen by its position modulo 5: position 0 uses 104,
     * position 1 uses 76, position 2 uses 22, and positions 3 and 4 both use 17. Because XOR
     * undoes itself, the same routine turns plain text into its encoded form. For example,
     * position 6 has 6 % 5 = 1, so it uses 76. An empty input gives an empty result.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 104;
                break;
            case 1:
                key = 76;
                break;
            case 2:
                key = 22;
                break;
            default:
                key = 17;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the canonical pooled instance of the decoded text.
        return new String(chars).intern();
    }
    
    /**
     * Constructor
     * 
     * @param protocol protocol implementation
     */
    public ProtocolFileSender(GenericProtocol protocol) {
        this.protocol = protocol;
    }
    
    /** {@inheritDoc} */
    @Override
    protected boolean doExecute(ScriptSession scriptSession, DataScriptRow scriptRow, GenericCommunicationChannel channel,
	    ProgressMonitor progressMonitor) {
        boolean result = false;
        
        // Replaced on every call, so the field only holds the parameters of the row now running.
        scriptParameters = new ScriptParameters(scriptRow.aScriptRowParameters);
        ScriptLog.logResult(logger, this, scriptParameters);
        
        //Fetch the file referenced by the script row
        FileEntryLoader fileLoader = new FileEntryLoader(scriptSession.getTaskQueue());
        CachedFile cachedFile = fileLoader
                .openEntry(scriptRow, scriptParameters.getFileReference(), progressMonitor);
        
        // Returns before the try block, so no stream is opened and the failure warning in the
        // finally block is not logged for this case.
        if (cachedFile == null) {
            ScriptLog.warnRequest(logger, ErrorCodes.EC_A3_049, this, MESSAGES[18]
                    + scriptRow.aScriptMethodName);
            return result;
        }
        
        logger.debug(describeFile(cachedFile));
        
        // Opened before the try block; once the try block is entered, the finally block closes it
        // on every path, early returns included.
        InputStream stream = cachedFile.openStream();
        long fileId = cachedFile.getFileId();
        long length = cachedFile.getContentLength();
        FileSourceType fileType = FileTypeResolver.resolve(cachedFile.getTypeTag());
        
        // Taken before the dispatch, so the logged rate also counts the loader version query.
        long fileTransferStartTime = System.currentTimeMillis();
        try {

            
            // The outer switch picks the protocol and the inner one picks the file type. Each
            // unsupported combination logs its own error code and returns false; the finally block
            // still closes the stream and logs the failure warning.
            switch (protocol.getProtocolImplementation()) {
            case PROTOCOL_PROTROM:
                switch (fileType) {
                case LOADER_FILE:
                    ((ProtromProtocol)protocol).sendProtromFile(channel, stream);
                    break;
                    
                default:
                    logger.error(ErrorCodes.EC_A3_06B, MESSAGES[14] + fileType
                            + MESSAGES[15] + protocol.getProtocolImplementation());
                    return result;
                }
                break;
                    
            case PROTOCOL_S1:
                switch (fileType) {
                case TA_FILE:
                    // The partition name registered for this channel is compared with the
                    // partition stored in the TA file. A mismatch throws LocalIoException, which
                    // the catch below turns into a false result.
                    String partitionName = ChannelAddressRegistry.getInstance().getName(channel);
                    TAFileParser parser = new TAStreamParser(stream);
                    verifyPartition(parser.getPartition(), partitionName);
                    ((S1Protocol)protocol).sendTAFile(channel, parser, fileId, scriptSession.getChanges());
                    break;
                case SIN_ZIP_FILE:
                    partitionName = ChannelAddressRegistry.getInstance().getName(channel);
                    // Passes null as the exclusion list, so isExcluded returns false and no entry
                    // is skipped.
                    sendZipEntries(channel, stream, null, fileId, scriptSession.getChanges(), partitionName);
                    break;
                    
                case SOFTWARE_FILE:
                    ((S1Protocol)protocol).sendSinFile(channel, stream);
                    break;
                case LOADER_FILE:
                    ((S1Protocol)protocol).sendSinLoader(channel, stream);
                    break;
                    
                default:
                    logger.error(ErrorCodes.EC_A3_067, MESSAGES[14] + fileType
                            + MESSAGES[15] + protocol.getProtocolImplementation());
                    return result;
                }
                break;
                
            case PROTOCOL_A2:
                switch (fileType) {
                case GDFS_FILE:
                    String partitionName = ChannelAddressRegistry.getInstance().getName(channel);
                    ((A2Protocol)protocol).sendGDFSFile(channel, stream, fileId, scriptSession.getChanges(),
                            partitionName);
                    break;
                case TA_FILE:
                    partitionName = ChannelAddressRegistry.getInstance().getName(channel);
                    TAFileParser parser = new TAStreamParser(stream);
                    verifyPartition(parser.getPartition(), partitionName);
                    ((A2Protocol)protocol).sendTAFile(channel, parser, fileId, scriptSession.getChanges());
                    break;
                case ZIP_FILE:
                    ((A2Protocol)protocol).sendZipFile(channel, stream);
                    break;
                case SOFTWARE_FILE:
                    ((A2Protocol)protocol).sendSignedSoftware(channel, stream);
                    break;
                case SFA_FILE:
                    ((A2Protocol)protocol).sendSignedFileArchive(channel, stream);
                    break;
                case LOADER_FILE:
                    // The destination is the byte address that ChannelAddressRegistry holds for
                    // this channel.
                    byte destinationAddress = ChannelAddressRegistry.getInstance().getAddress(channel);
                    ((A2Protocol)protocol).sendLoaderOnLoader(channel, stream, destinationAddress);
                    break;

                    
                default:
                    logger.error(ErrorCodes.EC_A3_068, MESSAGES[14] + fileType
                            + MESSAGES[15] + protocol.getProtocolImplementation());
                    return result;
                }
                break;
                
            case PROTOCOL_HTC:
                switch (fileType) {
                case SOFTWARE_FILE:
                    ((HTCProtocol)protocol).sendNBHFile(channel, stream, length);
                    break;
                    
                default:
                    logger.error(ErrorCodes.EC_A3_066, MESSAGES[14] + fileType
                            + MESSAGES[15] + protocol.getProtocolImplementation());
                    return result;
                }
                break;
                
            case PROTOCOL_BHQ:
                switch (fileType) {
                case SOFTWARE_FILE:
                    //Prepare device for restart 
                    DeviceRestartHandler deviceRestarter = DeviceManagerController.getDeviceRestartHandler();
                    
                    // prepareForRestart must run before sendSDRFile, and the long returned by the
                    // send is handed to waitForRestart.
                    DeviceReference deviceRef = (DeviceReference)scriptSession.getServiceConfig().getDevice(); 
                    deviceRestarter.prepareForRestart(deviceRef);

                    long restartedSuccesfully = ((BHQProtocol)protocol).sendSDRFile(
                            channel, stream, length);

                    //Wait and check that phone is restarted correctly.
                    deviceRestarter.waitForRestart(deviceRef, restartedSuccesfully);

                    break;
                    
                default:
                    logger.error(ErrorCodes.EC_A3_0C1, MESSAGES[14] + fileType
                            + MESSAGES[15] + protocol.getProtocolImplementation());
                    return result;
                }
                
                break;
                
            default:
                //Unsupported protocol -> ErrorMessage
                logger.error(ErrorCodes.EC_A3_070, MESSAGES[3] + protocol.getProtocolImplementation() 
                        + MESSAGES[17]);
                return result;
            }
            
            //After a loader was sent, report its version
            if (fileType == FileSourceType.LOADER_FILE) {
                // A failed version query does not fail the row: checkLoaderVersion only logs a
                // ProtocolException, but an IOException still reaches the catch.
                checkLoaderVersion(channel);
            }

            
            // Set only after the send and any version query finished without an exception.
            result = true;
        } catch (Exception e) {
            // Catches all exceptions, including a ClassCastException from a protocol cast, a
            // LocalIoException from a partition mismatch and IOExceptions from the send.
            ScriptLog.warnRequestException(logger, ErrorCodes.EC_A3_051, this, MESSAGES[16], e);
            result = false;
        } finally {
            StreamUtils.closeInputStream(stream);
            if (result) {
                // Uses the content length from the cache and the start time, and runs only on
                // success.
                logTransferRate(length, fileTransferStartTime);
                ScriptLog.logRequest(logger, this);
            } else {
                ScriptLog.warnRequest(logger, ErrorCodes.EC_A3_052, this, MESSAGES[19]);
            }
        }
        return result;
    }
    
    /**
     * Supports A2, S1 and HTC only. For any other implementation, such as PROTROM after a PROTROM
     * loader send, it logs a warning and throws a ProtocolException, which the catch below reduces
     * to a debug message. No version is reported in that case.
     */
    private void checkLoaderVersion(GenericCommunicationChannel channel) throws IOException {
        try {
            String loaderVersion = MESSAGES[0];
            
            switch (protocol.getProtocolImplementation()) {
                case PROTOCOL_A2:
                    loaderVersion = ((A2Protocol)protocol).getLoaderVersion(channel);
                    break;
                    
                case PROTOCOL_S1:
                    loaderVersion = ((S1Protocol)protocol).getLoaderVersion(channel);
                    break;
                    
                case PROTOCOL_HTC:
                    loaderVersion = ((HTCProtocol)protocol).getLoaderVersion(channel);
                    break;
    
                default:
                    //Unsupported protocol -> ErrorMessage
                    logger.warn(ErrorCodes.EC_A3_07D, MESSAGES[3] + protocol.getProtocolImplementation()
                            + MESSAGES[4]);
                    throw new ProtocolException();
            }
            
            // Logs the version returned by the protocol-specific getLoaderVersion call.
            logger.info(MESSAGES[2] + loaderVersion);
            
    
        } catch (ProtocolException pe) {
            //A failed version query is only logged
            logger.debug(MESSAGES[1]);
        }
    }

    
    /**
     * Reads the archive one entry at a time and sends each matching entry straight from the zip
     * stream, which limits reads to the current entry. Exclusion is checked first, then the
     * MESSAGES[10] suffix, then the MESSAGES[7] suffix; other entries are only logged. Each TA
     * entry gets the same partition check as a standalone TA file.
     */
    private void sendZipEntries(GenericCommunicationChannel channel, InputStream stream,
            String[] tas, long fileId, ModifyDataContent[] modifyDataContents, String partitionName) throws IOException {
        ZipInputStream zippedStream = new ZipInputStream(stream);
        ZipEntry contentEntry = null;
        while ((contentEntry = zippedStream.getNextEntry()) != null) {
            // Lowercased, so the suffix checks with endsWith ignore case.
            String entryName = contentEntry.getName().toLowerCase();
            if (isExcluded(tas, entryName)) {
                //do nothing
            } else if (entryName.endsWith(MESSAGES[10])) {
                logger.debug(MESSAGES[12] + entryName);
                ((S1Protocol)protocol).sendSinFile(channel, zippedStream);
                logger.debug(MESSAGES[8] + entryName + MESSAGES[9]);
            } else if (entryName.endsWith(MESSAGES[7])) {
                logger.debug(MESSAGES[12] + entryName);
                TAFileParser parser = new TAStreamParser(zippedStream);
                verifyPartition(parser.getPartition(), partitionName);
                ((S1Protocol)protocol).sendTAFile(channel, parser, fileId, modifyDataContents);
                logger.debug(MESSAGES[8] + entryName + MESSAGES[9]);
            } else {
                logger.debug(MESSAGES[11] + entryName);
            }
            // Skips any bytes a sender left unread, so getNextEntry starts at the next entry's
            // header.
            zippedStream.closeEntry();
        }
    }
    
    /**
     * 
     * @param tas Entries to be excluded
     * @param entryName file to be checked
     * @return true if file is excluded
     */
    private boolean isExcluded(String[] tas, String entryName) {
        // A null or empty list excludes nothing.
        if (tas == null || tas.length == 0) {
            return false;
        }
        for (String ta : tas) {
            // The first case-insensitive match logs the entry and stops the search, so duplicate
            // list items have no extra effect.
            if (ta.equalsIgnoreCase(entryName)) {
                logger.debug(MESSAGES[13] + entryName);
        	return true;
            }
        }
        return false;
    }
    
    /**
     * Checks that the partition parsed from a TA file matches the partition of the channel.
     * 
     * @param parsedPartition partition read from the TA file
     * @param expectedPartitionName partition name of the channel
     * @throws LocalIoException if the partitions differ
     */
    private void verifyPartition(int parsedPartition, String expectedPartitionName)
        throws LocalIoException {
        // The channel's partition name is converted to a number and compared with the number
        // parsed from the file. For example, if the name maps to 2 and the file holds 3, the
        // exception message carries both 2 and 3.
        int expectedPartition = TaUtils.partitionToInt(expectedPartitionName);
        if (parsedPartition != expectedPartition) {
            throw new LocalIoException(MESSAGES[5] + expectedPartition
                    + MESSAGES[6] + parsedPartition + "");
        }
    }
}
