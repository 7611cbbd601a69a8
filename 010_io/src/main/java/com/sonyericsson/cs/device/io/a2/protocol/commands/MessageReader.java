/*
 * Turns one received frame into a packet object. read takes the command and subcommand from the
 * frame and maps the pair to an integer type through BufferLimits.commandType. If the frame's
 * isFinal flag is false, the type is dispatched to a message parser. Otherwise it is dispatched to
 * a block parser, together with the frame's length. Unknown pairs or types, and two specific block
 * types, are logged with an error code and thrown as exceptions. The only shared state is the
 * logger and message fragments, which the static initializer sets up once.
 */
package com.sonyericsson.cs.device.io.a2.protocol.commands;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.BufferLimits;
import com.sonyericsson.cs.device.io.a2.protocol.block.ChunkData;
import com.sonyericsson.cs.device.io.a2.protocol.base.block.Part96StartVerificationResult;
import com.sonyericsson.cs.device.io.a2.protocol.block.AsciiString;
import com.sonyericsson.cs.device.io.a2.protocol.block.BitErrorsResult;
import com.sonyericsson.cs.device.io.a2.protocol.block.FlagFrame;
import com.sonyericsson.cs.device.io.a2.protocol.block.RemainingBytes;
import com.sonyericsson.cs.device.io.a2.protocol.block.TAUnitList;
import com.sonyericsson.cs.device.io.a2.protocol.block.UnsignedIntParam;
import com.sonyericsson.cs.device.io.a2.protocol.block.ExtendedMessage;
import com.sonyericsson.cs.device.io.a2.protocol.block.FileAttributes;
import com.sonyericsson.cs.device.io.a2.protocol.block.FixedBytes12;
import com.sonyericsson.cs.device.io.a2.protocol.block.LengthPrefixedBytes;
import com.sonyericsson.cs.device.io.a2.protocol.block.LongStringList;
import com.sonyericsson.cs.device.io.a2.protocol.block.MemoryPropertyResult;
import com.sonyericsson.cs.device.io.a2.protocol.block.NoDataMessage;
import com.sonyericsson.cs.device.io.a2.protocol.block.Part96RandomSeedResult;
import com.sonyericsson.cs.device.io.a2.protocol.block.ProtocolVersion;
import com.sonyericsson.cs.device.io.a2.protocol.block.QueueMessage;
import com.sonyericsson.cs.device.io.a2.protocol.block.RangeMessage;
import com.sonyericsson.cs.device.io.a2.protocol.block.RawData;
import com.sonyericsson.cs.device.io.a2.protocol.block.ShortStringList;
import com.sonyericsson.cs.device.io.a2.protocol.block.TextMessage;
import com.sonyericsson.cs.device.io.a2.protocol.block.UnitList;
import com.sonyericsson.cs.device.io.a2.protocol.block.UnsignedIntValue;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.BlockMessage;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.ChallengeResponseRequest;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.ChannelMessage;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.ChunkedOutputFactory;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.Command25Message;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.Command3Message;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.DataMessage;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.FlaggedMessage;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.LoaderVersionRequest;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.PagedMessage;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.ReadyMessage;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.SelectMessage;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.StatusMessage2;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.CreateDirectoryRequest;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.DataMessage2;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.EndMessage;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.GetFileSizeRequest;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.GetFreeSpaceRequest;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.LinkMessage;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.ListMessage;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.MetaMessage;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.OptionMessage;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.PutFileRequest;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.RangeMessage2;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.RawBulkData;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.ReadAllGdfsUnitsRequest;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.ReadTaUnitRequest;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.ResponseMessage;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.SizedBulkData;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.StatusMessage;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.TokenMessage;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.UnitMessage;
import com.sonyericsson.cs.device.io.a2.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.IOException;
import java.io.InputStream;

/**
 * The class is abstract and has a private constructor, so it is never instantiated; all work goes
 * through the static read method.
 */
public abstract class MessageReader {
  private static LoggerInterface logger;
  
  /**
   * Six fragments for warning texts. Index 0 is the common log prefix, and the others are joined
   * with numbers or used alone in the thrown messages.
   */
  private static final String[] strings;
  
