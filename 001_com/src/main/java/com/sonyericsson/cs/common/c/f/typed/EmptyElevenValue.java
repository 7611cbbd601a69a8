/*
 * Represents a type-11 value with no payload. read does nothing but call verifyAtEnd and return a
 * new instance, and writing emits no bytes.
 */
package com.sonyericsson.cs.common.c.f.typed;

import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.config.TagProvider;

import java.io.IOException;
import java.io.InputStream;

public class EmptyElevenValue extends SimpleTypedValue {
   public EmptyElevenValue() {
      super(11);
   }

   public static EmptyElevenValue read(InputStream stream, TagProvider tagProvider) throws FormatException, IOException {
      verifyAtEnd(stream, tagProvider);
      return new EmptyElevenValue();
   }

   @Override
   public boolean equals(Object other) {
      // Every instance equals every other, since the class holds no state; null fails the
      // instanceof test.
      boolean sameType = other instanceof EmptyElevenValue;
      boolean result = false;
      if(sameType) {
         result = true;
      }

      return result;
   }

   @Override
   public int hashCode() {
      return 11;
   }
}
