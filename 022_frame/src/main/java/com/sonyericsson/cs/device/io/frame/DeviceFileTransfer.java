/*
 * Sends a file to a device over a shared communication channel, which setChannel must set before
 * any other method runs. transferFile empties the receive buffer, reads a fixed header from the
 * input and checks its leading bytes, then takes a layout size and a byte count from two 4-byte
 * fields in it. It then does a start handshake, sends the header, sends the layout data with a
 * prepare/acknowledge exchange, and streams the remaining bytes in pieces until the count is
 * covered. sendData is a second path that wraps blocks in a 5-byte header plus an XOR checksum.
 * readImei and sendDisconnect exchange fixed 5-byte commands and acknowledge each reply with 0x06.
 */
package com.sonyericsson.cs.device.io.frame;

import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.generic.array.ArrayUtils;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.velnenor.cs.generic.charset.StandardCharset;
import com.velnenor.cs.generic.checksum.LuhnChecksum;
import com.sonyericsson.cs.generic.util.ExceptionFormatter;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Sends framed data (file header, layout data and blocks) to a device over a communication channel.
 */
public class DeviceFileTransfer {

  /**
   * The header is 0x380 (896) bytes. The size field starts at 0x228 (552) and the count field at
   * 0x2e8 (744); each is 4 bytes, so both end inside the header (744 + 4 = 748).
   */
  private int headerSize = 0x380;
  private int sizeFieldOffset = 0x228;
  private int countFieldOffset = 0x2e8;

  private static LoggerInterface logger = LoggingHandler.createLogger();
  /**
   * readHeader compares these against the first two bytes of the header.
   */
  private static final byte[] MAGIC_BYTES = new byte[]{(byte)0xba, (byte)0xbe};

  /**
   * waitForResponse matches acknowledge tokens as a substring of the bytes read so far; the
   * command tokens are written to the channel as they are.
   */
  private static final byte[] DATA_ACK = new byte[]{};
  private static final byte[] COMPLETE_ACK = new byte[]{};
  private static final byte[] PREPARE_CMD = new byte[]{};
  private static final byte[] START_CMD = new byte[]{};
  private static final byte[] START_ACK = new byte[]{};
  private static final byte[] HEADER_ACK = new byte[]{};
  private static final byte[] FINISH_CMD = new byte[]{};
  private static final byte[] READY_ACK = new byte[]{};

  private static int sizeFieldLength = 4;
  private static int countFieldLength = 4;

  /**
   * This stays null until setChannel is called, and every I/O method uses it directly.
   */
  private GenericCommunicationChannel channel;

  public DeviceFileTransfer() {

  }

  public void setChannel(GenericCommunicationChannel channel) {
    this.channel = channel;
  }

  // Requests the IMEI and returns it with its Luhn check digit.
  public String readImei() throws IOException {
    // This is a fixed 5-byte request.
    byte[] msgToSend = new byte[]{(byte)0x89, (byte)0x24, 0x00, 0x00, (byte)0xb4};
    channel.writeBytes(msgToSend);
    // The reply is taken in fixed pieces of 1, 4 and 5 bytes, which are dropped before the 14
    // digit bytes, and then 1 trailing byte. These lengths must match the device reply exactly, or
    // later reads start mid-message.
    channel.readBytes(1);
    channel.readBytes(4);
    channel.readBytes(5);
    byte imei[] = channel.readBytes(14);
    channel.readBytes(1);
    msgToSend = new byte[]{(byte)0x06};
    channel.writeBytes(msgToSend);// ACK
    // This decodes with the platform default charset.
    String strImei = new String(imei);
    strImei = LuhnChecksum.get15DigitImei(strImei);
    return strImei;
  }

  /**
   * Sends a fixed disconnect command, drains an 8-byte reply (1 + 1 + 3 + 3) and acknowledges it
   * with 0x06, logging before and after.
   */
  public void sendDisconnect() throws IOException {
    logger.debug(strings[4]);
    byte[] msgToSend = new byte[]{(byte)0x89, (byte)0x0d, 0x00, 0x00, (byte)0x8b};
    channel.writeBytes(msgToSend);
    channel.readBytes(1);
    channel.readBytes(1);
    channel.readBytes(3);
    channel.readBytes(3);
    msgToSend = new byte[]{(byte)0x06};
    channel.writeBytes(msgToSend); // ACK
    logger.debug(strings[5]);
  }

