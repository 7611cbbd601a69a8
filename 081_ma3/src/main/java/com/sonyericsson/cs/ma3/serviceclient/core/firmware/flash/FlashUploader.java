package com.sonyericsson.cs.ma3.serviceclient.core.firmware.flash;

import com.sonyericsson.cs.device.io.range.ImageReader;
import com.sonyericsson.cs.device.io.range.RangeBlock;
import com.sonyericsson.cs.device.io.range.RangeCatalog;
import com.sonyericsson.cs.device.io.range.RangeEntry;
import com.sonyericsson.cs.device.io.range.RangeException;
import com.sonyericsson.cs.device.io.range.RangeSource;
import com.sonyericsson.cs.device.io.range.Segment;
import com.sonyericsson.cs.device.io.range.SegmentImpl;
import com.sonyericsson.cs.generic.bytes.ByteChunk;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;

import java.io.IOException;

/**
 * <p>
 * Flash uploader.
 * </p>
 */
public class FlashUploader {

  private int errorCount = 0;
  private int blockCount = 0;
  private int inFlight = 0;
  private int ackCount = 0;
  private int timeoutCount = 0;
  private int sentCount = 0;
  private int windowSize;

  private final ProtocolCodec encoder;

  private ImageReader deviceIo;

  private GenericCommunicationChannel channel;
  private static final String[] messages;

  private static final LoggerInterface logger;

