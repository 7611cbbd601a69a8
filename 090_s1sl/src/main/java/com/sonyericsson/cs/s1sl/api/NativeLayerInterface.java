package com.sonyericsson.cs.s1sl.api;

/**
 * <p>The native layer behind the {@link S1SLServiceInterface}: each call hands the device's JSON data and its
 * length to the s1sl library.</p>
 * 
 */
public interface NativeLayerInterface {

   public boolean isSIMLocked(byte[] jsonString, int length) throws S1SLFormatException;

   public boolean isActivated(byte[] jsonString, int length) throws S1SLFormatException;

   public boolean isSIMLockIntact(byte[] jsonString, int length) throws S1SLFormatException;

}
