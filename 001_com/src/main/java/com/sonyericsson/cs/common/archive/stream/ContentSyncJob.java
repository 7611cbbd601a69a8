package com.sonyericsson.cs.common.archive.stream;

import com.sonyericsson.cs.common.config.EventCodes;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.cache.stream.AbstractRecord;
import com.sonyericsson.cs.common.transfer.archive.content.io.StreamWriter;
import com.sonyericsson.cs.common.transfer.archive.content.io.records.EmptyRecord;
import com.sonyericsson.cs.common.transfer.archive.content.io.records.HeaderRecord;
import com.sonyericsson.cs.common.transfer.archive.content.io.records.QueryRecord;
import com.sonyericsson.cs.common.transfer.archive.content.io.records.TrailerRecord;
import com.sonyericsson.cs.common.transfer.archive.content.io.responses.BooleanBlockReader;
import com.sonyericsson.cs.common.imei.Block;
import com.sonyericsson.cs.common.transfer.archive.content.nodes.EndMarker;
import com.sonyericsson.cs.common.transfer.archive.content.nodes.FinalNode;
import com.sonyericsson.cs.common.link.AbstractLink;
import com.sonyericsson.cs.common.link.Node;
import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.service.storage.ReadException;
import com.sonyericsson.cs.common.service.storage.StreamException;
import com.sonyericsson.cs.common.service.storage.VersionException;
import com.sonyericsson.cs.common.service.storage.WriteException;
import com.sonyericsson.cs.common.transfer.protocol.job.RejectingJob;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Class ContentSyncJob. <BR>
 * A job that writes records to a store link and exchanges nodes over a channel link.
 */
public class ContentSyncJob extends RejectingJob {

    private AbstractLink store;
    private AbstractLink channel;

    private static final String[] strings;

    static {
        String[] sa = new String[14];

        // each entry is decoded with a repeating five-value XOR key
        for (int index = 0; index < sa.length; index++) {
            char[] ca = "".toCharArray();
            int i = 0;

            do {
                int k2;

                switch (i % 5) {
                case 0:
                    k2 = 'K';

                    break;
                case 1:
                    k2 = '5';

                    break;
                case 2:
                    k2 = '\u001e';

                    break;
                case 3:
                    k2 = '\u007f';

                    break;
                default:
                    k2 = '\u0002';
                }

                ca[i] = (char) (ca[i] ^ k2);
                ++i;
            } while (i < ca.length);

            sa[index] = new String(ca).intern();
        }

        strings = sa;

        logger = Log.getDefaultLogger();
    }

    private static Logger2 logger;

    /**
     * Constructor for ContentSyncJob.
     *
     * @param store
     *            - the link that records are written to.
     *
     * @param channel
     *            - the link that nodes are read from and sent to.
     */
    public ContentSyncJob(AbstractLink store, AbstractLink channel) {
        this.store = store;
        this.channel = channel;
    }

    /**
     * Reads nodes from the channel until an <code>EndMarker</code> arrives or
     * <code>waitTime</code> milliseconds have passed. A <code>waitTime</code> of 0 does
     * not limit the wait time. A <code>Block</code> ends the method with a
     * <code>ReadException</code>; other nodes are logged and ignored. Afterwards a
     * final node is sent to the channel.
     *
     * @param waitTime
     *            the maximum time (in ms) spent waiting for nodes; 0 does not limit the
     *            wait time.
     * @param tagProvider
     *            the processing-information for computing (mainly for logging).
     *
     * @throws StreamException
     *             if an unexpected error occurs while reading from the stream.
     * @throws FormatException
     *             if incoming data is not in the expected format.
     * @throws VersionException
     *             if incoming data has an incompatible version.
     * @throws ReadException
     *             if a <code>Block</code> was found while reading the stream.
     */
    @Override
    public void waitForNode(long waitTime, TagProvider tagProvider) throws StreamException, FormatException, VersionException, ReadException {

        logger.logError(this.strings[8], tagProvider);

        final long startTime = System.currentTimeMillis();
        final long endTime = startTime + waitTime;

        boolean finished = false;

        do {

            final long waitTimeLeft = (waitTime == 0) ? 0 : (endTime - System.currentTimeMillis());

            final long waitTimeLeft2 = ((waitTimeLeft < 1 && waitTime != 0) ? 1 : waitTimeLeft);

            final Node node = this.channel.readNext(waitTimeLeft2, tagProvider);

            if (node instanceof EndMarker) {

                finished = true;
            } else if (node instanceof Block) {

                final String logText1 = this.strings[5] + node.toString();

                logger.logVerbose(EventCodes.eventCode983055, logText1, tagProvider);

                throw new ReadException(node.toString());
            } else {

                final String logText1 = this.strings[3] + node;

                logger.logVerbose(EventCodes.eventCode983056, logText1, tagProvider);

                logger.logDebug(this.strings[7], tagProvider);
            }

            // a wait time of 0 means no time limit
            if (waitTime != 0 && System.currentTimeMillis() >= endTime) {
                finished = true;
            }

        } while (!finished);

        logger.logDebug(this.strings[6], tagProvider);

        // send a final node to the channel
        this.channel.writeNext(new FinalNode(true), waitTime, tagProvider);

        logger.logError(this.strings[4], tagProvider);
    }