  static {
    // Decodes the message table.
    final String[] encoded = {
        "", "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", ""
    };
    final String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      final char[] chars = encoded[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        final int key;
        switch (pos % 5) {
          case 0:
            key = 37;
            break;
          case 1:
            key = 81;
            break;
          case 2:
            key = 4;
            break;
          case 3:
            key = 103;
            break;
          default:
            key = 30;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ key);
      }
      decoded[index] = new String(chars).intern();
    }
    messages = decoded;
    logger = LoggingHandler.createLogger();
  }


  /**
   * Creates the uploader.
   */
  public FlashUploader() {
    super();
    encoder = ProtocolCodec.getInstance();
  }

  /**
   * <p>
   * Transfers the image to the device.
   * </p>
   *
   * @param deviceIO The source of the image data.
   * @param historyRanges The ranges the data have been transferred.
   * @param channel Channel for communicate with the device.
   *
   * @throws Exception On connection or data transfer failure.
   */
  public void transfer(final ImageReader deviceIO,
                       final RangeCatalog historyRanges,
                       final GenericCommunicationChannel channel) throws Exception {
    this.deviceIo = deviceIO;
    this.channel = channel;

    // First: Read window size
    windowSize = readWindowSize();

    // Query the device for the target space and segments.
    final RangeSource target = queryTarget(historyRanges);
    int chunkSize = channel.getMaxBufferSize();
    if (chunkSize % 2048 != 0) {
      chunkSize = (chunkSize / 2048) * 2048;
    }

    final RangeBlock[] ranges = encoder.selectAvailableRanges(deviceIo.getRanges(), target, chunkSize);

    sendBlockTable(ranges);

    // Send finish message to clean up write sessions.
    sendFinish();

    sendBlocks(ranges);

    sendConfirm();

  }

  /**
   * <p>
   * Sends the block table.
   * </p>
   *
   * @param ranges Target ranges.
   *
   * @throws Exception On connection or data transfer failure.
   */
  private void sendBlockTable(final RangeBlock[] ranges) throws Exception {
    // Block table
    blockCount = ranges.length;
    final byte[] message = encoder.buildItemRequest(ranges);
    if (!channel.writeBytes(message)) {
      throw new Exception(messages[ 0 ]);
    }
    channel.setReadTimeout(1000);
    encoder.checkHeader(channel.readBytes(1), (byte) 82);
  }

  /**
   * <p>
   * Sends finish message. This should have the effect of cleaning up the write session.
   * </p>
   *
   * @throws Exception On connection or data transfer failure.
   */
  private void sendFinish() throws Exception {
    if (!channel.writeBytes(encoder.buildEndMessage())) {
      throw new RangeException(messages[ 21 ]);
    }
    channel.setReadTimeout(1000);
    if (channel.readBytes(1) == null) {
      throw new RangeException(messages[ 22 ]);
    }
  }

  /**
   * <p>
   * Sends flash confirmation.
   * </p>
   *
   * @throws Exception On connection or data transfer failure.
   */
  private void sendConfirm() throws Exception {
    if (!channel.writeBytes(ProtocolCodec.EMPTY_BYTES)) {
      throw new Exception(messages[ 1 ]);
    }
    channel.setReadTimeout(1000);
    encoder.checkHeader(channel.readBytes(1), ProtocolCodec.EMPTY_P[ 0 ]);
  }

  /**
   * <p>
   * Sends requested block list.
   * </p>
   *
   * @param ranges The ranges to send
   * @throws Exception On connection or upload failure.
   */
  private void sendBlocks(final RangeBlock[] ranges) throws Exception {
    for (int i =  0; i < ranges.length; i++) {
      sendBlock(ranges[ i ]);
    }
    if (ackCount < sentCount || errorCount < blockCount) {
      try {
        drainResponses(channel);
      } catch (final RangeException e) {
        logger.debug(messages[ 4 ]);
      }
    }
    if (ackCount < sentCount)  {
      throw new RangeException(messages[ 3 ] + sentCount + messages[ 5 ] + ackCount);
    }
    if (errorCount < blockCount) {
      throw new RangeException(messages[ 6 ] + blockCount + messages[ 5 ] + errorCount);
    }
    logger.debug(messages[ 2 ]);
  }

  /**
   * <p>
   * Sends one data block as a series of packets.
   * </p>
   *
   * @param block The block to send.
   * @throws RangeException On connection failure or read/write failure.
   */
  private void sendBlock(final RangeBlock block) throws RangeException {
    for (int i = 0; i < block.getSegments().length; i++) {
      if (block.getSegments()[ i ].isRequested()){
        sendChunk(block.getSegments()[ i ]);
      }
    }
  }

  /**
   * <p>
   * Sends one chunk.
   * </p>
   *
   * @param segment The source segment, not a buffer.
   *
   * @throws RangeException On connection or data transfer failure.
   */
  private void sendChunk(final Segment segment) throws RangeException {
    final SegmentImpl[] segments = segment.getParts();
    byte[] buffer = new byte[ segment.getLength() ];
    for (int i =  0; i < buffer.length; i++) {
      buffer[ i ] = (byte)0xff;
    }
    for (int i =  0; i < segments.length; i++) {
      final int offset = (int)(segments[ i ].getAddress() - segment.getAddress());
      try {
        final ByteChunk buf = deviceIo.readData(segments[ i ].getDataIndex());
        if (buf.getLength() == 0) {
          throw new RangeException(messages[ 20 ]);
        }
        final byte[] bytes = buf.getBytes();
        System.arraycopy(bytes, 0, buffer, offset, bytes.length);
        sendPacket(segment.getAddress(), buffer, channel);
      } catch (final IOException e1) {
          throw new RangeException(e1.getMessage());
      }
    }
  }

  /**
   * <p>
   * Sends one packet to the device.
   * </p>
   *
   * @param address The start address of the segment.
   * @param bytes The packet data.
   * @param channel The communication operator.
   * @throws IOException On send failure.
   * @throws RangeException On send failure.
   */
  private void sendPacket(final long address,
                          final byte[] bytes,
                          final GenericCommunicationChannel channel) throws IOException, RangeException {
    final byte[] message = encoder.buildDataMessage(address, bytes);
    if (!channel.writeBytes(message)) {
      throw new IOException(messages[ 12 ]);
    }
    inFlight++;
    sentCount++;
    awaitResponses(channel, windowSize);
  }

  /**
   * <p>
   * Reads the device window size.
   * </p>
   *
   * @return The size of the window.
   */
  private int readWindowSize() throws Exception {
    if (!channel.writeBytes(ProtocolCodec.HOST_MARKER)) {
      throw new Exception(messages[ 19 ]);
    }
    channel.setReadTimeout(3000);
    final byte[] bytes = channel.readBytes(6);
    if (bytes[ 0 ] != 82) {
      throw new Exception(messages[ 16 ]);
    }
    return bytes[ 5 ];
  }

  /**
   * <p>
   * Reads the target space and segments.
   * </p>
   *
   * @param openSource Range source with open ranges.
   *
   * @return The target space and segments.
   */
  private RangeSource queryTarget(final RangeCatalog openSource) throws Exception {
    if (!channel.writeBytes(ProtocolCodec.CODE_D)) {
      throw new Exception(messages[ 15 ]);
    }
    channel.setReadTimeout(3000);
    final byte[] bytes = channel.readBytes(4);
    if (bytes == null) {
        throw new Exception(messages[ 16 ]);
    }
    final int key = (int)ByteUtils.bytesToLong(
        new byte[] { bytes[ 1 ], bytes[ 0 ] },
        false);
    final int segmentSize = (int)ByteUtils.bytesToLong(
        new byte[] { bytes[ 3 ], bytes[ 2 ] },
        false);
    final RangeEntry open = openSource.find(key, segmentSize);
    if (open == null) {
      throw new Exception(messages[ 17 ] + Integer.toHexString(key) + messages[ 18 ] + Integer.toHexString(segmentSize));
    }
    return open.getSource();
  }

  /**
   * <p>
   * Reads/handles the responses.
   * </p>
   *
   * @param channel Channel for communicate with the device.
   * @param maxQueue Maximum length of transfer queue before it is verified.
   * @throws RangeException If processing failed.
   */
  private void awaitResponses(final GenericCommunicationChannel channel,
                              final int maxQueue) throws RangeException {
    do {
      final byte[] responses;
      try {
        channel.setReadTimeout(4000);
        responses = channel.readBytes(1);
      } catch (final IOException e) {
        logger.debug(messages[ 11 ] + inFlight + messages[ 9 ] + sentCount
            + messages[ 10 ] + timeoutCount);
        throw new RangeException(messages[ 8 ]);
      }
      if (responses[0] == 80) {
        ackCount++;
        inFlight--;
      } else if (responses[0] == 82) {
        timeoutCount++;
      } else if (responses[0] == 69) {
        errorCount++;
        if (errorCount == blockCount) {
          logger.debug(messages[ 7 ]);
        }
      }
    } while (inFlight >= maxQueue || timeoutCount < sentCount);
  }

  /**
   * <p>
   * Drains acknowledges until all sent data blocks are acknowledged.
   * </p>
   *
   * @param channel Channel for communicate with the device.
   * @throws RangeException If processing failed.
   */
  private void drainResponses(final GenericCommunicationChannel channel) throws RangeException {
    do {
      try {
        channel.setReadTimeout(4000);
        final byte[] responses = channel.readBytes(1);
        if (responses == null) {
          throw new RangeException(messages[ 8 ]);
        }
        if (responses[0] == 80) {
          ackCount++;
        } else if (responses[0] == 69) {
          errorCount++;
          if (errorCount == blockCount) {
            logger.debug(messages[ 14 ]);
          }
        }
      } catch (final IOException e) {
        logger.warn(ErrorCodes2.EC_04_030, messages[ 13 ], e);
      }
    } while (ackCount < sentCount || errorCount < blockCount);
  }
}
