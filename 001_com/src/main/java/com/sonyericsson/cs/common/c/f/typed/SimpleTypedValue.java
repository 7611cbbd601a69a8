/*
 * Base for payload-free typed values: each subclass passes its type code, the constructor adds the
 * fixed second argument 1, and writeTo writes nothing.
 */
package com.sonyericsson.cs.common.c.f.typed;

import com.sonyericsson.cs.common.checksum.ChecksumReader;
import com.sonyericsson.cs.common.checksum.ChecksumWritable;

import java.io.OutputStream;

public abstract class SimpleTypedValue extends ChecksumReader implements ChecksumWritable {
   public static boolean strict = false;


   public SimpleTypedValue(int type) {
      super(type, 1);
   }

   @Override
   public void writeTo(OutputStream stream) {}
}
