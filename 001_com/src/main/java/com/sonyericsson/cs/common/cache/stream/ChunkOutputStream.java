package com.sonyericsson.cs.common.cache.stream;

import com.sonyericsson.cs.common.link.AbstractLink;
import com.sonyericsson.cs.common.link.SequencedLink;
import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.exceptions.stream.RecoverableException;
import com.sonyericsson.cs.common.service.storage.StreamException;
import com.sonyericsson.cs.common.service.storage.VersionException;
import com.sonyericsson.cs.common.service.storage.WriteException;
import com.sonyericsson.cs.common.config.EventCodes;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.ClosedChannelException;

/**
 * Output stream for writing chunk blocks.
 */
public class ChunkOutputStream extends OutputStream {

    /**
     * The buffer to write data to. This is a pending block until there is a whole block in it.
     */
    private byte[] buffer = new byte[0];

    /**
     * The link the blocks are written to.
     */
    private AbstractLink source;

    /**
     * The block ID to use for the first block.
     */
    private long blockId;

    /**
     * The target size to use when writing blocks.
     */
    private final int blockSize;

    /**
     * The block type, as specified in the constructor.
     */
    private byte blockType;

    /**
     * The block flags, as specified in the constructor.
     */
    private byte blockFlags;

    /**
     * Flag telling if this will write extended blocks or not.
     */
    private boolean streaming;

    /**
     * The sequence number this stream use.
     */
    private int sequence;

    /**
     * Flag telling if this file is closed or not. If it is, no more writing can be done.
     */
    private boolean closed = false;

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
        String[] messages = new String[4];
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
                    key = 107;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 59;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Creates an output stream.
     *
     * @param blockType The type of blocks to write.
     * @param blockFlags The flags to set in blocks written.
     * @param source      The source link, which this data will be written to.
     * @param blockId    The block ID of the first block.
     * @param context    An object providing a global context tag.
     * @throws WriteException If the block type isn't allowed in a sequenced link target.
     */
    protected ChunkOutputStream(byte blockType, byte blockFlags,
								AbstractLink source, long blockId, TagProvider context)
            throws WriteException {
        this.blockType = blockType;
        this.blockFlags = blockFlags;
        this.source = source;
        this.blockId = blockId;
        streaming = false;
        sequence = 0;
        blockSize = DataBlock.getPayloadSize(source.getBlockSize());
        this.context = context;

        if (source instanceof SequencedLink && !((SequencedLink) source).isAllowed(blockType)) {
            String message = MESSAGES[3] + Integer.toHexString(blockType & 0xff) + MESSAGES[1];
            log.logVerbose(EventCodes.eventCode983154, MESSAGES[2] + message, context);
            throw new WriteException(message);
        }
    }

    /**
     * Creates an extended output stream.
     *
     * @param blockType   The type of blocks to write.
     * @param blockFlags  The flags to set in blocks written.
     * @param source      The source link, which this data will be written to.
     * @param sequence    The sequence number to write to the block headers.
     */
    protected ChunkOutputStream(byte blockType, byte blockFlags,
								int sequence, AbstractLink source) {
        this.blockType = blockType;
        this.blockFlags = blockFlags;
        this.source = source;
        streaming = true;
        this.sequence = sequence;
        blockSize = DataBlock.getPayloadSize(source.getBlockSize());
    }

    @Override
    public synchronized void close() throws IOException {
        if (closed) {
            return;
        }
        try {
            writeBlock(buffer, false, blockId, context);
        } catch (StreamException e) {
            throw new RecoverableException(e);
        } catch (VersionException e) {
            throw new RecoverableException(e);
        } catch (FormatException e) {
            throw new RecoverableException(e);
        }
        closed = true;
    }

    @Override
    public synchronized void write(byte[] data) throws IOException {
        ensureOpen();
        byte[] temp = new byte[buffer.length + data.length];
        System.arraycopy(buffer, 0, temp, 0, buffer.length);
        System.arraycopy(data, 0, temp, buffer.length, data.length);
        buffer = temp;

        try {
            writeBlocks(context);
        } catch (StreamException e) {
            throw new RecoverableException(e);
        } catch (VersionException e) {
            throw new RecoverableException(e);
        } catch (FormatException e) {
            throw new RecoverableException(e);
        }
    }

    @Override
    public void write(int data) throws IOException {
        write(new byte[]{(byte) data});
    }

    /**
     * Writes pending data as whole blocks to the source link while more than one block
     * of data is pending, keeping the rest in the buffer.
     *
     * @param context An object providing a global context tag.
     * @throws StreamException  If the source cannot be written to.
     * @throws VersionException If the source doesn't accept the blocks' version.
     * @throws FormatException  If the source can't contain these blocks.
     */
    private synchronized void writeBlocks(TagProvider context)
            throws StreamException, VersionException, FormatException {
        byte[] temp;
        int pos = 0;
        if (buffer.length <= blockSize) {
            return;
        }

        do {
            if (buffer.length <= pos + blockSize) {
                temp = new byte[buffer.length - pos];
                System.arraycopy(buffer, pos, temp, 0, buffer.length - pos);
                break;
            } else {
                temp = new byte[blockSize];
                System.arraycopy(buffer, pos, temp, 0, blockSize);
                writeBlock(temp, true, blockId, context);
                pos += blockSize;
            }
        } while (true);
        buffer = temp;
    }

    /**
     * Ensures that the output channel is open.
     *
     * @throws ClosedChannelException If this stream has been closed.
     */
    private void ensureOpen() throws ClosedChannelException {
        if (closed) {
            log.logVerbose(EventCodes.eventCode983319, MESSAGES[0], context);
            throw new ClosedChannelException();
        }
    }

    /**
     * Writes one block to the source link.
     *
     * @param data      The data to write.
     * @param hasMore   Flag telling if there are more blocks following the one written containing {@code data}.
     * @param blockId   The block ID to write the data to.
     * @param context   An object providing a global context tag.
     * @throws StreamException  If the source cannot be written to.
     * @throws VersionException If the source doesn't accept the block's version.
     * @throws FormatException  If the source can't contain this block.
     */
    private synchronized void writeBlock(byte[] data, boolean hasMore, long blockId, TagProvider context)
            throws StreamException, VersionException, FormatException {
        DataBlock block;

        if (streaming) {
            block = new ExtendedBlock(blockType, blockFlags, hasMore, sequence, data);
            source.writeBlock(block, blockId, context);
        } else {
            block = new SimpleBlock(blockType, blockFlags, hasMore, data);
            source.writeBlock(block, blockId, context);
        }


    }
}
