/*
 * Runs one script row by loading a cached file entry and sending its content to the device over
 * the communication channel, choosing the transfer path from the file's type tag. doExecute drives
 * the whole flow. It first stores the row parameters and the progress monitor in fields, which
 * checkAndTransfer later reads. It then hands the file to a payload reader, a unit transfer
 * client, a zip entry writer, a script runner or a GDFS unit loop. For one content type a
 * free-space check must pass first, either per store from index totals or per entry from growth
 * rounded to 4096-byte blocks.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.response;

import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.device.protocol.gdfs.GdfsUnitParser;
import com.sonyericsson.cs.device.protocol.gdfs.GdfsUnit;
import com.sonyericsson.cs.device.protocol.zip.ZipEntryReader;
import com.sonyericsson.cs.device.protocol.zip.ZipEntryWriter;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.velnenor.cs.generic.math.MathUtils;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.shared.script.parameters.ScriptParameters;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceReference;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptLog;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.ArchiveEntry;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.BaseScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.IndexFileReader;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ManifestReader;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ManifestSectionException;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ScriptRunner;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ValueReader;
import com.sonyericsson.cs.ma3.serviceclient.core.gdfs.unit.ProtocolException2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.engine.command.legacy.secure.ProtocolConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.script.engine.command.legacy.secure.handler.ServiceHandlerFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.gdfs.unit.BlockPayloadReader;
import com.sonyericsson.cs.ma3.serviceclient.core.gdfs.unit.PayloadReader;
import com.sonyericsson.cs.ma3.serviceclient.core.gdfs.unit.ShortPayloadReader;
import com.sonyericsson.cs.ma3.serviceclient.core.gdfs.unit.UnitTransferClient;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.FileTransferClient;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.CachedFile;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.FileEntryLoader;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipInputStream;

/**
 * Transfers a script file entry to the device according to its content type.
 */
public class SfaTransferHandler extends BaseScriptCommand {

    /**
     * Shared by all instances and assigned once in the static initializer below, so it exists
     * before any instance runs.
     */
    private static LoggerInterface logger;

    /**
     * Log, type, property and key texts looked up by fixed position throughout the class; the
     * highest index used is 61, so the table must keep at least 62 entries in the same order.
     */
    private static final String[] STRINGS;

