package com.sonyericsson.cs.common.cache.stream;

import com.sonyericsson.cs.common.link.AbstractLink;
import com.sonyericsson.cs.common.link.Node;
import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.exceptions.stream.RecoverableException;
import com.sonyericsson.cs.common.service.storage.StreamException;
import com.sonyericsson.cs.common.service.storage.VersionException;
import com.sonyericsson.cs.common.config.EventCodes;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;

import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream for reading from one or more chunks.
 */
public class ChunkInputStream extends InputStream {

    /**
     * The link source.
     */
    private AbstractLink source;

    /**
     * The block identifier.
     */
    private long blockId;

    /**
     * The buffer containing data not yet read.
     */
    private byte[] buffer = null;

    /**
     * Next position to read from buffer.
     */
    private int position = 0;

    /**
     * Flag telling if there are any remaining blocks on the source.
     */
    private boolean hasMoreBlocks = true;

    /**
     * The type of the read blocks.
     */
    private byte blockType;

    /**
     * The flags of the read blocks.
     */
    private byte blockFlags;

    /**
     * Flag telling if the data came from extended blocks.
     */
    private boolean extended;

    /**
     * The sequence number for this block.
     */
    private int sequence;

    /**
     * Flag telling if the first block has been loaded.
     */
    private boolean loaded = false;

    /**
     * The context provider.
     */
    private TagProvider context;

    /**
     * The logger instance.
     */
    private static Logger2 log;

    /**
     * The scrambled message texts, restored when the class is loaded.
     */
    private static final String[] MESSAGES;

    static {
        String[] messages = new String[10];
        for (int index = 0; index < messages.length; index++) {
            messages[index] = unscramble("");
        }
        MESSAGES = messages;
        log = Log.getDefaultLogger();
    }

