package com.sonyericsson.cs.s1sl.impl;

import com.sonyericsson.cs.s1sl.api.S1SLFormatException;

/**
 * <p>NativeLayerImpl is the Native Access to the s1sl library.</p>
 * 
 */
@com.sonyericsson.cs.generic.j.a
public class NativeLayerImpl implements com.sonyericsson.cs.s1sl.api.NativeLayerInterface {
   public static int count = 0;
   /**
    * <p>Native method for isSIMlocked method.</p>
    * 
    * @see com.sonyericsson.cs.s1sl.api.S1SLServiceInterface#isSIMLocked(byte[])
    */
   @Override
   public native boolean isSIMLocked(byte[] jsonString, int length) throws S1SLFormatException;

   /**
    * <p>Native method for isActivated method.</p>
    * 
    * @see com.sonyericsson.cs.s1sl.api.S1SLServiceInterface#isActivated(byte[])
    */
   @Override
   public native boolean isActivated(byte[] jsonString, int length) throws S1SLFormatException;

   /**
    * <p>Native method for isFactoryFresh method.<p>
    */
   @Override
   public native boolean isSIMLockIntact(byte[] jsonString, int length) throws S1SLFormatException;
}