  /**
   * The steps run in this order: header, start handshake, layout data, finish command, data loop,
   * ready wait. Each step depends on the stream position and the device state left by the one
   * before. Every exception, including remote errors, reaches the caller as an IOException, and
   * the input stream is closed whether or not the transfer succeeds.
   */
  public void transferFile(InputStream bytesIn) throws IOException {
    boolean debug = BuildFlags.debug;
    int transferSize = 0;
    try {
      channel.emptyRxBuffer(); // alway empty RX before start.
      try {
        byte baCmdHeader[] = null;
        baCmdHeader = readHeader(bytesIn);
        // iSewSize is how many layout bytes follow the header. iCmdPkgNo is compared with
        // transferSize, so it counts bytes in the data loop, not blocks.
        int iSewSize = getFileSize(baCmdHeader);
        int iCmdPkgNo = getBlockCount(baCmdHeader);
        if (!sendFileHeader(baCmdHeader)) {
          throw new RemoteErrorException(strings[18]);
        }
        byte baSewHeader[] = null;
        // The layout bytes are read straight after the 896 header bytes from the same stream, so
        // the data loop then starts at offset 896 + iSewSize.
        if (!sendHeader(readRawHeader(bytesIn, iSewSize))) {
          throw new RemoteErrorException(strings[24]);
        }
        channel.writeBytes(FINISH_CMD);

        // with the flag set, the first chunk is sent before the length check
        boolean skipCheck = debug;
        // On the normal path, pieces are sent until transferSize reaches iCmdPkgNo, and then the
        // ready acknowledge is awaited. For example, a count of 5000 gives pieces of 2048, 2048
        // and 904. A count of zero or less goes straight to the wait.
        while (true) {
          int chunkSize;
          if (!skipCheck && transferSize >= iCmdPkgNo) {
            // This waits up to 1000 ms and sleeps 50 ms between single-byte reads.
            boolean ack_received = waitForResponse(READY_ACK, 1000, 50);
            if (!debug) {
              if (!ack_received) {
                throw new RemoteErrorException(strings[19]);
              }
              byte[] buffer;
              try {
                // Both lengths are -1 and there is no end token, so readResponse keeps reading
                // until a read fails, such as on the 3000 ms timeout. It then returns whatever
                // arrived, which is logged as hex with its length before the 0x06 acknowledge.
                String ackStringBuffer = readResponse(channel, 3000, -1, -1, null);
                buffer = ByteUtils.stringToBytes(ackStringBuffer, -1, StandardCharset.ISO_8859_1_CHARSET, false);
                String data = ByteUtils.bytesToHexString(buffer, 0);
                logger.debug(strings[20] + data + strings[22] + buffer.length);
                buffer = new byte[]{(byte)0x06};
                channel.writeBytes(buffer);

              } catch (IOException ex1) {
                // If converting, logging or acknowledging fails, pending input is flushed and the
                // acknowledge is sent again, so the transfer still ends normally.
                channel.emptyRxBuffer();
                buffer = new byte[]{(byte)0x06};
                channel.writeBytes(buffer);
              }
              break;
            }
            // with the flag set, the acknowledge result is used as the next chunk length
            chunkSize = ack_received ? 1 : 0;
          } else {
            chunkSize = blockLength(iCmdPkgNo, transferSize);
          }
          byte[] buffer = new byte[chunkSize];
          // If the stream ends before the counted bytes are all read, the read comes up short and
          // the transfer fails with a remote error.
          int iBytesRead = StreamUtils.fillArray(bytesIn, buffer);
          if (iBytesRead != chunkSize) {
            throw new RemoteErrorException(strings[21]);
          }
          writeInChunks(buffer);
          transferSize += buffer.length;
          skipCheck = false;
        }

      } catch (Exception e1) {
        // The outer catch wraps this again, so a caller sees an IOException whose cause is this
        // IOException.
        throw new IOException(e1);
      } finally {
        StreamUtils.closeInputStream(bytesIn);
      }
      logger.debug(strings[23]);
    } catch (Exception e1) {
      throw new IOException(e1);
    }
  }

