/*
 * Represents a type-8 value with no payload. read only calls verifyAtEnd before returning a new
 * instance, and the inherited writeTo writes nothing.
 */
package com.sonyericsson.cs.common.c.f.typed;

import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.config.TagProvider;

import java.io.IOException;
import java.io.InputStream;

public class EmptyEightValue extends SimpleTypedValue {
   public EmptyEightValue() {
      super(8);
   }

   public static EmptyEightValue read(InputStream stream, TagProvider tagProvider) throws FormatException, IOException {
      verifyAtEnd(stream, tagProvider);
      return new EmptyEightValue();
   }

   @Override
   public boolean equals(Object other) {
      // Any two instances are equal, while null or an unrelated class gives false, which matches
      // the constant hash of 8.
      boolean sameType = other instanceof EmptyEightValue;
      boolean result = false;
      if(sameType) {
         result = true;
      }

      return result;
   }

   @Override
   public int hashCode() {
      return 8;
   }
}
