/*
 * Handles a framed response whose first byte gives the frame type. parse() primes a FrameParser2
 * with that type and the rest of initialBytes, then adds 500 ms reads until the frame is complete
 * or a read is empty. For a complete frame it parses the status. Status 0 or 1 leads to sending
 * FrameParser2.sessionTag and waiting, up to 20 s per read, for a second frame. An incomplete
 * second frame throws IOException, and a completed one returns code 0. A status above 1 also
 * returns code 0 but skips that exchange. An incomplete first frame returns -2 with the raw bytes
 * collected, or -1 if none were.
 */
package com.sonyericsson.cs.ma3.core.device.io.frame;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.device.io.CommunicationChannel;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.control.parsing.StatusParser;

import java.io.IOException;

public class FrameResponse extends ResponseHandler
{
    
   private static final String[] messages;
   private static Logger logger;
   
   public FrameResponse() {
      super();
   }

   @Override
   public CommandResult parse(byte[] initialBytes, CommunicationChannel channel, LogContext log) throws IOException {
      // The shared counter is copied once, so changes made during this call do not alter its path.
      int mode = counter;
      FrameParser2 parser = new FrameParser2();
      logger.trace(messages[5], log);
      parser.reset();
      // initialBytes must hold at least one byte; the first is the frame type and is left out of
      // tempBuffer.
      parser.setType(initialBytes[0]);
      // tempBuffer gathers every byte after the type byte, including later reads. For example, 4
      // initial bytes leave 3 here, and a 6-byte read makes 9, all returned with -2 if the frame
      // stays incomplete.
      byte[] tempBuffer = new byte[initialBytes.length - 1];
      System.arraycopy(initialBytes, 1, tempBuffer, 0, initialBytes.length - 1);
      parser.feed(tempBuffer);
      boolean readNext = false;
      if (mode != 0) {
         CommunicationChannel.verboseLogging = !CommunicationChannel.verboseLogging;
         readNext = true;
      }
      while (true) {
         if (!readNext) {
            boolean complete = getEnabled();
            if (mode == 0) {
               // Reads continue only while the enabled flag is false and the parser is active in
               // state 0; otherwise the frame counts as complete only in state 1.
               if (!complete && parser.isActive() && parser.isInState(0)) {
                  readNext = true;
                  continue;
               }
               complete = parser.isInState(1);
            }
            if (complete) {
               // The status comes from the frame payload; 0 and 1 go on to the session exchange,
               // while larger values are logged and skip it.
               int status = StatusParser.parseStatus(parser.getPayload());
               sessionCheck: {
                  if (status > 1) {
                     logger.info(messages[1] + status, log);
                     if (mode == 0) {
                        // Jumps past the session exchange to the code-0 return, so a high status
                        // does not produce a failure code here.
                        break sessionCheck;
                     }
                  }
                  logger.debug(messages[2] + status, log);
                  // sendBytes empties the receive buffer before sending; a false return from the
                  // send becomes an IOException.
                  if (!sendBytes(FrameParser2.sessionTag, channel)) {
                     throw new IOException(messages[4]);
                  }
                  // Reset so the reply to the session tag is parsed as a new frame, not appended
                  // to the first one.
                  parser.reset();
                  boolean timedOut = false;
                  boolean needBytes = (mode != 0);
                  while (true) {
                     if (!needBytes) {
                        boolean done;
                        if (!timedOut) {
                           done = parser.isActive();
                           if (mode == 0) {
                              // Same rule as the outer loop but without the enabled flag: keep
                              // reading while the parser is active in state 0.
                              if (done && parser.isInState(0)) {
                                 needBytes = true;
                                 continue;
                              }
                              done = parser.isInState(1);
                           }
                        } else {
                           done = parser.isInState(1);
                        }
                        if (done) {
                           logger.debug(messages[3]);
                           if (mode == 0) {
                              break;
                           }
                        }
                        // Reached when the session reply does not end in state 1, whether after a
                        // timeout or because the parser stopped being active.
                        throw new IOException(messages[8]);
                     }
                     // Waits up to 20000 ms per read for the session reply, far longer than the
                     // 500 ms used for the first frame.
                     byte[] sessionBytes = channel.waitForBytes(20000);
                     if (sessionBytes != null && sessionBytes.length > 0) {
                        parser.feed(sessionBytes);
                        if (mode == 0) {
                           needBytes = false;
                           continue;
                        }
                     }
                     timedOut = true;
                     needBytes = false;
                  }
               }
               return new CommandResult(0, null, messages[7]);
            }
            // Incomplete frame: the raw bytes are returned with -2 when any were held, else -1.
            if (tempBuffer.length > 0) {
               return new CommandResult(-2, tempBuffer);
            }
            return new CommandResult(-1);
         }
         byte[] received = channel.waitForBytes(500);
         // A null or empty read ends collection and falls through to the same -2 or -1 choice
         // after the loop.
         if (received == null || received.length <= 0) {
            break;
         }
         logger.debug(messages[0] + received.length + messages[6] + ByteUtils.toHexString(received), log);
         // Raw bytes are kept alongside the parser so they can still be returned if parsing never
         // completes.
         tempBuffer = ByteUtils.concat(tempBuffer, received);
         parser.feed(received);
         if (mode != 0) {
            break;
         }
         readNext = false;
      }
      if (tempBuffer.length > 0) {
         return new CommandResult(-2, tempBuffer);
      }
      return new CommandResult(-1);
   }

   static {
      // Each message is built by XORing every character with one of five keys chosen by index
      // modulo 5, then interned.
      String[] encoded = { "", "", "", "", "", "", "", "", "" };
      String[] decoded = new String[encoded.length];
      for (int n = 0; n < encoded.length; n++) {
         char[] charArray = encoded[n].toCharArray();
         int stringLength = charArray.length;
         int index = 0;
         while (index < stringLength) {
            int xorKey;
            switch (index % 5) {
               case 0: {
                  xorKey = 72;
                  break;
               }
               case 1: {
                  xorKey = 119;
                  break;
               }
               case 2: {
                  xorKey = 84;
                  break;
               }
               case 3: {
                  xorKey = 101;
                  break;
               }
               default: {
                  xorKey = 16;
                  break;
               }
            }
            charArray[index] = (char) (charArray[index] ^ xorKey);
            index++;
         }
         decoded[n] = new String(charArray).intern();
      }
      messages = decoded;
      logger = LoggerFactory.getLogger();
   }
}