    static {
        // Positions matter: every use below refers to an element by its index, so inserting or
        // removing an element shifts the meaning of every later reference.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", ""
        };
        // Same length as the source, so each index keeps its position after conversion.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        // Published only after every element is converted, so no lookup can see a half-filled
        // table.
        STRINGS = decoded;
        logger = LoggingHandler.createLogger();
    }

    private ProgressMonitor progressMonitor;

    private ScriptParameters scriptParameters;

    /**
     * XORs each character with a key chosen by its position and interns the result, so equal texts
     * share one instance; XOR with the same key applied again gives back the input.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ keyAt(index));
        }
        return new String(chars).intern();
    }

    /**
     * The key repeats every five positions; for example index 7 gives 7 % 5 = 2 and key 99, and
     * indexes 4 and 9 both fall to the default 79.
     */
    private static int keyAt(int index) {
        switch (index % 5) {
            case 0:
                return 58;
            case 1:
                return 54;
            case 2:
                return 99;
            case 3:
                return 1;
            default:
                return 79;
        }
    }

    /**
     * Reads the content of the script entry, handles it according to its content type and transfers
     * the data to the device.
     *
     * @param session the Script session.
     * @param scriptRow the file row from XML.
     * @param channel the Communication channel.
     * @param progress the Progressmonitor.
     * @return success.
     */
    @Override
    protected boolean doExecute(ScriptSession session,
            DataScriptRow scriptRow, GenericCommunicationChannel channel, ProgressMonitor progress) {

        // Built first and kept in a field because checkAndTransfer reads the entry name from it
        // later in the same call.
        scriptParameters = new ScriptParameters(scriptRow.aScriptRowParameters);

        progressMonitor = progress;
        ScriptLog.logResult(logger, this, scriptParameters);

        // Starts as the entry name for openEntry and is reused further down as a debug message
        // holder.
        String parameterLog = scriptParameters.getEntryName();

        /*
         * Read the content from the script entry.
         */
        FileEntryLoader fileEntryLoader = new FileEntryLoader(session.getTaskQueue());
        CachedFile cachedFile = fileEntryLoader.openEntry(scriptRow,
                parameterLog, progressMonitor);

        // A missing entry fails with EC_A3_144 before any device contact.
        if (cachedFile == null) {
            ScriptLog.warnRequest(logger, ErrorCodes.EC_A3_144, this, STRINGS[3]);
            return false;
        }

        logger.debug(describeFile(cachedFile));

        // The type tag selects exactly one branch below; comparisons use equals, so they are
        // case-sensitive.
        String contentType = cachedFile.getTypeTag();
        // Size and start time are captured before any transfer so that logTransferStatistics
        // covers the whole transfer.
        long fileSize = cachedFile.getContentLength();

        long transferStartTime = System.currentTimeMillis();

        Device callbackDevice = session.getServiceConfig().getDevice();
        // Thrown before the try block, so this exception reaches the caller directly, bypassing
        // the catch and the finally below.
        if (!(callbackDevice instanceof DeviceReference)) {
            throw new IllegalArgumentException(STRINGS[32]);
        }
        DeviceReference callback = (DeviceReference) callbackDevice;
        try {
            if (contentType.equals(STRINGS[6])) {
                PayloadReader reader = new PayloadReader(channel);

                String targetDeviceType = callback.getDeviceType();

                // The device type picks the transfer mode; a device type matching neither value
                // sends nothing here and continues to the success path at the end.
                if (targetDeviceType.equals(STRINGS[14])) {
                    logger.debug(STRINGS[18]);
                    if (!reader.transfer(cachedFile)) {
                        ScriptLog.warnRequest(logger, ErrorCodes.EC_A3_145, this,
                                STRINGS[19]);
                        return false;
                    }
                } else if (targetDeviceType.equals(STRINGS[31])) {
                    // Protocol types are compared case-insensitively.
                    String requestedProtocolType = scriptParameters.getProtocolType();

                    if (requestedProtocolType.equalsIgnoreCase(STRINGS[11])
                            || requestedProtocolType.equalsIgnoreCase(STRINGS[27])) {
                        logger.debug(STRINGS[4]);

                        // This call and the one in the next branch pass the same numbers except
                        // the fourth argument, 3 here and 1 there.
                        if (!reader.transferWithTimeouts(cachedFile, 2, 90000, 1,
                                3, 60000, 2, 90000, 50)) {
                            ScriptLog.warnRequest(logger, ErrorCodes.EC_A3_146, this,
                                    STRINGS[22]);
                            return false;
                        }
                    } else if (requestedProtocolType.equalsIgnoreCase(STRINGS[31])) {

                        logger.debug(STRINGS[8]);
                        if (!reader.transferWithTimeouts(cachedFile, 2, 90000, 1,
                                1, 60000, 2, 90000, 50)) {
                            ScriptLog.warnRequest(logger, ErrorCodes.EC_A3_147, this,
                                    STRINGS[21]);
                            return false;
                        }
                    } else {
                        // An unrecognised protocol type fails with EC_A3_148, and the requested
                        // type is appended to the warning.
                        ScriptLog.warnRequest(logger, ErrorCodes.EC_A3_148, this,
                                (new StringBuilder(STRINGS[15])).append(requestedProtocolType).toString());
                        return false;
                    }
                }
            }

            else if (contentType.equals(STRINGS[2])) {

                // Same scan as findPropertyValue: null elements are skipped, and since the loop
                // never breaks, the last matching property wins.
                DataFileProperty[] fileProperties = cachedFile.getProperties();
                String requestedType = null;

                for (int i = 0; i < fileProperties.length; i++) {
                    if (fileProperties[i] == null) {
                        continue;
                    }
                    String item = fileProperties[i].aFilePropertyCategoryName;
                    if (item.equals(STRINGS[29])) {
                        requestedType = fileProperties[i].aFilePropertyValue;
                    }
                }
                // Only a case-insensitive match selects the short reader; a missing property or
                // any other value falls through to the block reader.
                if (requestedType != null && requestedType.equalsIgnoreCase(STRINGS[23])) {
                    if (!new ShortPayloadReader(channel, session).transfer(cachedFile)) {
                        ScriptLog.warnRequest(logger, ErrorCodes.EC_A3_149, this,
                                STRINGS[26]);
                        return false;
                    }
                } else if (!new BlockPayloadReader(channel, session).transfer(cachedFile)) {
                    ScriptLog.warnRequest(logger, ErrorCodes.EC_A3_150, this,
                            STRINGS[1]);
                    return false;
                }

            }

            else if (contentType.equals(STRINGS[24])) {

                String method = findPropertyValue(cachedFile, STRINGS[34]);

                // Created before the space decision because the branch without an index queries
                // free space through it and both paths send through it.
                UnitTransferClient client = new UnitTransferClient(channel);
                boolean startTransfer = false;
                if (method != null
                        && method.equalsIgnoreCase(STRINGS[20])) {
                    String paramLogMessage = STRINGS[5];
                    logger.debug(paramLogMessage);

                    // The index path reloads the entry and checks free space per store or per
                    // entry before any unit is sent.
                    startTransfer = checkAndTransfer(session, scriptRow, channel);
                } else {
                    String paramLogMessage = STRINGS[9];
                    logger.debug(paramLogMessage);

                    // Requires free space of 80% of the content length, rounded; for example
                    // 12,345 bytes gives 9,876.
                    int estimatedFree = Math.round(cachedFile.getContentLength() * 0.80f);
                    long extractedFree = client.getIntParameter(STRINGS[30]);
                    // Equal free space and estimate still counts as enough.
                    if (extractedFree >= estimatedFree) {
                        startTransfer = true;
                    }
                }
                // Either space check failing stops here with EC_A3_152, before any unit is sent.
                if (!startTransfer) {
                    ScriptLog.warnRequest(logger, ErrorCodes.EC_A3_152, this,
                            STRINGS[10]);
                    return false;
                }

                parameterLog = STRINGS[12];
                logger.debug(parameterLog);
                // Start transfer by reading unit from script and sending
                // this to device.
                if (!client.receiveUnit(cachedFile)) {
                    // A failed unit send reports EC_A3_151.
                    ScriptLog.warnRequest(logger, ErrorCodes.EC_A3_151, this,
                            STRINGS[7]);
                    return false;
                }
            }

            else if (contentType.equals(STRINGS[17])) {

                // The zip branch sends each archive entry through this client; its numeric
                // settings are fixed here rather than taken from the script row.
                FileTransferClient fileTransferClient =
                        new FileTransferClient(2, 3, 60000,
                                2, 90000, channel);

                ZipEntryWriter initiator =
                        new ZipEntryWriter(fileTransferClient);
                ZipEntryReader
                        zip =
                        new ZipEntryReader((new ZipInputStream(cachedFile.openStream())));
                // No result is checked here, so only an exception from processing marks this
                // branch as failed.
                initiator.processEntries(zip);

            }

            else if (contentType.equals(STRINGS[33])) {

                // The file is opened separately for the header check and again for the runner or
                // the parser.
                if (hasHeaderLine(cachedFile)) {
                    ScriptRunner scriptRunner = createSender(session, channel, cachedFile);
                    // A false result from the runner fails with EC_A3_153.
                    if (!scriptRunner.executeDefault()) {
                        ScriptLog.warnRequest(logger, ErrorCodes.EC_A3_153, this,
                                STRINGS[13]);
                        return false;
                    }
                } else {
                    GdfsUnitParser gdfsReader =
                            new GdfsUnitParser(cachedFile.openStream());

                    // Units are parsed using the file id and the session's changes before anything
                    // is written.
                    GdfsUnit[] gdfsUnits = gdfsReader.parseUnits(cachedFile.getFileId(), session.getChanges());

                    for (int i = 0; i < gdfsUnits.length; i++) {
                        // Each parsed unit is copied into a new unit with the same block number,
                        // unit number and data, and units are written in array order.
                        GdfsUnit sendingUnit =
                                new GdfsUnit(gdfsUnits[i].getBlockNumber(), gdfsUnits[i].getUnitNumber(),
                                        gdfsUnits[i].getUnitData());

                        /* Transfer the unit to the mobile. */
                        UnitTransferClient.writeUnit(sendingUnit, channel,
                                120000, 2, 90000);
                    }
                }
            } else {
                // Any other type tag fails with EC_A3_154, and the tag is placed between the two
                // texts of the message.
                ScriptLog.warnRequest(logger, ErrorCodes.EC_A3_154, this, STRINGS[16]
                        + contentType + STRINGS[28]);
                return false;
            }
            // Reached only when the chosen branch finished without returning false or throwing.
            logTransferStatistics(fileSize, transferStartTime);
            ScriptLog.logRequest(logger, this);
            return true;
        } catch (Exception e) {
            ScriptLog.warnRequestException(logger, ErrorCodes.EC_A3_155, this,
                    STRINGS[25], e);
        } finally {
            // Runs on every exit from the try, including the early false returns.
            StreamUtils.closeInputStream(cachedFile.openStream());
        }

        return false;
    }

    /**
     * Scans from the first line and returns true at the first line starting with the marker text,
     * or false at end of stream.
     */
    private boolean hasHeaderLine(CachedFile cachedFile) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(cachedFile.openStream()));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            if (line.startsWith(STRINGS[0])) {
                return true;
            }
        }

        return false;
    }

    private ScriptRunner createSender(ScriptSession session, GenericCommunicationChannel channel,
            CachedFile cachedFile) throws LocalIoException {
        ProtocolConstants consts = new ProtocolConstants();
        // The retry count set here is read back and passed to the handler factory below.
        consts.setRetries(3);
        ManifestReader manifestReader = new ManifestReader(cachedFile.openStream());
        // The manifest must be read before its header lines are fetched for the runner.
        manifestReader.read();
        ValueReader valueReader = new ValueReader(session);
        ServiceHandlerFactory serviceHandlerFactory = new ServiceHandlerFactory(channel, 2,
                consts.getRetries(), 2, 60000, 50, 50);
        ScriptRunner scriptRunner =
                new ScriptRunner(serviceHandlerFactory, valueReader, session);
        // The header lines are stored under a fixed key so the runner can use them during
        // executeDefault.
        scriptRunner.saveList(STRINGS[35], manifestReader.getHeaderLines());
        return scriptRunner;
    }

    private boolean checkAndTransfer(ScriptSession session, DataScriptRow scriptRow,
            GenericCommunicationChannel channel) throws ManifestSectionException, ProtocolException2 {
        FileEntryLoader fileEntryLoader = new FileEntryLoader(session.getTaskQueue());
        // Reloads the entry with the entry name and progress monitor that doExecute stored, so
        // this only works after those fields are set.
        CachedFile cachedFile = fileEntryLoader.openEntry(scriptRow, scriptParameters.getEntryName(),
                progressMonitor);

        // A missing entry or an unreadable index is logged at info level and refuses the transfer.
        if (cachedFile == null) {
            logger.info(getShortName() + STRINGS[61]);
            return false;
        }

        UnitTransferClient unitTransferClient = new UnitTransferClient(channel);
        IndexFileReader indexFileReader = new IndexFileReader();
        // The index is read from offset 0 of the cached file.
        if (!indexFileReader.readIndex(0, cachedFile)) {
            logger.info(getShortName() + STRINGS[60]);
            return false;
        }

        // Enough space per store size: no need to check the single entries.
        if (checkSpaceAvailable(session, indexFileReader, unitTransferClient)) {
            // Passing the per-store totals accepts the transfer without querying each entry's
            // existing size.
            return true;
        }

        // Otherwise check the space needed by every entry of the index.
        return checkSpaceForEntries(session, indexFileReader, unitTransferClient);
    }

    /**
     * Check if there is enough space for transferring entries to the device,
     * using the sizes per store read from the index.
     *
     * @param session the service session
     * @param indexFileReader the index reader to probe values from
     * @param unitTransferClient transfer client for communication with the terminal
     * @return Returns true if there is enough space
     */
    private boolean checkSpaceAvailable(
            ScriptSession session,
            IndexFileReader indexFileReader,
            UnitTransferClient unitTransferClient) throws ManifestSectionException, ProtocolException2 {
        // Walks every store named in the index's size table; each value must be a Long for the
        // cast below.
        Enumeration<String> keys = indexFileReader.getSizes().keys();

        String key;
        Long dependencyProperty;
        long freeSpaceOnStore;

        while (keys.hasMoreElements()) {
            key = keys.nextElement();
            dependencyProperty = (Long) indexFileReader.getSizes().get(key);

            String paramLogMessage = STRINGS[49] + key + STRINGS[58]
                    + dependencyProperty.longValue();
            logger.debug(paramLogMessage);

            // Extract free space from the File Store.
            freeSpaceOnStore = unitTransferClient.getIntParameter(key);
            paramLogMessage = (new StringBuilder(STRINGS[56]))
                    .append(freeSpaceOnStore).append(STRINGS[37]).append(key).toString();
            logger.debug(paramLogMessage);

            // Only this one store gets 100,000 extra bytes; for example 500,000 needed against
            // 550,000 free becomes 600,000 and fails here, so the caller falls back to the
            // per-entry check.
            if (key.equalsIgnoreCase(STRINGS[30])) {
                // Reserve 100 000 extra bytes for this store.
                dependencyProperty = new Long(dependencyProperty.longValue() + 100000);
                paramLogMessage = (new StringBuilder(STRINGS[51]))
                        .append(key).append(STRINGS[41])
                        .append(100000).append(STRINGS[50]).toString();
                logger.debug(paramLogMessage);
            }

            // The first store that is short returns false without checking the remaining stores;
            // an empty size table passes.
            if (freeSpaceOnStore < dependencyProperty) {
                paramLogMessage = new StringBuilder(String.valueOf(getShortName()))
                        .append(STRINGS[57])
                        .append(key)
                        .append(STRINGS[47])
                        .append(freeSpaceOnStore)
                        .append(STRINGS[53])
                        .append(dependencyProperty.longValue())
                        .toString();
                logger.debug(paramLogMessage);

                return false;
            }
        }
        // Reached only after every store had at least the space it needs.
        logger.debug(STRINGS[59]);
        return true;
    }

    //CHECKSTYLE:OFF

    /**
     * Check if there is enough space for transferring entries to the device,
     * summing up the space needed by each index entry per store.
     *
     * @param session the service session
     * @param indexFileReader the index reader to probe values from
     * @param unitTransferClient transfer client for communication with the terminal
     * @return Returns true if there is enough space
     */
    private boolean checkSpaceForEntries(ScriptSession session, IndexFileReader indexFileReader,
            UnitTransferClient unitTransferClient) throws ManifestSectionException, ProtocolException2 {

        // Keys are store names taken from each entry's archive, and values are summed space growth
        // for that store.
        Hashtable<String, Long> entryNameToSizeTable = new Hashtable<String, Long>();
        ArchiveEntry entry;
        long freeSpaceOnStore;
        String entryName;
        String storeName;
        // Only a starting value; the second loop replaces it for each store.
        Long freeReservedUnits = new Long(0);
        long entrySize;
        long existingEntrySize;
        long deltaEntrySize;

        Enumeration<ArchiveEntry> e = indexFileReader.getEntries().elements();
        while (e.hasMoreElements()) {
            entry = e.nextElement();
            storeName = entry.getArchive();
            entryName = entry.getPath();
            entrySize = entry.getSize();

            logger.trace(STRINGS[39] + entryName + STRINGS[55] + entrySize);

            // Extract size of entry
            existingEntrySize = unitTransferClient.getLongParameter(entryName);
            // A value of -1 means the entry is not on the device, so its full size is needed,
            // rounded up to 4096; for example 5,000 bytes needs 8,192.
            if (existingEntrySize == -1) {
                logger.trace(STRINGS[42] + entryName);
                deltaEntrySize = MathUtils.roundUpToBoundary(entrySize, 4096);
            }
            // Entry already exist.
            else {
                // For an existing entry only the growth counts: 10,000 bytes rounds to 12,288 and
                // an existing 7,000 rounds to 8,192, giving 4,096.
                long roundedEntrySize = MathUtils.roundUpToBoundary(entrySize, 4096);
                long roundedExistingSize = MathUtils.roundUpToBoundary(existingEntrySize, 4096);
                logger.trace(STRINGS[48] + entryName + STRINGS[40] + roundedEntrySize
                        + STRINGS[54] + roundedExistingSize);
                deltaEntrySize = roundedEntrySize - roundedExistingSize;

                // A shrinking entry needs no extra space.
                if (deltaEntrySize < 0) {
                    logger.trace(STRINGS[43]);
                    // Clamping to zero keeps a shrinking entry from cancelling the growth of other
                    // entries in the same store.
                    deltaEntrySize = 0;
                }
            }
            logger.trace(STRINGS[45] + deltaEntrySize);

            // Sum up to correct store.
            accumulateSize(entryNameToSizeTable, storeName, deltaEntrySize);
        }

        // Do the size check....
        Enumeration<String> keys = entryNameToSizeTable.keys();
        // Compares each store's summed growth against the free space the device reports for that
        // store.
        while (keys.hasMoreElements()) {
            storeName = (keys.nextElement()).toString();
            freeReservedUnits = entryNameToSizeTable.get(storeName);
            logger.debug(STRINGS[49] + storeName + STRINGS[38]
                    + freeReservedUnits.longValue() + STRINGS[52]);

            // The same 100,000-byte reserve as in the per-store check, so this store's total is
            // always positive and is always queried.
            if (storeName.equalsIgnoreCase(STRINGS[30])) {
                // Reserve 100 000 extra bytes for this store.
                freeReservedUnits = new Long(freeReservedUnits.longValue() + 100000);
                logger.debug(STRINGS[51]
                        + storeName
                        + STRINGS[41]
                        + 100000
                        + STRINGS[50]);
            }
            // Stores with a total of zero, where all entries are unchanged or shrinking, are not
            // queried on the device.
            if (freeReservedUnits > 0) {
                freeSpaceOnStore = unitTransferClient.getIntParameter(storeName);
                logger.debug(STRINGS[56] + freeSpaceOnStore + STRINGS[37] + storeName);

                if (freeSpaceOnStore < freeReservedUnits) {
                    logger.info(getShortName()
                            + STRINGS[36] + storeName + STRINGS[47] + freeSpaceOnStore
                            + STRINGS[53] + freeReservedUnits.longValue());

                    // Integer division by 1000 truncates; for example 1,234,567 bytes is shown as
                    // 1234.
                    String columnValue =
                            Long.toString(freeReservedUnits.longValue() / 1000);

                    // Display message to user.
                    String message = MessageFormat
                            .format(CoreMessages.SERVICE_INFOMESSAGE_NO_SPACE_LEFT_FOR_SFA, columnValue + STRINGS[46]);
                    // The user sees the shortage message before the transfer is refused.
                    session.select(message);

                    return false;
                }
            } else {
                String paramLogMessage = new StringBuilder(STRINGS[44])
                        .append(storeName)
                        .toString();
                logger.debug(paramLogMessage);
            }
        }
        // True when every store with positive growth fits; an index without entries also passes.
        return true;
    }

    //CHECKSTYLE:ON

    private void accumulateSize(Hashtable<String, Long> entryNameToSizeTable, String storeName, long deltaEntrySize) {
        Long sizeFromTable;
        Long tempSize;

        // Starts a store's total at this delta, or adds it to the running total; for example 4,096
        // already stored plus 8,192 becomes 12,288.
        sizeFromTable = new Long(deltaEntrySize);
        if ((tempSize = entryNameToSizeTable.get(storeName)) != null) {
            sizeFromTable = new Long((tempSize.longValue()) + deltaEntrySize);
        }
        entryNameToSizeTable.put(storeName, sizeFromTable);
    }

    /**
     * Method that helps to find a specific file property.
     *
     * @param cachedFile cached file from where the property should be extracted.
     * @param category the property name.
     * @return the property value, or null if none is found
     */
    private String findPropertyValue(CachedFile cachedFile, String category) {
        // Category names are matched with case-sensitive equals, null elements are skipped, the
        // last match wins, and the result is null when nothing matches.
        DataFileProperty[] properties = cachedFile.getProperties();
        String value = null;
        for (int i = 0; i < properties.length; i++) {
            if (properties[i] == null) {
                continue;
            }
            String item = properties[i].aFilePropertyCategoryName;
            if (item.equals(category)) {
                value = properties[i].aFilePropertyValue;
            }
        }
        return value;
    }
}
