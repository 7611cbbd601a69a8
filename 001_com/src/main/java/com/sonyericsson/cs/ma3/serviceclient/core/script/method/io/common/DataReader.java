/*
 * Reads values in sequence as an int, a long or a byte array; any read may throw MethodException
 * or IOException.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common;

import java.io.IOException;

public interface DataReader {
    int readInt() throws MethodException, IOException;

    long readLong() throws MethodException, IOException;
    
    byte[] readBytes() throws MethodException, IOException;
}