  /**
   * Reads the 896-byte header. On the normal path it compares each magic byte with the header byte
   * at the same index and records both as hex. Once all are compared, it throws a LocalIoException
   * that carries the actual and expected hex if any byte differed; otherwise it returns the
   * header.
   */
  private byte[] readHeader(InputStream bytesIn) throws LocalIoException, IOException {
    boolean debug = BuildFlags.debug;
    StringBuffer sb1 = new StringBuffer();
    StringBuffer sb2 = new StringBuffer();
    boolean hexError = false;

    byte[] header = readRawHeader(bytesIn);
    if (header != null && header.length > MAGIC_BYTES.length) {
      int i = 0;
      boolean skipCheck = debug;
      while (true) {
        byte expected;
        if (!skipCheck && i >= MAGIC_BYTES.length) {
          expected = (byte)(hexError ? 1 : 0);
          if (!debug) {
            if (hexError) {
              String sMsg = strings[6] + sb2 + strings[7] + sb1;
              throw new LocalIoException(sMsg);
            }
            return header;
          }
        } else {
          // The hex has no zero padding, so a byte 0x0a is added as "a".
          sb1.append(Integer.toHexString(MAGIC_BYTES[i]&0xFF));
          sb2.append(Integer.toHexString(header[i]&0xFF));
          expected = MAGIC_BYTES[i];
        }
        if (expected != header[i]) {
          hexError = true;
        }
        i++;
        skipCheck = false;
      }
    }
    return header;
  }

  /**
   * Fails with a local error when the stream holds fewer than 896 bytes.
   */
  private byte[] readRawHeader(InputStream bytesIn) throws LocalIoException, IOException {
    byte[] header = new byte[headerSize];
    int iBytesRead = StreamUtils.fillArray(bytesIn, header);
    if (iBytesRead != headerSize) {
      throw new LocalIoException(strings[3]);
    }
    return header;
  }

  /**
   * Any failure inside, including the explicit negative-size and end-of-stream errors, is rethrown
   * as a RemoteErrorException with one common message. A size of 0 gives a zero-length buffer,
   * skips the loop and returns an empty array.
   */
  private byte[] readRawHeader(InputStream bytesIn, int layoutSize) throws RemoteErrorException {
    try {
      if (layoutSize < 0) {
        throw new RemoteErrorException(strings[3]);
      }
      // the buffer grows with the data actually read, not with the declared size
      int chunkLength = Math.min(layoutSize, 0x800);
      ByteArrayOutputStream out = new ByteArrayOutputStream(chunkLength);
      byte[] chunk = new byte[chunkLength];
      int remaining = layoutSize;
      while (remaining > 0) {
        // A read may return fewer bytes than asked for, so remaining drops by the actual count.
        // For example, a size of 5000 needs at least three reads of up to 2048 bytes each.
        int iBytesRead = bytesIn.read(chunk, 0, Math.min(remaining, chunk.length));
        if (iBytesRead < 0) {
          throw new RemoteErrorException(strings[3]);
        }
        out.write(chunk, 0, iBytesRead);
        remaining -= iBytesRead;
      }
      return out.toByteArray();
    } catch (Exception e) {
      throw new RemoteErrorException(strings[2]);
    }
  }

  /**
   * This returns true or throws. The completion acknowledge is awaited for up to 10 s, with 50 ms
   * sleeps between reads.
   */
  private boolean sendHeader(byte[] header) throws IOException {
    sendHeaderData(header);
    if (!waitForResponse(COMPLETE_ACK, 10000, 0x32)) {
      throw new RemoteErrorException(strings[25]);
    }
    return true;
  }

  /**
   * The prepare command must go out before the layout bytes. The data acknowledge is then awaited
   * for up to 10 s.
   */
  private boolean sendHeaderData(byte[] header) throws IOException {
    channel.writeBytes(PREPARE_CMD);

    if (!writeInChunks(header)) {
      throw new RemoteErrorException(strings[26]);
    }

    if (!waitForResponse(DATA_ACK, 10000, 0x32)) {
      throw new RemoteErrorException(strings[27]);
    }

    return true;
  }

