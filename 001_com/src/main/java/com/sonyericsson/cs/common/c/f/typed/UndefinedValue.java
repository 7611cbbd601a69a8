/*
 * Represents a type-10 value with no payload. read does nothing but call verifyAtEnd and return a
 * new instance, and the inherited writeTo emits no bytes.
 */
package com.sonyericsson.cs.common.c.f.typed;

import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.config.TagProvider;

import java.io.IOException;
import java.io.InputStream;

public class UndefinedValue extends SimpleTypedValue {
   public UndefinedValue() {
      super(10);
   }

   public static UndefinedValue read(InputStream stream, TagProvider tagProvider) throws FormatException, IOException {
      verifyAtEnd(stream, tagProvider);
      return new UndefinedValue();
   }

   @Override
   public boolean equals(Object other) {
      // Every instance equals every other, consistent with the constant hash of 10; null or
      // another class gives false.
      boolean sameType = other instanceof UndefinedValue;
      boolean result = false;
      if(sameType) {
         result = true;
      }

      return result;
   }

   @Override
   public int hashCode() {
      return 10;
   }
}
