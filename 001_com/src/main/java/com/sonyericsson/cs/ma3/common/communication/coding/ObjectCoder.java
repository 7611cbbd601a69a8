package com.sonyericsson.cs.ma3.common.communication.coding;

import com.sonyericsson.cs.common.utils.ByteUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Encodes object arrays to coded streams and decodes them again.
 */
public class ObjectCoder
{
	/*
	* Size of the debug buffer used to show the coded stream in exception messages
	 */
	private final static int START_POSITION_DEBUG_BUFFER = 1000;

	/*
	* Buffer size used when appending the buffer file to the output stream
	 */
	private final static int DEFAULT_BUFFER_SIZE = 20000;

	/**
	 * Admits the classes that the peers' messages hold: the project's own requests, responses and data, and
	 * the JDK values, collections and exceptions inside them, and arrays of these and of primitives; refuses any
	 * other class.
	 */
	public final static ObjectInputFilter MESSAGE_FILTER = ObjectInputFilter.Config.createFilter(
			"com.sonyericsson.cs.**;java.lang.*;java.util.*;java.io.*;java.net.*;java.sql.*;!*");

	/**
	 * @param stream The input object stream
	 * @return The objects that had been decoded
	 * @throws IOException Input stream error
	 * @throws ClassNotFoundException If the class of a serialized object cannot be found
	 */
	public static Object[] decodeObjectInputStream(InputStream stream) throws IOException, ClassNotFoundException
	{
		ObjectCoder$DebugInputStream debugInputStream = new ObjectCoder$DebugInputStream(stream, START_POSITION_DEBUG_BUFFER);
		try
		{
			ObjectInputStream objInputStream = new ObjectInputStream(new DecodeInputStream(debugInputStream));
			objInputStream.setObjectInputFilter(MESSAGE_FILTER);

			Object[] receivedObject = (Object[]) objInputStream.readObject();

			boolean hasStuffingObject = false;
			while (!hasStuffingObject) // There might be stuffing objects or empty arrays in front...
			{
				if (receivedObject.length == 0 || (receivedObject[0] instanceof StuffingObject))
				{
					receivedObject = (Object[]) objInputStream.readObject();
				}
				else
				{
					hasStuffingObject = true;
				}
			}

			objInputStream.close();

			return receivedObject;
		}
		catch (IOException e)
		{
			throw debugInputStream.getDebugException(e);
		}
		catch (RuntimeException e)
		{
			throw debugInputStream.getDebugException(e);
		}
	}

	/**
	 * Writes the objects coded to the output stream, optionally buffered through a file.
	 *
	 * @param outStream     The output stream that is receiving the objects.
	 * @param objects       The array of objects to write to the stream.
	 * @param file          If non-null use this file as a buffer for the coded stream.
	 * @throws IOException  Error accessing file
	 */
	public static void encodeObjectStream(OutputStream outStream,
											Object[] objects,
											File file)
										throws IOException
	{
		encodeObjectStream(outStream, objects, file, true, (byte) 0);
	}

	/**
	 * Writes the objects coded to the output stream, optionally buffered through a file.
	 *
	 * @param outStream     The output stream that is receiving the objects.
	 * @param objects       The array of objects to write to the stream.
	 * @param file          If non-null use this file as a buffer for the coded stream.
	 * @param base64_on     Flag if base64 is used.
	 * @param coding        The coding in use - the available codings being:
	 *                      EncodeOutputStream.CODING_TRANSPARENT
	 * @throws IOException  Error accessing file
	 */
	public static void encodeObjectStream(OutputStream outStream,
										  Object[] objects,
										  File file,
										  boolean base64_on,
										  byte coding)
										throws IOException
	{
		OutputStream tmpStream = outStream;
		if (file != null)
		{
			tmpStream = new java.io.FileOutputStream(file);
		}

		ObjectOutputStream objOutStream = new java.io.ObjectOutputStream(
															new EncodeOutputStream(base64_on, coding, tmpStream));

		objOutStream.writeObject(objects);

		objOutStream.close();

		if (file != null)
		{
			//Append this file to data stream
			ByteUtils.copyStream(new FileInputStream(file), outStream, DEFAULT_BUFFER_SIZE);

			outStream.close();
			file.delete();
		}
	}

	/**
	 * Creates the object stream used to transmit messages.
	 *
	 * @param outStream The output stream that is receiving the objects.
	 * @param file      If non-null use this file as a buffer for the coded stream.
	 * @param base64_on Flag if base64 is used.
	 * @param coding    The coding in use - the available codings being:
	 *                  EncodeOutputStream.CODING_TRANSPARENT
	 * @return The object stream to send
	 * @throws IOException Error accessing file
	*/
	public static ObjectOutputStream createEncodedObjectStream(OutputStream outStream,
															   File file,
															   boolean base64_on,
															   byte coding)
												throws IOException
	{
		OutputStream tmpStream = outStream;
		if (file != null)
		{
			tmpStream = new java.io.FileOutputStream(file);
		}

		ObjectOutputStream objOutStream = new java.io.ObjectOutputStream(
														new EncodeOutputStream(base64_on, coding,
																			   tmpStream));
		return objOutStream;
	}

	/**
	 * Write the object array to the object stream created in method createEncodedObjectStream
	 *
	 * @param objectStream The object stream to send to
	 * @param outStream Output stream to send to
	 * @param objects The object array to write
	 * @param file Optional file to buffer the streams data in and use as the transmitting stream.
	 * @throws IOException Error accessing file
	 */
	public static void writeEncodedObject(ObjectOutputStream objectStream,
										  OutputStream outStream,
										  Object[] objects,
										  File file)
														throws IOException
	{
		writeEncodedObject(objectStream, outStream, objects, file, true, (byte) 0);
	}

	/**
	 * Write the object array to the object stream created in method createEncodedObjectStream
	 *
	 * @param objectStream The object stream to send to
	 * @param outStream Output stream to send to
	 * @param objects The object array to write
	 * @param file Optional file to buffer the streams data in and use as the transmitting stream.
	 * @param enableBase64 Enables base64 encoding.
	 * @param coding What coding which used. See available modes in documentation of class EncodeOutputStream.
	 * @throws IOException Error accessing file
	 */
	public static void writeEncodedObject(ObjectOutputStream objectStream,
										  OutputStream outStream,
										  Object[] objects,
										  File file,
										  boolean enableBase64,
										  byte coding)
												throws IOException
	{
		objectStream.writeObject(objects);
		objectStream.close();

		if (file != null)
		{
			//Append this file to data stream
			ByteUtils.copyStream(new FileInputStream(file), outStream, DEFAULT_BUFFER_SIZE);

			outStream.close();
			file.delete();
		}
	}
	
	public static int codingState;
}
