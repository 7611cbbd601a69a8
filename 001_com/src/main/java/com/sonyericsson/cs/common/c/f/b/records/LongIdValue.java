/*
 * Holds a single number limited to 0..4294967295 as a type-12 checksum record. read gets the
 * number from one readChecksum call, calls verifyAtEnd, and then builds the instance through the
 * range-checking constructor. writeTo emits the number as one 4-byte big-endian int.
 * BaseMessage.strictMode2 alters the range and equality checks.
 */
package com.sonyericsson.cs.common.c.f.b.records;

import com.sonyericsson.cs.common.codec.errors.ErrorHandler;
import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.codec.errors.RangeException;
import com.sonyericsson.cs.common.checksum.ChecksumReader;
import com.sonyericsson.cs.common.checksum.ChecksumWritable;
import com.sonyericsson.cs.common.config.EventCodes;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LongIdValue extends ChecksumReader implements ChecksumWritable {
   private static final String[] texts;
   private static Logger2 log;
   /**
    * Largest accepted value, which is the top of the 4-byte field that writeTo produces.
    */
   public static long maxUnsigned;
   private long value;


   static {
      String[] decoded = new String[3];
      String[] encoded = {"", "", ""};
      for (int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         int position = 0;
         // each character is XORed with a rotating five-value key
         while (position < chars.length) {
            int key;
            // The key choice cycles with position % 5, so positions 0, 5 and 10 share one key.
            switch (position % 5) {
            case 0:
               key = 121;
               break;
            case 1:
               key = 21;
               break;
            case 2:
               key = 113;
               break;
            case 3:
               key = 27;
               break;
            default:
               key = 10;
            }

            chars[position] = (char) (chars[position] ^ key);
            position++;
         }
         decoded[index] = new String(chars).intern();
      }

      texts = decoded;
      log = Log.getDefaultLogger();
      maxUnsigned = 4294967295L;
   }

   public LongIdValue(long value, TagProvider tagProvider) throws RangeException {
      super(12, 0);
      // With strictMode2 off, a negative value breaks out of the labelled block and one above
      // maxUnsigned fails the last comparison. So 12 is stored, while -5 or 5000000000 is logged
      // and rejected with RangeException.
      int comparison = Long.compare(value, 0L);
      check: {
         if (!BaseMessage.strictMode2) {
            if (comparison < 0) {
               break check;
            }

            comparison = Long.compare(value, maxUnsigned);
         }

         if (comparison <= 0) {
            this.value = value;
            return;
         }
      }

      String message = texts[1] + value;
      log.logVerbose(EventCodes.LONG_ID_VALUE_OUT_OF_RANGE, texts[2] + message, tagProvider);
      throw new RangeException(message);
   }

   public static LongIdValue read(InputStream stream, TagProvider tagProvider) throws FormatException, IOException {
      long value = readChecksum(stream, tagProvider);
      // The number is the only field read, and verifyAtEnd follows it directly.
      verifyAtEnd(stream, tagProvider);

      LongIdValue result;
      try {
         result = new LongIdValue(value, tagProvider);
      } catch (RangeException exception) {
         // An out-of-range number reaches ErrorHandler.handle and is then rethrown unchecked as
         // RuntimeException.
         ErrorHandler.handle(exception);
         throw new RuntimeException(texts[0]);
      }

      return result;
   }

   @Override
   public boolean equals(Object other) {
      boolean strict = BaseMessage.strictMode2;
      boolean result = other instanceof LongIdValue;
      if (!strict) {
         if (result) {
            int comparison = Long.compare(((LongIdValue) other).getValue(), this.value);
            if (!strict) {
               // Maps an exact match (0) to 1, so equal values return true and any difference
               // returns false.
               comparison = comparison == 0 ? 1 : 0;
            }

            return comparison != 0;
         }

         result = false;
      }

      return result;
   }

   public long getValue() {
      return this.value;
   }

   @Override
   public int hashCode() {
      // A constant hash stays consistent with equals for every value.
      return 12;
   }

   /**
    * Writes the low 32 bits big-endian, so 4294967295 becomes FF FF FF FF and 1 becomes 00 00 00
    * 01.
    */
   @Override
   public void writeTo(OutputStream stream) throws IOException {
      (new DataOutputStream(stream)).writeInt((int) this.value);
   }
}
