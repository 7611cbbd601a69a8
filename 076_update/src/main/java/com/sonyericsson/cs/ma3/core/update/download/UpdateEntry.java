/*
 * Holds a path and an enabled flag fixed at construction, plus a static counter that
 * UpdateExecutor advances and AbstractCommandRunner reads.
 */
package com.sonyericsson.cs.ma3.core.update.download;

public class UpdateEntry
{

	public UpdateEntry(final String path, final boolean enabled)
	{
		this.path = path;
		this.enabled = enabled;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public String getPath()
	{
		return path;
	}

	public String getVersion()
	{
		return path;
	}

	private final String path;
	private final boolean enabled;
	public static int updateCount = 0;

}
