/*
 * Streams a file to the device through the FlashController singleton. It opens a stream on the
 * channel index, then writes chunks of up to 4096 or 4088 bytes until the byte count equals the
 * expected size or a write reports failure. A finally block then either disconnects (when the
 * transfer is incomplete) or checks the count, and closes the stream. For AP loader files, four
 * header bytes are read off first and the expected size is lowered by four. Nonzero
 * PhoneProperty.checkCount changes the loop and toggles FlashController.transferActive.
 */
package com.sonyericsson.cs.device.io.sfi.protocol.utils;

import com.sonyericsson.cs.device.io.sfi.protocol.error.ErrorCode;
import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.ChannelException;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

/**
 * Helper class that does the actual sending over the given COM port.
 */
public class FileSender {

    /**
     * Assigned by the static initializer only after the message table is filled.
     */
    private static LoggerInterface logger;

    /**
     * Transfers data from stream to given COM port.
     * 
     * @param channel
     *            GenericCommunicationChannel
     * @param cache
     *            ChannelNameCache
     * @param inputStream
     *            Stream to read from.
     * @param fileType
     *            Type of the file being sent
     * @param fileSize
     *            Size of the file being sent
     * @throws LocalIoException
     *             on any IOException
     * @throws ChannelException
     *             on stream failure
     * @throws IOException
     *             on read or disconnect failure
     */
    public void transfer(GenericCommunicationChannel channel,
    		ChannelNameCache cache, InputStream inputStream,
    		int fileType, long fileSize) 
        throws LocalIoException, IOException, ChannelException {
    	// With a nonzero snapshot, the loop writes one chunk right away and stops after it, and
    	// transferActive is toggled.
    	int counter = PhoneProperty.checkCount;
        // Expected byte count, compared against the running total after every chunk.
        long fileSizeFromFlashFile = fileSize;
        long fileTransferred = 0L;
        boolean streamPreparedSuccess = false;
        boolean streamFailure = false;
        
        FlashController flashController = FlashController.getInstance();
        
    	// The four bytes are read and discarded. A 1000-byte AP loader is therefore expected to
    	// send 996 bytes.
    	if (fileType == SFIFlashNativeLayer.FILETYPE_AP_LOADER) {
    		// Strip off header
    		byte[] magicBytes = new byte[4];
    		inputStream.read(magicBytes);
    		fileSizeFromFlashFile -= 4;
    	}
        try {
          // An IOException from the native open surfaces here as a ChannelException, which the
          // IOException handler below does not catch.
          flashController.openStream(channel.getChannelIndex(), fileType);
          boolean writeNext = false;
          if( !(counter == 0) )
          {
              FlashController.transferActive = !FlashController.transferActive;
              writeNext = true;
          }
          // With counter 0, the loop alternates between a stop check and a write. With counter
          // nonzero, it writes once and then copies streamFailure into streamPreparedSuccess.
          while (true)
          {
            if (writeNext) {
              byte[] buffer = readChunk(inputStream, fileType);
              // A false return from the native write marks the stream as failed, and the loop ends
              // at the next check.
              streamFailure = !flashController.writeStream(channel.getChannelIndex(), buffer, buffer.length);
              // The total also counts the bytes of a write that reported failure.
              fileTransferred += buffer.length;
              // Success needs the exact total. For example, a 10000-byte AP image sends 4096, 8192
              // and then a 1808-byte last chunk, reaching 10000.
              streamPreparedSuccess = (fileTransferred == fileSizeFromFlashFile);
              writeNext = false;
              continue;
            }
            if (streamPreparedSuccess) {
                break;
            }
            // Reached only when counter is nonzero, after the single write made above.
            if (counter != 0) {
                streamPreparedSuccess = streamFailure;
                break;
            }
            if (streamFailure) {
                break;
            }
            writeNext = true;
          }
        } catch (IOException e) {
          // Only read failures from the stream reach this handler; the cause is kept inside the
          // LocalIoException.
          final String msg = strings[4];
          logger.error(ErrorCode.EC_F9_B05, msg);
          
          throw new LocalIoException(e);
        } finally {
            // Closing stream
          if (!streamPreparedSuccess) {
            flashController.disconnect(channel.getChannelIndex());
            if( counter != 0 )
            {
                checkTransferred(fileSizeFromFlashFile, fileTransferred);
            }
          } else {
            // On success the totals are equal, so the check only logs the info message.
            checkTransferred(fileSizeFromFlashFile, fileTransferred);
          }
          // Runs after the disconnect or the size check. If either of those throws, this close is
          // not reached, and its exception replaces any exception from the try block.
          flashController.closeStream(channel.getChannelIndex());
        }
    }

