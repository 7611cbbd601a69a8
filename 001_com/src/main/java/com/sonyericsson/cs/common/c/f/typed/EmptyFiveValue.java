/*
 * Represents a type-5 value with no payload. read only calls verifyAtEnd before returning a new
 * instance, and the inherited writeTo writes nothing.
 */
package com.sonyericsson.cs.common.c.f.typed;

import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.config.TagProvider;

import java.io.IOException;
import java.io.InputStream;

public class EmptyFiveValue extends SimpleTypedValue {
   public EmptyFiveValue() {
      super(5);
   }

   public static EmptyFiveValue read(InputStream stream, TagProvider tagProvider) throws FormatException, IOException {
      verifyAtEnd(stream, tagProvider);
      return new EmptyFiveValue();
   }

   @Override
   public boolean equals(Object other) {
      boolean sameType = other instanceof EmptyFiveValue;
      boolean result = false;
      if(sameType) {
         result = true;
      }

      return result;
   }

   /**
    * The hash comes from the inherited getVersion(), while equals only needs both objects to be
    * instances of this class.
    */
   @Override
   public int hashCode() {
      return this.getVersion();
   }
}
