package com.sonyericsson.cs.device.identification;

import java.io.IOException;

/**
 * This interface is used to run some operations.
 */
@com.sonyericsson.cs.generic.j.a
public interface ExceptionalRunnable {

    /**
     * Runs the operations.
     * 
     * @throws IOException
     *             If a problems occurs while running operations.
     */
    void run() throws IOException;

}
