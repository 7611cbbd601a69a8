package com.sonyericsson.cs.ma3.serviceclient.core.authentication.protocol;

import com.sonyericsson.cs.device.io.a2.A2Protocol;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.velnenor.cs.generic.charset.StandardCharset;
import com.velnenor.cs.generic.math.MathUtils;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.common.script.row.RowParameters;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.ArchiveEntry;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.IndexFileReader;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.BaseScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.CachedFile;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.FileEntryLoader;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptLog;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Free Space Checker.
 */
public class FreeSpaceChecker extends BaseScriptCommand {

    /* device protocol used to query free space, file sizes and block sizes */
    private GenericProtocol protocol;

    /* the parameters of the row being run */
    private RowParameters parameters;

    /* message logger */
    private static LoggerInterface logger;

    private static final String[] messages;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            ""
        };
        messages = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            messages[index] = decode(encoded[index]);
        }
        logger = LoggingHandler.createLogger();
    }

    /* Decodes an obfuscated message string. */
    private static String decode(final String text) {
        char[] chars = text.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
            case 0:
                key = 23;
                break;
            case 1:
                key = 57;
                break;
            case 2:
                key = 50;
                break;
            case 3:
                key = 1;
                break;
            default:
                key = 119;
                break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor. Takes an A2Protocol instance as protocol argument.
     *
     * @param protocol
     *            the protocol
     */
    public FreeSpaceChecker(final GenericProtocol protocol) {
        this.protocol = protocol;
    }

    /**
     * Perform free space checking.
     *
     * @param session
     *            The current script session
     * @param row
     *            The DataScriptRow being processed
     * @param channel
     *            The channel
     * @param monitor
     *            The progress monitor
     * @return true if free space is available
     */
    @Override
    protected boolean doExecute(final ScriptSession session, final DataScriptRow row,
            final GenericCommunicationChannel channel, final ProgressMonitor monitor) {

        boolean r = false;
        this.parameters = new RowParameters(row.aScriptRowParameters);
        ScriptLog.logResult(logger, this, this.parameters);
        FileEntryLoader loader = new FileEntryLoader(session.getTaskQueue());
        CachedFile datafile = loader.openEntry(
                row, this.parameters.getDataFileIndex(), monitor);
        if (datafile == null) {
            ScriptLog.warnRequest(logger, ErrorCodes.EC_A3_0BA
                    , this, messages[3]);
            return r;
        }

        String dataType = datafile.getTypeTag();
        try {
            if (dataType.equals(messages[2])) {
                r = checkAndCopy(session, channel, datafile);
            } else {
                ScriptLog.warnRequest(logger, ErrorCodes.EC_A3_0BB
                        , this, messages[4]
                        + dataType + messages[1]);
            }
            if (r) {
                ScriptLog.logRequest(logger, this);
            }

        } catch (Exception e) {
            ScriptLog.warnRequestException(logger, ErrorCodes.EC_A3_0BC
                    , this, messages[0], e);
            r = false;
        }
        return r;
    }

    /**
     * Call a2 command to receive free space. A message is stored in the script table if no
     * space is available. Collect information about a list of space.
     *
     * @param session
     *            The current script session
     * @param channel
     *            The channel
     * @param datafile
     *            The data file with the index of the files to check
     * @return true if the result was stored
     */
    private boolean checkAndCopy(final ScriptSession session,
            final GenericCommunicationChannel channel,
            final CachedFile datafile) {

        boolean r = false;
        logger.debug(messages[6]);
        long needed = 0;
        needed = this.calculateRequiredSpace(channel, session, datafile);
        if (needed == -1) {
            ScriptLog.warnRequest(logger, ErrorCodes.EC_A3_0BD
                    , this, messages[7]);
        } else if (reportSpace(session, needed)) {
            r = true;
        } else {
            ScriptLog.warnRequest(logger, ErrorCodes.EC_A3_0BD
                    , this, messages[8]);
        }
        return r;

    }

    /**
     * Store the status and the message of the space check in the session.
     *
     * @param session
     *            the session to store the result in
     * @param needed
     *            the space that must be freed, 0 if enough or -2 if not possible
     * @return true if both values were stored
     */
    private boolean reportSpace(final ScriptSession session, final long needed) {

        String text = messages[10];
        int status = 1;
        if (needed == 0) {
            text = messages[9];
            status = 0;
        } else if (needed == -2) {
            text = messages[11];
            status = 2;
        } else {
            text = text.replace("", Integer
                    .toString(Math.round(needed / 1000)));
        }

        boolean saved = false;
        saved = session.setValue(this.parameters.getStatusTarget(),
                (Object) Integer.toString(status));
        if (saved) {
            saved = session.storeBytesAt(this.parameters.getTextTarget(),
                    ByteUtils.stringToBytes(
                            text,
                            -1,
                            StandardCharset.ISO_8859_1_CHARSET,
                            false),
                            -1);
        }

        return saved;
    }

    /**
     * For an empty space value check that the space provided meets the required space.
     * If the space is currently not available check the required amount of space.
     *
     * @param channel
     *            the channel
     * @param session
     *            the session
     * @param datafile
     *            the data file
     * @return amount of required space
     */
    private long calculateRequiredSpace(
            final GenericCommunicationChannel channel,
            final ScriptSession session, final CachedFile datafile) {

        IndexFileReader reader = new IndexFileReader();
        if (!reader.readIndex(1, datafile)) {
            logger.info(getKey()
                    + messages[5]);
            return -1; // indicate failure
        }

        // indicate that there is already enough space available
        if (checkFreeSpace(channel, session, reader)) {
            return 0;
        }

        // calculate the amount that needs to be freed in order to fit data
        return calculateShortfall(channel, session, reader);
    }

    /**
     * Check if every storage has enough free space for the sizes listed in
     * the index.
     *
     * @param channel
     *            the channel
     * @param session
     *            the session
     * @param reader
     *            the read index
     * @return true if success
     */
    private boolean checkFreeSpace(
            final GenericCommunicationChannel channel,
            final ScriptSession session,
            final IndexFileReader reader) {

        for (Enumeration e = reader.getSizes().keys(); e
                .hasMoreElements();) {

            String storage = (String) e.nextElement();
            Long needed = (Long) reader.getSizes().get(storage);
            logger.debug(messages[36]
                    + storage + messages[39]
                    + needed.longValue());

            long freSpace = 0;
            try {
                freSpace = ((A2Protocol) protocol).getFreeSpace(channel, storage);
            } catch (Exception e2) {
                logger.info(messages[40]
                        + e2.getMessage());
                return false;
            }

            logger.debug(messages[16]
                    + freSpace
                    + messages[15]
                    + storage);

            // This storage needs an extra margin of 100000.
            if (storage.equalsIgnoreCase(messages[17])) {
                needed = new Long(needed.longValue() + 100000);
                logger.debug(messages[18]
                        + storage + messages[27]
                        + 100000 + messages[33]);
            }

            if (freSpace >= needed) {
                // storage enough
            } else {
                logger.debug(getKey()
                    + messages[38]
                    + storage + messages[20]
                    + freSpace + messages[12]
                    + needed.longValue());
                return false; // needs to free up something
            }
        }

        logger.debug(messages[37]);
        return true;
    }

    /**
     * Calculate the amount of space needed on each archive and check it
     * against the free space of that archive.
     *
     * @param channel
     *            the channel
     * @param session
     *            the session
     * @param reader
     *            the read index
     * @return the space to free, -1 on failure or -2 if it cannot be freed
     */
    private long calculateShortfall(
            final GenericCommunicationChannel channel,
            final ScriptSession session,
            final IndexFileReader reader) {

        long ms = 0;

        Hashtable sizes = new Hashtable();

        // Collect the needed space per archive
        for (Enumeration e = reader.getEntries().elements(); e
                .hasMoreElements();) {

            ArchiveEntry en = (ArchiveEntry) e.nextElement();
            String archive = en.getArchive();
            String path = en.getPath();
            long size = en.getSize();

            logger.trace(messages[28]
                    + path + messages[23]
                    + size);

            long lus = -1;
            try {
                lus = ((A2Protocol) protocol).getFileSize(channel, path);
            } catch (Exception e2) {
                logger.info(messages[13]
                        + e2.getMessage());
                return -1;
            }

            int lub = 1;
            try {
                lub = (int) ((A2Protocol) protocol).getBlockSize(channel, archive);
                logger.info(messages[34]
                        + lub);
            } catch (Exception e2) {
                logger.info(messages[24]
                        + e2.getMessage());
                return -1;
            }

            long needed = 0;
            if (lus == -1) {
                logger.trace(messages[22]
                        + path);
                needed = MathUtils.roundUpToBoundary(size, lub);
            } else {

                long newSize = MathUtils.roundUpToBoundary(size, lub);
                long oldSize = MathUtils.roundUpToBoundary(lus, lub);
                logger.trace(messages[14]
                        + path + messages[29]
                        + newSize + messages[19]
                        + oldSize);
                needed = newSize - oldSize;
                if (needed < 0) {
                    logger.trace(messages[32]);
                    needed = 0;
                }
            }

            logger.trace(messages[26]
                    + needed);
            addSize(sizes, archive, needed);
        }

        // Check the needed space against the free space of each archive
        for (Enumeration e = sizes.keys(); e.hasMoreElements();) {
            String storage = ((String) e.nextElement()).toString();
            Long needed = (Long) sizes.get(storage);
            logger.debug(messages[36]
                + storage + messages[31]
                + needed.longValue() + messages[30]);

            // This storage needs an extra margin of 100000.
            if (storage.equalsIgnoreCase(messages[17])) {
                needed = new Long(needed.longValue() + 100000);
                logger.debug(messages[18]
                        + storage + messages[27]
                        + 100000 + messages[33]);
            }

            // Fetch and check the free space.
            if (needed > 0) {
                long freSpace = 0;
                try {
                    freSpace = ((A2Protocol) protocol).getFreeSpace(channel, storage);
                } catch (Exception e2) {
                    logger.info(messages[21]
                            + e2.getMessage());
                    return -1;
                }

                logger.debug(messages[16]
                        + freSpace + messages[15]
                        + storage);

                if (freSpace >= needed) {
                    continue; // OK
                }
                logger.info(getKey()
                        + messages[35]
                        + storage + messages[20]
                        + freSpace + messages[12]
                        + needed.longValue());

                // On this storage the missing amount can be freed.
                if (storage.equalsIgnoreCase(messages[17])) {
                    ms = needed.longValue() - freSpace;
                    continue;
                }

                return -2; // not enough space on another storage
            }
            logger.debug(messages[25]
                    + storage);
        }

        return ms;
    }

    /**
     * Add the needed space to the total of the archive in the table.
     *
     * @param table
     *            the totals per archive
     * @param key
     *            the archive
     * @param value
     *            the space to add
     */
    private void addSize(Hashtable<String, Long> table, String key, long value) {
        Long needed = new Long(value);
        Long old = table.get(key);
        if (old != null) {
            needed = new Long(old.longValue() + value);
        }
        table.put(key, needed);
    }
}