  /**
   * The write size comes from the channel's maximum buffer size. Data no longer than that is
   * written in one call, and the channel's own result is returned. Longer data is split into
   * pieces of that size plus a remainder; a false result on any piece throws, so true means every
   * piece was written.
   */
  private boolean writeInChunks(byte[] inputData) throws LocalIoException, RemoteErrorException {
    boolean debug = BuildFlags.debug;
    byte[] data = inputData;
    if (data == null) {
      throw new LocalIoException(strings[12]);
    }
    int mtu = 0;
    try {
      mtu = channel.getMaxBufferSize();
    } catch (IOException e) {
      throw new LocalIoException(strings[11] + ExceptionFormatter.format(e));
    }

    /* data that fits into one buffer is written at once */
    if (data.length <= mtu) {
      try {
        return channel.writeBytes(data);
      } catch (IOException e) {
        throw new RemoteErrorException(strings[13] + ExceptionFormatter.format(e));
      }
    }
    int itStart = 0;
    int len = data.length;
    boolean skipCheck = debug;
    while (true) {
      int endauto;
      if (!skipCheck && itStart >= len) {
        endauto = 1;
        if (!debug) {
          return true;
        }
      } else {
        endauto = itStart + mtu;
      }
      int itLen;
      // For example, 2500 bytes with a limit of 1024 gives pieces of 1024, 1024 and 452. The last
      // piece fails this test and takes len - itStart.
      if (endauto <= len) {
        itLen = mtu;
        if (debug) {
          itLen = len - itStart;
        }
      } else {
        itLen = len - itStart;
      }
      byte[] dataToSend = new byte[itLen];
      System.arraycopy(data, itStart, dataToSend, 0, itLen);
      boolean result;
      try {
        result = channel.writeBytes(dataToSend);
      } catch (IOException e) {
        throw new RemoteErrorException(strings[13] + ExceptionFormatter.format(e));
      }
      if (!result) {
        throw new RemoteErrorException(strings[14]);
      }
      itStart += itLen;
      skipCheck = false;
    }
  }

  /**
   * Reads one byte at a time and appends it, ignoring read failures such as timeouts. After each
   * read it checks whether the token appears in what has accumulated, then sleeps delay ms. It
   * stops on a match or at the deadline, so 1000 ms with a 50 ms delay allows at most about 20
   * reads.
   */
  private boolean waitForResponse(byte[] responseData, int timeOutMillis, int delay) throws IOException {
    boolean debug = BuildFlags.debug;
    boolean bOk = false;
    channel.setReadTimeout(timeOutMillis);
    try {
      long end = System.currentTimeMillis() + timeOutMillis;
      long now = 0;
      byte[] dataToRead = new byte[]{};
      // The -1 check runs after the timeout has already been set on the channel and the deadline
      // computed.
      if (timeOutMillis == -1) {
        throw new LocalIoException(strings[8]);
      }

      // with the flag set, only a single read is made
      do {
        if (!debug && (now >= end || bOk)) {
          break;
        }
        try {
          byte[] bufferedBytes = channel.readBytes(1);
          dataToRead = ByteUtils.concatenateByteArrays(dataToRead, bufferedBytes);
        } catch (Exception e) {
        }
        // The accumulated bytes are decoded again on every pass with the default charset.
        String sResponse = new String(dataToRead);
        String sCmpData = new String(responseData);
        if ((sResponse.indexOf(sCmpData) != -1) || (sResponse.equals(sCmpData))) {
          bOk = true;
        }
        Thread.sleep(delay);
        now = System.currentTimeMillis();
      } while (!debug);
    } catch (Exception e) {
      throw new IOException(e);
    }

    return bOk;
  }

  /**
   * Returns the smaller of the bytes left and 0x800. For example, a size of 5000 with 4096 already
   * sent gives 904. transferFile calls this only while bytes remain, so the result is positive.
   */
  private int blockLength(long size, long transferCountBytes) {
    if (size - transferCountBytes < 0x800) {
      return (int)(size - transferCountBytes);
    } else {
    	return 0x800;
    }
  }

  /**
   * Reads the 4 bytes at 0x228 through ByteUtils.bytesToInt. The length check keeps the sub-array
   * inside the header.
   */
  private int getFileSize(byte[] header) throws LocalIoException {
    int size = 0;
    if (header == null) {
      throw new LocalIoException(strings[1]);
    }
    if (header.length < sizeFieldOffset + sizeFieldLength) {
      throw new LocalIoException(strings[0]);

    }
    int[] sizeRange = new int[]{sizeFieldOffset, sizeFieldLength};
    byte[] itemData = ByteUtils.getSubByteArray(header, sizeRange[0], sizeRange[1]);
    size = ByteUtils.bytesToInt(itemData, true);

    return size;
  }
  
