/*
 * Checked exception with a no-argument and a message form; LineReader.readLines reads its static
 * suppressed flag to decide whether to stop early.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.util;

public class Db2000Exception extends Exception
{

	public static boolean suppressed = false;

private static final long serialVersionUID = 1L;
	public Db2000Exception()
	{
		super();
	}
	public Db2000Exception(final String message)
	{
		super(message);
}
}