  // Decodes the obfuscated message strings.
  static {
    // The same step-driven loop as in FlaggedPacket, but with six slots. The default branch fills
    // index 0, cases 0 to 4 fill indexes 1 to 5, and case 4 publishes the array and creates the
    // logger.
    String[] decoded = new String[6];
    String[] target = decoded;
    int index = 0;
    String encoded = "";
    int step = -1;
    decoding:
    while (true) {
      int current = step;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int position = 0;
      int remaining = length;
      char[] buffer = chars;
      int checkFirst = 1;
      while (true) {
        if (checkFirst == 0) {
          char[] work = buffer;
          int at = position;
          while (true) {
            char ch = work[at];
            int key;
            // Each character is XORed with one of five key values chosen by its position modulo 5.
            switch (position % 5) {
              case 0:
                key = 48;
                break;
              case 1:
                key = 17;
                break;
              case 2:
                key = 43;
                break;
              case 3:
                key = 106;
                break;
              default:
                key = 59;
                break;
            } 
            work[at] = (char)(ch ^ key);
            position++;
            if (remaining != 0)
              break;
            work = buffer;
            at = remaining;
          } 
          checkFirst = 1;
          continue;
        } 
        if (remaining <= position) {
          String str = new String(buffer).intern();
          // The step captured at the start of the pass decides the slot for this string and what
          // to decode next.
          switch (current) {
            case 0:
              target[index] = str;
              target = decoded;
              index = 2;
              encoded = "";
              step = 1;
              continue decoding;
            case 1:
              target[index] = str;
              target = decoded;
              index = 3;
              encoded = "";
              step = 2;
              continue decoding;
            case 2:
              target[index] = str;
              target = decoded;
              index = 4;
              encoded = "";
              step = 3;
              continue decoding;
            case 3:
              target[index] = str;
              target = decoded;
              index = 5;
              encoded = "";
              step = 4;
              continue decoding;
            case 4:
              target[index] = str;
              strings = decoded;
              logger = LoggingHandler.createLogger();
              break decoding;
            default:
              target[index] = str;
              target = decoded;
              index = 1;
              encoded = "";
              step = 0;
              continue decoding;
          } 
        } 
        checkFirst = 0;
      } 
    } 
  }
  
  /**
   * Blocks instantiation, including from subclasses outside this class.
   */
  private MessageReader() {}
  
  /**
   * Dispatch for frames whose isFinal flag is false. Each supported type reads the rest of its own
   * fields from the stream, and the first parser that matches returns the packet.
   */
  private static AbstractPacket readMessage(int type, InputStream stream) throws IOException {
    switch (type) {
      case 0:        return com.sonyericsson.cs.device.io.a2.protocol.base.messages.RangeMessage.read(stream);
      case 1:        return LoaderVersionRequest.read(stream);
      case 2:        return DataMessage2.read(stream);
      case 3:        return Command3Message.read(stream);
      case 8:        return ChunkedOutputFactory.read(stream);
      case 11:        return StatusMessage2.read(stream);
      case 12:        return ReadyMessage.read(stream);
      case 13:        return DataMessage.read(stream);
      case 14:        return RangeMessage2.read(stream);
      case 15:        return ListMessage.read(stream);
      case 16:        return EndMessage.read(stream);
      // Types 2, 17, 18, 74 and 77 all go to the same DataMessage2 parser, so that parser must
      // accept the layout of each of them.
      case 17:        return DataMessage2.read(stream);
      case 18:        return DataMessage2.read(stream);
      // Types 20 to 25 and 27 to 32 come in pairs that share a parser and differ only in the
      // second argument: 0 for the lower type and 1 for the higher. For example, 21 and 28 both
      // use SelectMessage, with 0 and 1 respectively.
      case 20:        return FlaggedMessage.read(stream, 0);
      case 21:        return SelectMessage.read(stream, 0);
      case 23:        return PagedMessage.read(stream, 0);
      case 24:        return ReadAllGdfsUnitsRequest.read(stream, 0);
      case 25:        return Command25Message.read(stream, 0);
      case 27:        return FlaggedMessage.read(stream, 1);
      case 28:        return SelectMessage.read(stream, 1);
      case 30:        return PagedMessage.read(stream, 1);
      case 31:        return ReadAllGdfsUnitsRequest.read(stream, 1);
      case 32:        return Command25Message.read(stream, 1);
      case 35:        return StatusMessage.parse(stream);
      case 40:        return CreateDirectoryRequest.read(stream);
      case 46:        return GetFileSizeRequest.read(stream);
      case 48:        return PutFileRequest.read(stream);
      case 52:        return GetFreeSpaceRequest.read(stream);
      case 53:        return RawBulkData.read(stream);
      case 54:        return SizedBulkData.read(stream);
      case 60:        return ResponseMessage.read(stream);
      case 61:        return MetaMessage.read(stream);
      case 62:        return BlockMessage.read(stream);
      case 63:        return TokenMessage.read(stream);
      case 64:        return ReadTaUnitRequest.read(stream);
      case 65:        return UnitMessage.parse(stream);
      case 66:        return LinkMessage.read(stream);
      case 67:        return ChannelMessage.read(stream);
      case 68:        return OptionMessage.read(stream);
      case 69:        return ChallengeResponseRequest.read(stream);
      case 74:        return DataMessage2.read(stream);
      case 77:        return DataMessage2.read(stream);
      // A type with no case here is logged under EC_F7_035 and thrown as a ProtocolException. The
      // block path throws RemoteErrorException instead, so callers can tell which path failed.
      default: {
        String str = (new StringBuilder(strings[1])).append(type).toString();
        logger.warn(ErrorCodes.EC_F7_035, (new StringBuilder(strings[0])).append(str).toString());
        throw new ProtocolException(str);
      }
    } 
  }
  
