/*
 * Reports whether something is ready, together with a message describing the status.
 */
package com.sonyericsson.cs.ma.fc.core.device;

public interface StatusInfo {

	boolean isReady();

	String getMessage();

}
