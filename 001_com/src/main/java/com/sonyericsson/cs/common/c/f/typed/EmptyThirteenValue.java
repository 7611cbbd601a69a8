/*
 * Represents a type-13 value with no payload. read only calls verifyAtEnd before returning a new
 * instance, and the inherited writeTo emits no bytes.
 */
package com.sonyericsson.cs.common.c.f.typed;

import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.config.TagProvider;

import java.io.IOException;
import java.io.InputStream;

public class EmptyThirteenValue extends SimpleTypedValue {
   public EmptyThirteenValue() {
      super(13);
   }

   public static EmptyThirteenValue read(InputStream stream, TagProvider tagProvider) throws FormatException, IOException {
      verifyAtEnd(stream, tagProvider);
      return new EmptyThirteenValue();
   }

   @Override
   public boolean equals(Object other) {
      // Any two instances are equal, matching the constant hash of 13, while null or an unrelated
      // class gives false.
      boolean sameType = other instanceof EmptyThirteenValue;
      boolean result = false;
      if(sameType) {
         result = true;
      }

      return result;
   }

   @Override
   public int hashCode() {
      return 13;
   }
}
