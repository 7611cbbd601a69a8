package com.sonyericsson.cs.ma3.common.communication.coding;

import java.io.Serializable;

/**
 * Implements a simple stuffing object.
 */
public class StuffingObject implements Serializable
{
	private static final long serialVersionUID = 1L;

	private byte[] aData;

	/**
	 * Constructor for java serialization.
	 */
	public StuffingObject()
	{
	}

	/**
	 * Creates instance of a StuffingObject.
	 *
	 * @param data the data to be used for the stuffing object.
	 */
	public StuffingObject(byte[] data)
	{
		aData = data;
	}

	/**
	 * Creates a new StuffingObject filled with the given number of 'U' bytes.
	 */
	public static StuffingObject newObject(int size)
	{
		byte[] data = new byte[size];
		for (int i = 0; i < data.length; i++)
		{
			data[i] = 'U';
		}

		return new StuffingObject(data);
	}

	/**
	 * Returns the data included in this object.
	 *
	 * @return the data of this object.
	 */
	public byte[] getData()
	{
		return aData;
	}
}
