/*
 * Callback pair; UpdateExecutor calls only finish, after the install returns.
 */
package com.sonyericsson.cs.ma3.core.update.download;

public interface UpdateStep
{

	void prepare();

	void finish();
}
