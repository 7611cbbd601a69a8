/*
 * Holds a number limited to 0..4294967295 together with a byte array, as a type-13 checksum
 * record. read gets the number and then a byte count from two readChecksum calls and pulls up to
 * that many bytes through readBytes. It then calls verifyAtEnd and builds the instance through the
 * constructor, which range-checks the number. writeTo emits the number and the array length as
 * 4-byte big-endian ints, followed by the bytes. BaseMessage.strictMode2 alters the range, length
 * and equality checks.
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
import com.sonyericsson.cs.common.utils.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class LongBytesValue extends ChecksumReader implements ChecksumWritable {
   private static final String[] texts;
   private static Logger2 log;
   /**
    * Upper bound, 2^32 - 1, for the number the constructor accepts; it is the largest value that
    * fits the 4-byte field writeTo emits.
    */
   public static long maxUnsigned;
   private byte[] data;
   private long value;


   static {
      String[] decoded = new String[4];
      String[] encoded = {"", "", "", ""};
      for (int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         int position = 0;
         // each character is XORed with a rotating five-value key
         while (position < chars.length) {
            int key;
            switch (position % 5) {
            case 0:
               key = 41;
               break;
            case 1:
               key = 120;
               break;
            case 2:
               key = 85;
               break;
            case 3:
               key = 16;
               break;
            default:
               key = 118;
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

   public LongBytesValue(long value, byte[] data, TagProvider tagProvider) throws RangeException {
      super(13, 0);
      // With strictMode2 off, a negative number breaks out to the error path and one above
      // maxUnsigned fails the final comparison. So 0 and 4294967295 are stored, while -1 and
      // 4294967296 are logged and rejected with RangeException.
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
            this.data = data;
            return;
         }
      }

      String message = texts[3] + value;
      log.logVerbose(EventCodes.LONG_BYTES_VALUE_OUT_OF_RANGE, texts[1] + message, tagProvider);
      throw new RangeException(message);
   }

   public static LongBytesValue read(InputStream stream, TagProvider tagProvider) throws FormatException, IOException {
      long value = readChecksum(stream, tagProvider);
      long length = readChecksum(stream, tagProvider);
      // Rejects counts that cannot size a Java array, such as 2147483648, before any payload is
      // read.
      if (length < 0L || length > Integer.MAX_VALUE) {
         String message = texts[2];
         log.logVerbose(EventCodes.LONG_BYTES_LENGTH_MISMATCH, texts[1] + message, tagProvider);
         throw new FormatException(message);
      }

      // readBytes stops early at end of stream, so a declared count of 10 with only 6 bytes left
      // gives a 6-byte array, which the check below turns into a FormatException.
      byte[] data = readBytes(stream, length);
      int bytesRead = data.length;
      if (!BaseMessage.strictMode2) {
         if (bytesRead != length) {
            String message = texts[2];
            log.logVerbose(EventCodes.LONG_BYTES_LENGTH_MISMATCH, texts[1] + message, tagProvider);
            throw new FormatException(message);
         }

         verifyAtEnd(stream, tagProvider);
      }

      LongBytesValue result;
      try {
         result = new LongBytesValue(value, data, tagProvider);
      } catch (RangeException exception) {
         ErrorHandler.handle(exception);
         throw new RuntimeException(texts[0]);
      }

      return result;
   }

   /**
    * Reads slices of at most 4096 bytes until length bytes are collected or read returns -1. A
    * length of 10000 is taken as 4096, 4096 and 1808 when the stream delivers full slices; a
    * length of 0 returns an empty array without reading.
    */
   private static byte[] readBytes(InputStream stream, long length) throws IOException {
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      long remaining = length;
      while (remaining > 0L) {
         int count = stream.read(buffer, 0, (int) Math.min(buffer.length, remaining));
         if (count < 0) {
            break;
         }

         output.write(buffer, 0, count);
         remaining -= count;
      }

      return output.toByteArray();
   }

   @Override
   public boolean equals(Object other) {
      boolean strict = BaseMessage.strictMode2;
      boolean result = other instanceof LongBytesValue;
      if (!strict) {
         if (result) {
            // With strictMode2 off, equality needs the same class, the same number and
            // byte-for-byte equal arrays; differing numbers return false before the arrays are
            // compared.
            int comparison = Long.compare(((LongBytesValue) other).getValue(), this.value);
            if (!strict) {
               if (comparison != 0) {
                  return false;
               }

               comparison = Arrays.equals(((LongBytesValue) other).getBytes(), this.data) ? 1 : 0;
            }

            return comparison != 0;
         }

         result = false;
      }

      return result;
   }

   public byte[] getBytes() {
      return this.data;
   }

   public long getValue() {
      return this.value;
   }

   @Override
   public int hashCode() {
      // A constant hash stays consistent with equals whatever the contents.
      return 13;
   }

   public int getLength() {
      return this.data.length;
   }

   @Override
   public void writeTo(OutputStream stream) throws IOException {
      DataOutputStream output = new DataOutputStream(stream);
      // The cast keeps the low 32 bits, which for any value up to maxUnsigned is the whole number:
      // 4294967295 is written as FF FF FF FF.
      output.writeInt((int) this.value);
      output.writeInt(this.data.length);
      stream.write(this.data);
   }
}
