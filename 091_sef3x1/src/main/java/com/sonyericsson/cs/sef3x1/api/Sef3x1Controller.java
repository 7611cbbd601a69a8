/*
 * Contract for switching substitution on and off: both methods return an int status, with
 * RESULT_OK as zero and three nonzero failure codes.
 */
package com.sonyericsson.cs.sef3x1.api;

import com.sonyericsson.cs.generic.annotations.Component;

@Component
public interface Sef3x1Controller {
    public static final int RESULT_OK = 0x0;
    public static final int CREATE_CONTROL_DEVICE_FAILED = 0x1;
    public static final int ENABLE_SUBSTITUTION_FAILED = 0x2;
    public static final int DISABLE_SUBSTITUTION_FAILED = 0x3;

    public int enableSubstitution();
    public int disableSubstitution();
}
