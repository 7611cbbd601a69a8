/*
 * Carries only a type code with no payload, passing 2 as the second constructor argument. create
 * ignores its stream, and writeTo writes nothing.
 */
package com.sonyericsson.cs.common.c.f.typed;

import com.sonyericsson.cs.common.checksum.ChecksumReader;
import com.sonyericsson.cs.common.checksum.ChecksumWritable;

import java.io.InputStream;
import java.io.OutputStream;

public class TypedIntValue extends ChecksumReader implements ChecksumWritable {
   public TypedIntValue(int type) {
      super(type, 2);
   }

   public static TypedIntValue create(int type, InputStream stream) {
      return new TypedIntValue(type);
   }

   @Override
   public boolean equals(Object other) {
      boolean strict = SimpleTypedValue.strict;
      int type = other instanceof TypedIntValue ? 1 : 0;
      if (!strict) {
         // With SimpleTypedValue.strict off, two instances match when their getVersion() results
         // are equal, so the outcome follows whatever each instance was built with.
         if (type == 0) {
            return false;
         }

         type = ((TypedIntValue) other).getVersion();
      }

      if (strict) {
         return type != 0;
      }

      return type == this.getVersion();
   }

   @Override
   public int hashCode() {
      return this.getVersion();
   }

   @Override
   public void writeTo(OutputStream stream) {}
}
