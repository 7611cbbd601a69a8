/*
 * Represents a type-2 value with no payload. read only calls verifyAtEnd before returning a new
 * instance, and the inherited writeTo writes nothing.
 */
package com.sonyericsson.cs.common.c.f.typed;

import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.config.TagProvider;

import java.io.IOException;
import java.io.InputStream;

public class NullValue extends SimpleTypedValue {
   public NullValue() {
      super(2);
   }

   public static NullValue read(InputStream stream, TagProvider tagProvider) throws FormatException, IOException {
      verifyAtEnd(stream, tagProvider);
      return new NullValue();
   }

   @Override
   public boolean equals(Object other) {
      // All instances are equal to one another, matching the constant hash of 2; null gives false.
      boolean sameType = other instanceof NullValue;
      boolean result = false;
      if(sameType) {
         result = true;
      }

      return result;
   }

   @Override
   public int hashCode() {
      return 2;
   }
}