  /**
   * Reads the 4 bytes at 0x2e8 in the same way as getFileSize.
   */
  private int getBlockCount(byte[] header) throws LocalIoException {
    int size = 0;
    if (header == null) {
        throw new LocalIoException(strings[9]);
    }
    if (header.length < sizeFieldOffset + sizeFieldLength) {
        throw new LocalIoException(strings[10]);
    }
    int[] sizeRange = new int[]{countFieldOffset, countFieldLength};
    byte[] itemData = ByteUtils.getSubByteArray(header, sizeRange[0], sizeRange[1]);
    size = ByteUtils.bytesToInt(itemData, true);

    return size;
  }

  /**
   * Sends the start command and waits up to 2 s for its acknowledge. It then writes the header and
   * waits up to 1 s for the header acknowledge; each step throws its own remote error on failure.
   */
  private boolean sendFileHeader(byte[] header) throws IOException {
    channel.writeBytes(START_CMD);

    if (!waitForResponse(START_ACK, 2000, 0x32)) {
      throw new RemoteErrorException(strings[17]);
    }

    if (!writeInChunks(header)) {
      throw new RemoteErrorException(strings[16]);
    }

    if (!waitForResponse(HEADER_ACK, 1000, 0x32)) {
      throw new RemoteErrorException(strings[15]);
    }

    return true;
  }
  
  /**
   * Reads one byte at a time and decodes the bytes as ISO-8859-1. It returns once the length
   * equals length0 or length1 and, if a token is given, the text contains it. A read failure such
   * as a timeout ends the loop and returns what was collected, or "" if nothing arrived.
   */
  private static String readResponse(GenericCommunicationChannel channel, int timeout, int length0, int length1, String endToken) {
    boolean debug = BuildFlags.debug;
	String res = "";
	byte[] responseBytes = null;
	try {
      channel.setReadTimeout(timeout);
      readLoop:
      for (;;) {
        responseBytes = ArrayUtils.concatenateByteArrays(responseBytes, channel.readBytes(1));
        res = ByteUtils.bytesToString(responseBytes, StandardCharset.ISO_8859_1_CHARSET, false);
        if ((responseBytes.length != length1) && (responseBytes.length != length0)) {
          continue;
        }
        if (endToken == null && !debug) {
          return res;
        }
        do {
          // If the token is still missing, reading resumes at the next byte.
          if (res.indexOf(endToken) == -1) {
            continue readLoop;
          }
        } while (debug);
        return res;
	  }
	} catch (IOException e) {
	}
	return res;
  }
  
  /**
   * On the normal path, the first block is 896 bytes, sent with flag 0 and followed by a 7-byte
   * reply and an acknowledge. remaining starts at fileSize and drops with every block, while
   * pending starts at transferSize and drops only after that first block. For example, sizes 4000
   * and 2000 give blocks of 896, 1024, 976, 1024 and 80.
   */
  public void sendData(InputStream inputSew, int fileSize, int transferSize) throws IOException {
      boolean debug = BuildFlags.debug;
      int remaining = fileSize;
      int pending = transferSize;
      byte[] inputSewArray = new byte[0x380];
      // The block is always sent at the full array length, whatever read returns.
      inputSew.read(inputSewArray);
      byte baSewHeader[] = buildBlockHeader(inputSewArray.length, false);
      byte bCheckSum = computeChecksum(baSewHeader, inputSewArray);
      remaining -= inputSewArray.length;
      channel.writeBytes(baSewHeader);
      channel.writeBytes(inputSewArray);
      channel.writeBytes(new byte[]{bCheckSum} );
      channel.readBytes(7);
      channel.writeBytes(new byte[]{(byte)0x06});
      // with the flag set, the first block is sent before the length check
      boolean skipCheck = debug;
      while (true) {
        if (skipCheck || pending > 0x400) {
          /* this is a pregroup */
          inputSewArray = new byte[0x400];
          inputSew.read(inputSewArray);
          baSewHeader = buildBlockHeader(inputSewArray.length, true);
          bCheckSum = computeChecksum(baSewHeader, inputSewArray);
          remaining -= inputSewArray.length;
          pending -= inputSewArray.length;
          channel.writeBytes(baSewHeader);
          channel.writeBytes(inputSewArray);
          channel.writeBytes(new byte[]{bCheckSum});
        } else {
          /* last block of the first part */
          inputSewArray = new byte[pending];
          inputSew.read(inputSewArray);
          baSewHeader = buildBlockHeader(inputSewArray.length, false);
          bCheckSum = computeChecksum(baSewHeader, inputSewArray);
          remaining -= inputSewArray.length;
          pending -= inputSewArray.length;
          channel.writeBytes(baSewHeader);
          channel.writeBytes(inputSewArray);
          channel.writeBytes(new byte[]{bCheckSum});
          channel.readBytes(7);
          channel.writeBytes(new byte[]{(byte)0x06});
          if (!debug) {
            // After the first part, further 1024-byte pregroup blocks are each followed by a
            // 1-byte reply. The final block, of whatever remains, gets a 7-byte reply and an
            // acknowledge.
            while (remaining > 0x400) {
              inputSewArray = new byte[0x400];
              inputSew.read(inputSewArray);
              baSewHeader = buildBlockHeader(inputSewArray.length, true);
              bCheckSum = computeChecksum(baSewHeader, inputSewArray);
              remaining -= inputSewArray.length;
              channel.writeBytes(baSewHeader);
              channel.writeBytes(inputSewArray);
              channel.writeBytes(new byte[]{bCheckSum});
              channel.readBytes(1);
            }
            inputSewArray = new byte[remaining];
            inputSew.read(inputSewArray);
            baSewHeader = buildBlockHeader(inputSewArray.length, false);
            bCheckSum = computeChecksum(baSewHeader, inputSewArray);
            remaining -= inputSewArray.length;
            channel.writeBytes(baSewHeader);
            channel.writeBytes(inputSewArray);
            channel.writeBytes(new byte[]{bCheckSum});
            channel.readBytes(7);
            channel.writeBytes(new byte[]{(byte)0x06});
            /* read until the channel times out, acknowledging if anything arrived */
            boolean received = false;
            try {
              while (true) {
                channel.readBytes(1);
                received = true;
              }
            } catch (IOException e) {
              if (received) {
                channel.writeBytes(new byte[]{(byte)0x06});
              }
              return;
            }
          }
        }
        // Each pregroup block of the first part is followed by a 1-byte reply.
        channel.readBytes(1);
        skipCheck = false;
      }
    }
  

