/*
 * Represents a type-6 value with no payload. read does nothing but call verifyAtEnd and return a
 * new instance, and the inherited writeTo writes nothing.
 */
package com.sonyericsson.cs.common.c.f.typed;

import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.config.TagProvider;

import java.io.IOException;
import java.io.InputStream;

public class EmptySixValue extends SimpleTypedValue {
   public EmptySixValue() {
      super(6);
   }

   public static EmptySixValue read(InputStream stream, TagProvider tagProvider) throws FormatException, IOException {
      verifyAtEnd(stream, tagProvider);
      return new EmptySixValue();
   }

   @Override
   public boolean equals(Object other) {
      // Class membership alone decides equality, since there is no state to compare; null fails
      // the instanceof test.
      boolean sameType = other instanceof EmptySixValue;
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
