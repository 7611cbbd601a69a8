/*
 * Converts between a byte array and a packet with a three-byte header. Byte 0 is the command, byte
 * 1 the subcommand, byte 2 a flag byte, and everything after is the payload. fromBytes checks the
 * length and the flag byte, then copies the tail into a new FlaggedPacket. toBytes writes the same
 * layout back out. The static initializer must finish before either method is used, because the
 * header length, the flag values, the logger and the message fragments all come from it.
 */
package com.sonyericsson.cs.device.io.a2.protocol.commands;

import com.sonyericsson.cs.device.io.a2.protocol.base.BufferLimits;
import com.sonyericsson.cs.device.io.a2.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

/**
 * Command, subcommand, flag and payload are all held by the BufferLimits superclass; this class
 * only adds the wire format and the text form.
 */
public class FlaggedPacket extends BufferLimits {
  private static LoggerInterface logger;
  /**
   * Size of the fixed header in bytes, set to 3 in the static initializer. Both the minimum-length
   * check and the payload offset use it.
   */
  private static int headerLength;
  /**
   * Flag-byte value meaning the packet is flagged; it is set to 1 in the static initializer.
   */
  private static byte flagSet;
  /**
   * Flag-byte value meaning the packet is not flagged; it is set to 0 in the static initializer.
   */
  private static byte flagClear;
  /**
   * Seven message fragments used to build warning texts and the toString header; each index is
   * filled once during class initialization.
   */
  private static final String[] strings;
  
  // Decodes the obfuscated message strings and sets up the header constants.
  static {
    // Each pass of the outer loop turns one encoded string into a char array and transforms it in
    // place. It then stores the result at the current index and moves to the next step. The first
    // pass uses step -1, so the default branch fills index 0, and cases 0 to 5 fill indexes 1 to 6
    // in order.
    String[] decoded = new String[7];
    String[] target = decoded;
    int index = 0;
    String encoded = "";
    int step = -1;
    decoding:
    while (true)
    {
      int current = step;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int position = 0;
      int remaining = length;
      char[] buffer = chars;
      int checkFirst = 1;
      while (true)
      {
        if (checkFirst == 0)
        {
          char[] work = buffer;
          int at = position;
          while (true)
          {
            char ch = work[at];
            int key;
            // The key for each character depends only on its position modulo 5, so the same five
            // values repeat every five characters.
            switch (position % 5)
            {
            case 0: 
              key = 91;
              break;
            case 1: 
              key = 106;
              break;
            case 2: 
              key = 63;
              break;
            case 3: 
              key = 33;
              break;
            default: 
              key = 84;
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
        if (remaining <= position)
        {
          String value = new String(buffer).intern();
          // current is the step value captured at the start of the pass, so it selects where this
          // string goes and which index and step come next.
          switch (current)
          {
          case 0: 
            target[index] = value;
            target = decoded;
            index = 2;
            encoded = "";
            step = 1;
            continue decoding;
          case 1: 
            target[index] = value;
            target = decoded;
            index = 3;
            encoded = "";
            step = 2;
            continue decoding;
          case 2: 
            target[index] = value;
            target = decoded;
            index = 4;
            encoded = "";
            step = 3;
            continue decoding;
          case 3: 
            target[index] = value;
            target = decoded;
            index = 5;
            encoded = "";
            step = 4;
            continue decoding;
          case 4: 
            target[index] = value;
            target = decoded;
            index = 6;
            encoded = "";
            step = 5;
            continue decoding;
          // The last string has been stored, so the array is published and the logger and header
          // constants are assigned before the loop exits.
          case 5: 
            target[index] = value;
            strings = decoded;
            logger = LoggingHandler.createLogger();
            headerLength = 3;
            flagSet = 1;
            flagClear = 0;
            break decoding;
          default: 
            target[index] = value;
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
  
  public FlaggedPacket(byte command, byte subcommand, boolean flagged, byte[] payload) {
    super(command, subcommand, flagged, payload);
  }
  
  public static FlaggedPacket fromBytes(byte[] data) throws RemoteErrorException {
    // The mode flag is read once at entry, so the whole parse uses a single value even if the flag
    // changes meanwhile.
    boolean alternate = Flags.alternateMode;
    // Arrays shorter than the header are rejected before any indexing. For example, a two-byte
    // array fails here instead of throwing on data[2]; the warning is logged under EC_F7_049 and
    // the same text is thrown.
    if (data.length < headerLength)
    {
      String s = (new StringBuilder(strings[1])).append(data.length).append(strings[0]).append(headerLength).toString();
      logger.warn(ErrorCodes.EC_F7_049, (new StringBuilder(strings[4])).append(s).toString());
      throw new RemoteErrorException(s);
    }
    byte command = data[0];
    byte subcommand = data[1];
    // The command pair is checked before the flag byte, so an unknown pair fails here even when
    // the flag byte is valid.
    checkCommand(command, subcommand);
    boolean flagged;
label0:
    {
      // When the mode flag is off, a flag byte of 1 gives flagged true and 0 gives false. Any
      // other value falls through to the EC_F7_04A warning, whose text includes both accepted
      // values and the byte received.
      if (data[2] == flagSet)
      {
        flagged = true;
        if (!alternate)
          break label0;
      }
      if (data[2] == flagClear)
      {
        flagged = false;
        if (!alternate)
          break label0;
      }
      String s = (new StringBuilder(strings[2])).append(flagSet).append(strings[5]).append(flagClear).append(strings[3]).append(data[2]).toString();
      logger.warn(ErrorCodes.EC_F7_04A, (new StringBuilder(strings[4])).append(s).toString());
      throw new RemoteErrorException(s);
    }
    // The payload is everything after the header. For example, {5, 2, 1, 0xAA, 0xBB} gives command
    // 5, subcommand 2, flagged true and the payload {0xAA, 0xBB} of length 5 - 3 = 2.
    byte[] payload = new byte[data.length - headerLength];
    System.arraycopy(data, headerLength, payload, 0, data.length - headerLength);
    return new FlaggedPacket(command, subcommand, flagged, payload);
  }
  
  @Override
  public byte[] toBytes() {
    // Output length is the header plus the payload, so a two-byte payload gives a five-byte array.
    byte[] bytes = new byte[headerLength + getPayload().length];
    bytes[0] = getCommand();
    bytes[1] = getSubcommand();
    if (isFlagged())
    {
      bytes[2] = flagSet;
      if (Flags.alternateMode)
        bytes[2] = flagClear;
    }
    else
    {
      bytes[2] = flagClear;
    }
    // The literal offset 3 matches headerLength; the payload is placed right after the flag byte.
    System.arraycopy(getPayload(), 0, bytes, 3, getPayload().length);
    return bytes;
  }
  
  @Override
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    // strings[6] is the label passed to the inherited header formatter; the body formatting is
    // done by the superclass.
    appendHeader(buffer, strings[6]);
    appendBody(buffer, 10);
    return buffer.toString();
  }
}