    private void checkTransferred(long fileSize, long fileTransferred) 
    	throws ChannelException {
        // The error message is built from strings[2], the expected size, strings[3], the sent
        // total and strings[1], then thrown as a ChannelException; an equal count logs strings[0],
        // the total and strings[1].
        if (fileSize != fileTransferred) {
            final String msg = new StringBuilder(strings[2])
            	.append(fileSize).append(strings[3]).append(fileTransferred)
            	.append(strings[1]).toString();
            logger.error(ErrorCode.EC_F9_B06, msg);
            throw new ChannelException(msg);
        } else {
            logger.info(new StringBuilder(strings[0]).append(fileTransferred)
            	.append(strings[1]).toString());
        }
    }
    
    private byte[] readChunk(InputStream inputStream, int fileType) 
    		throws IOException {
    	int blockSize;
    	// AP images are sent in 4096-byte blocks, and every other file type in 4088-byte blocks.
    	if (fileType == SFIFlashNativeLayer.FILETYPE_AP_IMAGE) {
    		blockSize = 4096;
    	} else {
    		blockSize = 4088;
    	}
        byte[] buffer = new byte[blockSize];
        int bytesRead = StreamUtils.fillArray(inputStream, buffer);
		// A short read is copied into an array of the exact size, because the caller passes
		// buffer.length as the byte count to write and add to the total.
		if (bytesRead != blockSize) {
        	byte[] tmpBuffer = new byte[bytesRead];
        	System.arraycopy(buffer, 0, tmpBuffer, 0, tmpBuffer.length);
        	buffer = tmpBuffer;
        }
        return buffer;
    }

    /**
     * Five messages: 0, 1, 2 and 3 are pieces of the size-check texts, and 4 is the read-failure
     * message.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[5];
        int index = 0;
        String encoded = "";
        // State -1 fills slot 0, states 0 to 2 fill slots 1 to 3, and state 3 fills slot 4, then
        // publishes the table and creates the logger.
        int state = -1;
outer:
        while( true )
        {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            boolean decodeNext = false;
            while( true )
            {
                if( decodeNext )
                {
                    int charIndex = position;
                    while( true )
                    {
                        char ch = chars[charIndex];
                        int key;
                        // The key cycles by position modulo 5, so positions 0 and 5 use the same
                        // key.
                        switch(position % 5)
                        {
                        case 0:
                            key = 73;
                            break;
                        case 1:
                            key = 6;
                            break;
                        case 2:
                            key = 33;
                            break;
                        case 3:
                            key = 36;
                            break;
                        default:
                            key = 21;
                            break;
                        }
                        chars[charIndex] = (char) (ch ^ key);
                        position++;
                        if( length != 0 )
                        {
                            break;
                        }
                        charIndex = length;
                    }
                    decodeNext = false;
                    continue;
                }
                // After the last character, the buffer is interned and stored in the slot for the
                // current state.
                if( length <= position )
                {
                    String value = new String(chars).intern();
                    switch(state)
                    {
                    case 0:
                        decoded[index] = value;
                        index = 2;
                        encoded = "";
                        state = 1;
                        continue outer;
                    case 1:
                        decoded[index] = value;
                        index = 3;
                        encoded = "";
                        state = 2;
                        continue outer;
                    case 2:
                        decoded[index] = value;
                        index = 4;
                        encoded = "";
                        state = 3;
                        continue outer;
                    case 3:
                        decoded[index] = value;
                        strings = decoded;
                        logger = LoggingHandler.createLogger();
                        break outer;
                    default:
                        decoded[index] = value;
                        index = 1;
                        encoded = "";
                        state = 0;
                        continue outer;
                    }
                }
                decodeNext = true;
            }
        }
    }
}