    /**
     * Writes the "Header"
     *
     * @param timeout
     *            - The time out.
     *
     * @param tagProvider
     *            - the processing-information for computing (mainly for logging).
     *
     * @throws StreamException
     *             if something unexpected happened while the archive was processing the
     *             stream.
     * @throws WriteException
     *             if the writing to the stream connected to the archive has caused
     *             problems.
     */
    @Override
    public void writeHeader(long timeout, TagProvider tagProvider) throws StreamException, WriteException {

        logger.logError(this.strings[2], tagProvider);

        final StreamWriter streamWriter = new StreamWriter(this.store);

        try {

            final HeaderRecord headerRecord = new HeaderRecord();
            final OutputStream currentStream = streamWriter.createStreamForType(headerRecord.getType(), timeout, tagProvider);

            headerRecord.writeTo(currentStream);
            currentStream.close();
        } catch (final IOException ioe) {
            throw new StreamException(ioe);
        }
    }

    /**
     * Writes a query record and checks that the record received in reply is a
     * <code>BooleanBlockReader</code>.
     *
     * @param timeout
     *            - the time-out limit for the computing.
     *
     * @param tagProvider
     *            - the processing information used for the computing (mainly for
     *            logging).
     *
     * @throws ReadException
     *             if the archive was impossible to read.
     * @throws StreamException
     *             if something unexpected happened while the archive was processing the
     *             stream.
     * @throws VersionException
     *             if the version of the code or the streams file doesn't match the both
     *             of them has.
     * @throws FormatException
     *             if something went wrong with the format of the stream.
     * @throws WriteException
     *             if the writing to the stream connected to the archive has caused
     *             problems.
     */
    @Override
    public void readRecord(long timeout, TagProvider tagProvider) throws ReadException, StreamException, VersionException, FormatException, WriteException {

        logger.logError(this.strings[12], tagProvider);

        final StreamWriter streamWriter = new StreamWriter(this.store);

        final AbstractRecord currentRecord = streamWriter.write(new QueryRecord(), timeout, tagProvider);

        if ( !(currentRecord instanceof BooleanBlockReader)) {

            final String logText = this.strings[13];
            logger.logDebug(EventCodes.eventCode983315, logText, tagProvider);

            throw new RuntimeException(logText);
        } else {

            logger.logError(this.strings[11] + currentRecord, tagProvider);
        }
    }

    /**
     * Writes the "trailer".
     *
     * @param timeout
     *            - The time out.
     *
     * @param tagProvider
     *            - the processing-information for computing (mainly for logging).
     *
     * @throws StreamException
     *             if something unexpected happened while the archive was processing the
     *             stream.
     * @throws WriteException
     *             if the writing to the stream connected to the archive has caused
     *             problems.
     */
    @Override
    public void writeTrailer(long timeout, TagProvider tagProvider) throws StreamException, WriteException {

        logger.logError(this.strings[1], tagProvider);

        final StreamWriter streamWriter = new StreamWriter(this.store);

        try {

            final TrailerRecord trailerRecord = new TrailerRecord();
            final OutputStream currentStream = streamWriter.createStreamForType(trailerRecord.getType(), timeout, tagProvider);

            trailerRecord.writeTo(currentStream);
            currentStream.close();
        } catch (final IOException ioe) {
            throw new StreamException(ioe);
        }

        logger.logError(this.strings[0], tagProvider);
    }

    /**
     * Writes an empty record to the store.
     *
     * @param timeout
     *            - the time limit for writing the stream.
     *
     * @param tagProvider
     *            - the processing information used for the computing (mainly for
     *            logging).
     *
     * @throws ReadException
     *             if the archive was impossible to read.
     * @throws StreamException
     *             if something unexpected happened while the archive was processing the
     *             stream.
     * @throws VersionException
     *             if the version of the code or the streams file doesn't match the both
     *             of them has.
     * @throws FormatException
     *             if something went wrong with the format of the stream.
     * @throws WriteException
     *             if the writing to the stream connected to the archive has caused
     *             problems.
     */
    @Override
    public void writeEmpty(long timeout, TagProvider tagProvider) throws ReadException, StreamException, VersionException, FormatException, WriteException {

        logger.logError(this.strings[10], tagProvider);

        final StreamWriter streamWriter = new StreamWriter(this.store);

        streamWriter.write(new EmptyRecord(), timeout, tagProvider);

        logger.logError(this.strings[9], tagProvider);
    }
}