  /**
   * Builds a 5-byte header: 0x89 0x3c, then datalen + 1 as 2 bytes, then a flag byte of 1 for a
   * pregroup and 0 otherwise. For example, 1024 data bytes give a length value of 1025.
   */
  private byte[] buildBlockHeader(int datalen, boolean isPregroup) {
    byte[] baLen = ByteUtils.intToBytes(datalen+1, 2, true);
    byte[] baBlockHeader = ByteUtils.concatenateByteArrays(new byte[]{(byte)0x89, (byte)0x3c}, baLen);
    int flagValue = isPregroup ? 1:0;
    return ByteUtils.concatenateByteArrays(baBlockHeader, new byte[]{(byte)flagValue});
  }

  /**
   * On the normal path, this XORs every header byte and then every data byte, and adds 7 with byte
   * wraparound. For example, an XOR result of 0xFC gives 0x03.
   */
  private byte computeChecksum(byte[] codeItemHeader, byte[] codeItemData) {
    boolean debug = BuildFlags.debug;
    byte checkSum = 0;
    int i = 0;
    boolean skipCheck = debug;
    while (true) {
      if (!skipCheck && i >= codeItemHeader.length) {
        i = 0;
        if (!debug) {
          for (; i < codeItemData.length; i++) {
            checkSum ^= codeItemData[i];
          }
          checkSum += 0x07;
          return checkSum;
        }
      } else {
        checkSum ^= codeItemHeader[i];
      }
      i++;
      skipCheck = false;
    }
  }
  
  /**
   * These are the log and exception messages, filled in once by the static block below.
   */
  private static final String[] strings;
  
  static {
    String[] strings_ = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", ""};
    for (int index = 0; index < strings_.length; index++) {
      char[] data = strings_[index].toCharArray();
      int offset = 0;
      // each character is XORed with a key chosen by its position
      while (offset < data.length) {
        char key;
        // The key cycles every five characters, so offset 7 uses the key for 7 % 5 = 2.
        switch (offset % 5) {
          case 0:
            key = 0x06; break;
          case 1:
            key = 0x35; break;
          case 2:
            key = 0x56; break;
          case 3:
            key = 0x32; break;
          default:
            key = 0x5F;
        }
        data[offset] = (char)(data[offset] ^ key);
        offset++;
      }
      // Each result is interned before it is stored.
      strings_[index] = new String(data).intern();
    }
    strings = strings_;
  }
}
