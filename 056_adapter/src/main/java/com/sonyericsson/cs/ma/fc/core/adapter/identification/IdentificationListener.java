package com.sonyericsson.cs.ma.fc.core.adapter.identification;

import com.sonyericsson.cs.device.identification.IdentificationRunner;

/**
 * Receives the identification runner prepared for the device.
 */
public interface IdentificationListener {
    /**
     * Passes on the identification runner.
     *
     * @param runner
     *            the identification runner
     */
    void onIdentificationRunner(IdentificationRunner runner);
}
