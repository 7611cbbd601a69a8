/*
 * Represents a type-3 value with no payload. read does nothing but call verifyAtEnd and return a
 * new instance, and writing produces nothing.
 */
package com.sonyericsson.cs.common.c.f.typed;

import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.config.TagProvider;

import java.io.IOException;
import java.io.InputStream;

public class EmptyThreeValue extends SimpleTypedValue {
   public EmptyThreeValue() {
      super(3);
   }

   public static EmptyThreeValue read(InputStream stream, TagProvider tagProvider) throws FormatException, IOException {
      verifyAtEnd(stream, tagProvider);
      return new EmptyThreeValue();
   }

   @Override
   public boolean equals(Object other) {
      // Equality needs only that both objects are instances of this class; the hash comes from the
      // inherited getVersion().
      boolean sameType = other instanceof EmptyThreeValue;
      boolean result = false;
      if(sameType) {
         result = true;
      }

      return result;
   }

   @Override
   public int hashCode() {
      return this.getVersion();
   }
}
