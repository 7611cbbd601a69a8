/*
 * Holds a byte array as a type-17 checksum record. read buffers the whole copied stream, writeTo
 * writes those bytes back unchanged with no prefix, and equals compares contents.
 */
package com.sonyericsson.cs.common.c.f.typed;

import com.sonyericsson.cs.common.checksum.ChecksumReader;
import com.sonyericsson.cs.common.checksum.ChecksumWritable;
import com.sonyericsson.cs.common.utils.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class ByteArrayValue17 extends ChecksumReader implements ChecksumWritable {
   private byte[] bytes;


   public ByteArrayValue17(byte[] bytes) {
      super(17, 1);
      byte[] value = bytes;
      // Unless SimpleTypedValue.strict is set, null becomes a zero-length array, so getBytes then
      // returns an array rather than null.
      if (!SimpleTypedValue.strict) {
         if (value != null) {
            value = bytes;
         } else {
            value = new byte[0];
         }
      }

      this.bytes = value;
   }

   public static ByteArrayValue17 read(InputStream stream) throws IOException {
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      ByteUtils.copyStream(stream, output, 1024, true);
      return new ByteArrayValue17(output.toByteArray());
   }

   @Override
   public boolean equals(Object other) {
      boolean result = other instanceof ByteArrayValue17;
      if (!SimpleTypedValue.strict) {
         if (result) {
            // Contents decide equality: two distinct arrays holding {7,8} make equal instances.
            return Arrays.equals(((ByteArrayValue17) other).getBytes(), this.bytes);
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
      // A fixed hash of 17 never conflicts with content-based equality.
      return 17;
   }

   @Override
   public void writeTo(OutputStream stream) throws IOException {
      stream.write(this.bytes);
   }
}
