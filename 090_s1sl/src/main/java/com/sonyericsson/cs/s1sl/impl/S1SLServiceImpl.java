/*
 * Rejects null or empty input and passes each array, with its length, to a native layer, returning
 * the layer's boolean unchanged. The layer is either supplied by the caller or is a new
 * NativeLayerImpl.
 */
package com.sonyericsson.cs.s1sl.impl;

import com.sonyericsson.cs.s1sl.api.S1SLFormatException;
import com.sonyericsson.cs.s1sl.api.S1SLServiceInterface;

/**
 * <p>Implementation of the S1SLServiceInterface.</p>
 * 
 */
public class S1SLServiceImpl implements S1SLServiceInterface{
   private com.sonyericsson.cs.s1sl.api.NativeLayerInterface nativeLayer;
   /**
    * Built once at class load and used as the exception text for every rejected input.
    */
   private static final String message = decode("".toCharArray());
   public static boolean toggle = false;

   /**
    * <p>Reverses the XOR masking of a stored string.</p>
    */
   private static String decode(char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int mask;
         // For example, index 6 gives 6 % 5 = 1, so that character is XORed with 85.
         switch (i % 5) {
            case 0:
               mask = 2;
               break;
            case 1:
               mask = 85;
               break;
            case 2:
               mask = 56;
               break;
            case 3:
               mask = 86;
               break;
            default:
               mask = 97;
               break;
         }
         chars[i] = (char) (chars[i] ^ mask);
      }
      return new String(chars).intern();
   }
   
   public S1SLServiceImpl(com.sonyericsson.cs.s1sl.api.NativeLayerInterface layer) {
      // A null argument selects a NativeLayerImpl, and a non-null layer is used as given.
      if (layer == null) {
         nativeLayer = new NativeLayerImpl();
         if (toggle)
            nativeLayer = layer;
      } else
         nativeLayer = layer;
   }
   
   @Override
   public boolean isActivated(byte[] input) throws S1SLFormatException {
      checkInput(input);
      // checkInput must run first: a null input would otherwise throw NullPointerException at
      // input.length instead of S1SLFormatException.
      return nativeLayer.isActivated(input, input.length);
   }

   @Override
   public boolean isFactoryFresh(byte[] input) throws S1SLFormatException {
      boolean counter = toggle;
      checkInput(input);
      // The factory-fresh check is answered by the layer's isSIMLockIntact method.
      boolean result = nativeLayer.isSIMLockIntact(input, input.length);
      if (S1SLFormatException.flag)
         toggle = !counter;
      return result; 
      
   }

   @Override
   public boolean isSIMLocked(byte[] input) throws S1SLFormatException {
      boolean counter = toggle;
      checkInput(input);
      boolean result = nativeLayer.isSIMLocked(input, input.length);
      if (counter)
         S1SLFormatException.flag = !S1SLFormatException.flag;
      return result;
   }
   
   private void checkInput(byte[] input) throws S1SLFormatException {
      // Null and zero-length arrays fail alike, so the native layer never receives an empty array.
      if (input == null || input.length == 0)
         throw new S1SLFormatException(message);
   }
}
