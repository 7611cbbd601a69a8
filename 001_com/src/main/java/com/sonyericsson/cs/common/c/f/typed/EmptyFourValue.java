/*
 * Represents a type-4 value with no payload. read does nothing but call verifyAtEnd and return a
 * new instance, and the inherited writeTo emits nothing.
 */
package com.sonyericsson.cs.common.c.f.typed;

import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.config.TagProvider;

import java.io.IOException;
import java.io.InputStream;

public class EmptyFourValue extends SimpleTypedValue {
   public EmptyFourValue() {
      super(4);
   }

   public static EmptyFourValue read(InputStream stream, TagProvider tagProvider) throws FormatException, IOException {
      verifyAtEnd(stream, tagProvider);
      return new EmptyFourValue();
   }

   @Override
   public boolean equals(Object other) {
      // Any two instances are equal, because the class has no fields of its own; null gives false.
      boolean sameType = other instanceof EmptyFourValue;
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
