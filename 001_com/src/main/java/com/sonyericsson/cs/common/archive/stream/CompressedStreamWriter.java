/*
 * Copies an input stream into type 8 blocks on the source link twice, first after loading it fully
 * into memory and then straight from the stream, and then writes a Record3 index block. When
 * TitleProviderHolder.flag is zero, it also resets a sequenced source, caps the source at a size
 * resolved from the target link, and copies the index's allowed types onto a sequenced source.
 * Both copy paths share compressStream, which writes the block and then reads it back for
 * checking. Raw read or write IOExceptions are reported through ExceptionLogger and rethrown as
 * RuntimeException, while the library's checked exceptions propagate to the caller.
 */
package com.sonyericsson.cs.common.archive.stream;

import com.sonyericsson.cs.common.config.EventCodes;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.cache.stream.DataBlock;
import com.sonyericsson.cs.common.cache.stream.TypedReader;
import com.sonyericsson.cs.common.data.archive.cache.stream.blocks.BooleanBlockReader;
import com.sonyericsson.cs.common.c.a.c.a.records.Record3;
import com.sonyericsson.cs.common.c.a.c.a.records.StreamRecord;
import com.sonyericsson.cs.common.link.AbstractLink;
import com.sonyericsson.cs.common.link.SequencedLink;
import com.sonyericsson.cs.common.data.archive.stream.io.SizeResolver;
import com.sonyericsson.cs.common.data.archive.stream.io.StreamReader;
import com.sonyericsson.cs.common.data.transfer.ArchiveException;
import com.sonyericsson.cs.common.data.transfer.CompressionException;
import com.sonyericsson.cs.common.data.transfer.ExceptionLogger;
import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.data.transfer.IntegrityException;
import com.sonyericsson.cs.common.service.storage.ReadException;
import com.sonyericsson.cs.common.service.storage.StreamException;
import com.sonyericsson.cs.common.service.storage.VersionException;
import com.sonyericsson.cs.common.service.storage.WriteException;
import com.sonyericsson.cs.common.data.transfer.api.StreamWriter;
import com.sonyericsson.cs.common.utils.ByteUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CompressedStreamWriter implements StreamWriter
{
    /**
     * Texts used by the log calls and exceptions below, indexed 0 to 9; index 0 is the message of
     * every RuntimeException this class throws.
     */
    private static final String[] messages;

    static {
        // Message texts are stored XOR-encoded with a repeating five character key.
        String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
        char[] key = {38, 84, 16, 109, 15};
        messages = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % 5]);
            }
            // Interning lets equal decoded texts share one String instance.
            messages[i] = new String(chars).intern();
        }
    }

    private static Logger2 logger = Log.getDefaultLogger();

    /**
     * Receives every block write, the reset and the size limit; target is read only by writeCount.
     */
    private AbstractLink source;
    private AbstractLink target;

    public CompressedStreamWriter(AbstractLink source, AbstractLink target2)
    {
        this.source = source;
        target = target2;
    }

    /**
     * Steps run in a fixed order: buffered copy, direct copy, the optional reset and size limit,
     * then the index write.
     */
    @Override
    public void uploadStream(InputStream input, long offset, long numPackedBits, TagProvider tag) throws ArchiveException, StreamException, FormatException, VersionException, IntegrityException, ReadException, WriteException
    {
        logger.logError(messages[9], tag);
        writeBuffered(input, numPackedBits, tag);
        writeSection(input, numPackedBits, tag);
        // TitleProviderHolder.flag is read again here, so this branch follows its value at this
        // moment rather than at the start.
        if (TitleProviderHolder.flag == 0) {
            if (source instanceof SequencedLink) {
                ((SequencedLink)source).reset();
            }
            // The limit is applied after both copies, so it does not constrain the blocks already
            // written above.
            writeCount(numPackedBits, tag);
        }
        writeIndex(numPackedBits, tag);
        logger.logError(messages[8], tag);
    }

    /**
     * Reads the whole stream into memory and then writes it out.
     */
    private void writeBuffered(InputStream inputStream, long numPackedBits, TagProvider tag) throws VersionException, IntegrityException, StreamException, FormatException, ArchiveException, ReadException, WriteException
    {
        byte[] buf;
        try {
            // The whole stream is held in memory, so the memory used grows with the stream's
            // length.
            buf = StreamReader.readAll(inputStream, tag);
        } catch (CompressionException e) {
            ExceptionLogger.reportReadError(e);
            // Only the message text is kept; the caught exception is passed to ExceptionLogger and
            // not attached as a cause.
            throw new RuntimeException(messages[0]);
        } catch (IOException e) {
            ExceptionLogger.reportReadError(e);
            throw new RuntimeException(messages[0]);
        }
        
        logger.logDebug(messages[6], tag);
        // Wrapping the buffer lets compressStream read the in-memory bytes through the same
        // InputStream interface as the direct path.
        ByteArrayInputStream input = new ByteArrayInputStream(buf);
        compressStream(input, numPackedBits, tag);
        logger.logDebug(messages[7], tag);
    }

    /**
     * Writes the stream directly, without buffering it first.
     */
    private void writeSection(InputStream input, long numPackedBits, TagProvider tag) throws StreamException, FormatException, VersionException, ReadException, ArchiveException, WriteException
    {
        logger.logDebug(messages[3], tag);
        // Reads from the same InputStream object that writeBuffered used, so it gets whatever the
        // stream still yields after that earlier read.
        compressStream(input, numPackedBits, tag);
        logger.logDebug(messages[2], tag);
    }

    /**
     * Copies the stream into a type 8 block of the source link and then
     * checks the block that was written.
     */
    private void compressStream(InputStream stream, long numPackedBits, TagProvider tag) throws VersionException, StreamException, FormatException, ReadException, ArchiveException, WriteException
    {
        // The flag is captured once, so the whole copy loop and the close step use a single value.
        int flag = TitleProviderHolder.flag;
        com.sonyericsson.cs.common.data.archive.cache.stream.StreamWriter writer = new com.sonyericsson.cs.common.data.archive.cache.stream.StreamWriter(source);
        
        // The block is created with type 8 and sized by numPackedBits, and all bytes pass through
        // the StreamRecord wrapper before reaching it.
        OutputStream out = new StreamRecord().wrapOutput(writer.createStreamForType(8, numPackedBits, tag));
        // Chunk length comes from DataBlock.sizeFor applied to the source link's maximum size.
        byte[] buf = new byte[DataBlock.sizeFor(source.getMaxSize())];
        int read;
        while (true) {
            try {
            	read = ByteUtils.readFully(stream, buf);
            } catch (IOException e) {
            	logger.logVerbose(EventCodes.READ_ERROR, messages[1], e, tag);
                ExceptionLogger.reportReadError(e);
            	throw new RuntimeException(messages[0]);
            }
            // A zero or negative count from readFully is treated as end of input, which also makes
            // an empty stream write nothing.
            if (read <= 0) {
            	break;
            }
            // With a nonzero flag, chunks are still read to the end but none are written to the
            // block.
            if (flag == 0) {
                try {
                	out.write(buf, 0, read);
                } catch (IOException e) {
                	ExceptionLogger.reportWriteError(e);
                	throw new RuntimeException(messages[0]);
                }
            }
        }
        
        do {
            try {
                // Closing flushes the wrapped output so the read-back below sees the complete
                // block; with a zero flag this runs once.
                out.close();
            } catch (IOException e) {
                ExceptionLogger.reportWriteError(e);
                throw new RuntimeException(messages[0]);
            }
        } while (flag != 0);
        
        // Reads back the block just written for the same numPackedBits and passes the decoded
        // result to checkVersion along with the expected type 8.
        com.sonyericsson.cs.common.data.archive.cache.stream.StreamWriter.checkVersion(TypedReader.read(writer.createReader(numPackedBits, tag), tag), 8, tag);
    }
    
    private void writeCount(long numPackedBits, TagProvider tag) throws StreamException, VersionException, ReadException
    {
        // The size is computed from the target link but applied as a limit on the source link.
        SizeResolver resolver = new SizeResolver(target);
        int size = resolver.resolve(numPackedBits, tag);
        source.setLimit(size, tag);
    }

    private void writeIndex(long numPackedBits, TagProvider tag) throws StreamException, FormatException, VersionException, ReadException, WriteException
    {
        com.sonyericsson.cs.common.data.archive.cache.stream.StreamWriter writer = new com.sonyericsson.cs.common.data.archive.cache.stream.StreamWriter(source);
        logger.logError(messages[4], tag);
        // The returned reader is cast to BooleanBlockReader, so any other return type fails with
        // ClassCastException.
        BooleanBlockReader result = (BooleanBlockReader)writer.write(new Record3(), numPackedBits, tag);
        if (TitleProviderHolder.flag == 0) {
            if (source instanceof SequencedLink) {
                SequencedLink link = (SequencedLink)source;
                // Allowed types reported by the index write are copied onto the sequenced source.
                link.setAllowedTypes(result.getAllowedTypes());
            }
            // The result's string form is appended to the logged message.
            logger.logError(messages[5] + result, tag);
        }
    }
}
