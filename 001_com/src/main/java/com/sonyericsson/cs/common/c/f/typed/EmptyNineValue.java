/*
 * Represents a type-9 value with no payload. read only calls verifyAtEnd before returning a new
 * instance, and writing produces no bytes.
 */
package com.sonyericsson.cs.common.c.f.typed;

import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.config.TagProvider;

import java.io.IOException;
import java.io.InputStream;

public class EmptyNineValue extends SimpleTypedValue {
   public EmptyNineValue() {
      super(9);
   }

   public static EmptyNineValue read(InputStream stream, TagProvider tagProvider) throws FormatException, IOException {
      verifyAtEnd(stream, tagProvider);
      return new EmptyNineValue();
   }

   @Override
   public boolean equals(Object other) {
      // Every instance matches every other, consistent with the constant hash of 9; null or
      // another class gives false.
      boolean sameType = other instanceof EmptyNineValue;
      boolean result = false;
      if(sameType) {
         result = true;
      }

      return result;
   }

   @Override
   public int hashCode() {
      return 9;
   }
}
