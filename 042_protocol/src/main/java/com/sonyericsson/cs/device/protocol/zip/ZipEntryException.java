package com.sonyericsson.cs.device.protocol.zip;

/**
 * Special exception used by ZipEntryReader.
 */
class ZipEntryException extends Exception
{
	private static final long serialVersionUID = 1L;
}