    /**
     * Reverses the character scrambling of a stored message text.
     *
     * @param scrambled The scrambled text.
     * @return The restored text.
     */
    private static String unscramble(String scrambled) {
        char[] chars = scrambled.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 6;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Creates a stream for reading from the blocks of the specified ID.
     *
     * @param source  The source link.
     * @param blockId The block ID for the first data block.
     * @param context An object providing a global context tag.
     */
    public ChunkInputStream(AbstractLink source, long blockId, TagProvider context) {
        this.source = source;
        this.blockId = blockId;
        this.context = context;
    }


    /**
     * Get method for blockId.
     *
     * @return the blockId.
     */
    public long getBlockId() {
        return blockId;
    }

    /**
     * Set method for blockId.
     *
     * @param blockId The blockId to set.
     */
    public void setBlockId(long blockId) {
        this.blockId = blockId;
    }

    @Override
    public synchronized int read() throws IOException {
        if (buffer == null || position >= buffer.length) {
            if (hasMoreBlocks) {
                try {
                    fillBuffer();
                } catch (FormatException e) {
                    throw new RecoverableException(e);
                } catch (StreamException e) {
                    throw new RecoverableException(e);
                } catch (VersionException e) {
                    throw new RecoverableException(e);
                }
            }
        }

        if (position >= buffer.length) {
            return -1;
        }

        int result = buffer[position] & 0xff;
        position++;
        return result;
    }

    /**
     * Returns the type of data in the current block.
     *
     * @return the type of the current block.
     * @throws FormatException  If the read data doesn't conform to the expected format.
     * @throws StreamException  If a read error occurs while reading the data.
     * @throws VersionException If the read block is of an unsupported version.
     */
    public byte getBlockType() throws FormatException, StreamException, VersionException {
        if (!loaded) {
            fillBuffer();
        }

        return blockType;
    }

    /**
     * Returns the flags of the current block.
     *
     * @return the flags of the current block.
     * @throws FormatException  If the read data doesn't conform to the expected format.
     * @throws StreamException  If a read error occurs while reading the data.
     * @throws VersionException If the read block is of an unsupported version.
     */
    public byte getBlockFlags() throws FormatException, StreamException, VersionException {
        if (!loaded) {
            fillBuffer();
        }

        return blockFlags;
    }

    /**
     * Returns the flag telling if this stream is reading from extended blocks.
     *
     * @return {@code true} if this stream is reading extended blocks, {@code false} otherwise.
     * @throws FormatException  If the read data doesn't conform to the expected format.
     * @throws StreamException  If a read error occurs while reading the data.
     * @throws VersionException If the read block is of an unsupported version.
     */
    public boolean isExtended() throws FormatException, StreamException, VersionException {
        if (!loaded) {
            fillBuffer();
        }

        return extended;
    }

    /**
     * Returns the sequence number of the current block.
     *
     * @param context An object providing a global context tag.
     * @return The sequence number of the current block
     * @throws FormatException  If the read data doesn't conform to the expected format.
     * @throws StreamException  If a read error occurs while reading the data.
     * @throws VersionException If the read block is of an unsupported version.
     */
    public int readSequence(TagProvider context) throws FormatException, StreamException, VersionException {
        if (!isExtended()) {
            String message = MESSAGES[0];
            log.logDebug(EventCodes.eventCode983316, message, context);
            throw new RuntimeException(message);
        }

        if (!loaded) {
            fillBuffer();
        }

        return sequence;
    }

    /**
     * Fills this stream's buffer with data from one or more blocks of the source link.
     *
     * @throws FormatException  If the read data doesn't conform to the expected format.
     * @throws StreamException  If a read error occurs while reading the data.
     * @throws VersionException If the read block is of an unsupported version.
     */
    private synchronized void fillBuffer() throws FormatException, StreamException, VersionException {
        boolean hasData = false;

        while (!hasData) {
            Node node = source.readBlock(blockId, context);

            if (node instanceof DataBlock) {
                DataBlock dataBlock = (DataBlock) node;

                byte readType = dataBlock.getType();
                byte readFlags = dataBlock.getFlags();
                boolean readExtended = dataBlock instanceof ExtendedBlock;
                int readSequence = readExtended ? ((ExtendedBlock) dataBlock).getSequence() : 0;


                if (loaded) {
                    if (blockType != readType || blockFlags != readFlags) {
                        StringBuffer buffer = new StringBuffer();
                        buffer.append(MESSAGES[9]);
                        buffer.append(MESSAGES[4]);
                        buffer.append("" + (blockType & 0xff) + MESSAGES[5]);
                        buffer.append((blockFlags & 0xff) + "");
                        buffer.append(MESSAGES[8]);
                        buffer.append(dataBlock.getType() & 0xff);
                        buffer.append(MESSAGES[5]);
                        buffer.append(dataBlock.getFlags() & 0xff);
                        buffer.append("");
                        buffer.append("");

                        log.logVerbose(EventCodes.eventCode983317, MESSAGES[2] + node, context);
                        throw new FormatException(buffer.toString());
                    } else if (extended != readExtended) {
                        String message = MESSAGES[1];
                        log.logVerbose(EventCodes.eventCode983148, MESSAGES[2] + node, context);
                        throw new FormatException(message);
                    } else if (sequence != readSequence) {
                        String message = MESSAGES[3] + Integer.toHexString(sequence) + MESSAGES[7]
                                + Integer.toHexString(readSequence);
                        log.logVerbose(EventCodes.eventCode983149, MESSAGES[2] + node, context);
                        throw new FormatException(message);
                    }
                } else {
                    loaded = true;
                    blockType = readType;
                    blockFlags = readFlags;
                    extended = readExtended;
                    sequence = readSequence;
                }

                buffer = dataBlock.getData();
                position = 0;
                hasMoreBlocks = dataBlock.hasMore();

                hasData = buffer.length > 0 || !hasMoreBlocks;
            } else {
                String message = MESSAGES[6];
                log.logVerbose(EventCodes.eventCode983150, MESSAGES[2] + node, context);
                throw new FormatException(message);
            }
        }
    }
}
