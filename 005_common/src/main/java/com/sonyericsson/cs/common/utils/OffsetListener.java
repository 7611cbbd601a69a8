/*
 * Callback receiving an offset and a limit, each as a long.
 */
package com.sonyericsson.cs.common.utils;

public interface OffsetListener {

	public void onOffset(long offset);

	public void onLimit(long limit);

}