  /**
   * Dispatch for frames whose isFinal flag is true. Some type numbers also appear in readMessage
   * but are mapped to different parsers here, so the isFinal flag decides the meaning of a type.
   */
  private static AbstractPacket readBlock(int type, InputStream stream, int length) throws IOException {
    // Any non-zero frame length skips the type switch: ExtendedMessage gets the type and the
    // length. The cases below are reached only when the length is zero.
    if (length != 0)
      return ExtendedMessage.read(type, stream, length); 
    switch (type) {
      case 70:        return RangeMessage.read(stream);
      case 46:        return FileAttributes.read(stream);
      // All of these types carry no data beyond the header; the type itself is passed on so that
      // the resulting packet records which one arrived.
      case 75:      case 76:      case 77:      case 8:      case 81:      case 12:      case 13:      case 14:      case 15:      case 16:      case 18:      case 20:      case 21:      case 25:      case 27:      case 28:      case 32:      case 35:      case 39:      case 40:      case 41:      case 48:      case 53:      case 54:      case 60:      case 61:      case 62:      case 63:      case 65:      case 67:      case 69:      case 72:      return NoDataMessage.read(type, stream);
      case 45:        return LongStringList.read(stream);
      case 78:        return FixedBytes12.read(stream);
      case 52:        return UnsignedIntValue.read(stream);
      case 49:        return LengthPrefixedBytes.read(stream);
      case 79:        return TextMessage.read(stream);
      // Type 11 is a known type that is always rejected on this path; it is logged under EC_F7_037
      // rather than treated as unknown.
      case 11: {
        String str = strings[2];
        logger.warn(ErrorCodes.EC_F7_037, (new StringBuilder(strings[0])).append(str).toString());
        throw new RemoteErrorException(str);
      }
      // As in readMessage, paired types share a parser with a 0 or 1 argument: 24/31 use UnitList
      // and 23/30 use ChunkData.
      case 24:        return UnitList.read(stream, 0);
      case 23:        return ChunkData.read(stream, 0);
      case 30:        return ChunkData.read(stream, 1);
      case 44:        return ShortStringList.read(stream);
      case 64:        return RawData.read(stream);
      case 31:        return UnitList.read(stream, 1);
      case 68:        return QueueMessage.read(stream);
      case 71:        return Part96RandomSeedResult.read(stream);
      case 2:        return ProtocolVersion.read(stream);
      case 5:        return MemoryPropertyResult.read(stream);
      // Type 0 is also always rejected on this path, with its own fragment and the EC_F7_036 code.
      case 0: {
        String str = strings[3];
        logger.warn(ErrorCodes.EC_F7_036, (new StringBuilder(strings[0])).append(str).toString());
        throw new RemoteErrorException(str);
      }
      case 1:        return AsciiString.read(stream);
      case 3:        return FlagFrame.parseFrom(stream);
      case 17:        return BitErrorsResult.read(stream);
      case 66:        return TAUnitList.read(stream);
      case 73:        return UnsignedIntParam.read(stream);
      case 74:        return Part96StartVerificationResult.read(stream);
      case 80:        return RemainingBytes.read(stream);
      // Unlisted types are logged under EC_F7_038, and the message includes the type number.
      default: {
        String str = (new StringBuilder(strings[1])).append(type).toString();
        logger.warn(ErrorCodes.EC_F7_038, (new StringBuilder(strings[0])).append(str).toString());
        throw new RemoteErrorException(str);
      }
    } 
  }
  
  /**
   * The command, subcommand and isFinal flag are all read before any parsing. The frame stream
   * itself is then handed to the chosen parser, which reads the remaining bytes from it.
   */
  public static AbstractPacket read(FrameInputStream frameInputStream) throws IOException {
    byte command = frameInputStream.getCommand();
    byte subcommand = frameInputStream.getSubcommand();
    boolean isFinal = frameInputStream.isFinal();
    int type;
    try {
      // commandType signals an unknown command pair with IllegalArgumentException. It is turned
      // into a RemoteErrorException, and both bytes appear in the message logged under EC_F7_034.
      type = BufferLimits.commandType(command, subcommand);
    } catch (IllegalArgumentException illegalArgumentException) {
      String str = (new StringBuilder(strings[5])).append(command).append(strings[4]).append(subcommand).toString();
      logger.warn(ErrorCodes.EC_F7_034, (new StringBuilder(strings[0])).append(str).toString());
      throw new RemoteErrorException(str);
    } 
    // For example, a pair that maps to type 46 gives GetFileSizeRequest when isFinal is false.
    // When isFinal is true with length 0 it gives FileAttributes, and with a non-zero length it
    // gives ExtendedMessage.
    if (!isFinal)
      return readMessage(type, frameInputStream);
    return readBlock(type, frameInputStream, frameInputStream.getLength());
  }
}
