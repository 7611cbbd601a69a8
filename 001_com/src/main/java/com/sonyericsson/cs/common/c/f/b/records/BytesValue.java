/*
 * Wraps a raw byte payload as a type-5 checksum record. read drains the input stream into an
 * in-memory array, writeTo emits that array unchanged, and equals compares contents.
 */
package com.sonyericsson.cs.common.c.f.b.records;

import com.sonyericsson.cs.common.checksum.ChecksumReader;
import com.sonyericsson.cs.common.checksum.ChecksumWritable;
import com.sonyericsson.cs.common.utils.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class BytesValue extends ChecksumReader implements ChecksumWritable {
   private byte[] bytes;


   public BytesValue(byte[] bytes) {
      super(5, 0);
      this.bytes = bytes;
   }

   public static BytesValue read(InputStream stream) throws IOException {
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      // The payload is everything copyStream moves from the stream into the buffer, so a stream
      // with no data yields an empty array.
      ByteUtils.copyStream(stream, output, 4096, false);
      return new BytesValue(output.toByteArray());
   }

   @Override
   public boolean equals(Object other) {
      boolean result = other instanceof BytesValue;
      if (!BaseMessage.strictMode2) {
         // With BaseMessage.strictMode2 off, two instances are equal when their arrays hold the
         // same bytes in the same order, so {1,2} equals a separate {1,2} array.
         if (result) {
            return Arrays.equals(((BytesValue) other).getBytes(), this.bytes);
         }

         result = false;
      }

      return result;
   }

   public byte[] getBytes() {
      return this.bytes;
   }

   @Override
   public int hashCode() {
      return this.getVersion();
   }

   @Override
   public void writeTo(OutputStream stream) throws IOException {
      // Only the payload bytes go out, with no length or type prefix.
      stream.write(this.bytes);
   }
}
