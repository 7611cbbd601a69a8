/*
 * Contract for transforming byte arrays, checking their validity and reporting enablement.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.cache;

/**
 * 
 * Byte array transform interface.<br>
 * 
 */
public interface ByteTransform {
	
	byte[] transform(byte[] aData);
	
	boolean isValid(byte[] aData);
	
	boolean isEnabled();
}
