/*
 * Copies objects in two independent ways. cloning copies a whole object graph by serializing it
 * into an in-memory byte buffer and reading it back. arrayCloning copies each array element by
 * calling its public clone method through reflection in invokeMethod. The only state they share is
 * the CLONE_METHOD name.
 */
package com.sonyericsson.cs.ma3.common.clone;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DeepClone {

	private static String CLONE_METHOD = "clone";

	/**
	 * This method makes a "deep clone" of
	 * any Java object it is given.
	 */
	public static Object cloning(
			Object aObject) throws CloneNotSupportedException {

		try {
			ByteArrayOutputStream lByteOut = new ByteArrayOutputStream();
			ObjectOutputStream lOut = new ObjectOutputStream(lByteOut);
			// Writing the root object also writes every object it reaches, so one non-serializable
			// member anywhere in the graph fails the whole copy.
			lOut.writeObject(aObject);

			ByteArrayInputStream lByteIn =

					new ByteArrayInputStream(lByteOut.toByteArray());
			ObjectInputStream lIn = new ObjectInputStream(lByteIn);
			return lIn.readObject();

		} catch (NotSerializableException lE) {
			throw new CloneNotSupportedException(
					"At least one internal object isn't serializable: "
							+ lE.getMessage());

		} catch (Exception lE) {
			// This catch also covers a ClassNotFoundException from readObject. Every failure
			// surfaces as CloneNotSupportedException, with the cause kept only as message text.
			throw new CloneNotSupportedException(
					"Unexpected exception: " + lE.getMessage());
		}
	}
	
	/**
	 * Clones each element of the array by invoking its clone method,
	 * since the method cloning requires that every object being cloned
	 * implements the java.io.Serializable interface.
	 */
	
	public static Object[] arrayCloning(Object[] aObjectArray) throws NoSuchMethodException,InvocationTargetException,IllegalAccessException{
	
		// The copy is always a plain Object[], whatever the component type of the input. An empty
		// input gives an empty copy, and each element is only as deep as its own clone makes it.
		Object[] lClonedArray = new Object[aObjectArray.length];
		Object lClonedObject = null;
		
		for(int i = 0; i < aObjectArray.length; i++) {
		
			lClonedObject = invokeMethod(Array.get(aObjectArray, i), CLONE_METHOD);
			Array.set(lClonedArray, i, lClonedObject);
		}
		
		return lClonedArray;
	}
	
	private static Object invokeMethod(Object aObject, String aMethodName)
	throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		
		Method lMethod = null;
		// getMethod finds only public methods, so an element whose class has no public clone
		// raises NoSuchMethodException. A null element raises NullPointerException on getClass.
		lMethod = aObject.getClass().getMethod(aMethodName, null);
		return lMethod.invoke(aObject, null);
}
}
