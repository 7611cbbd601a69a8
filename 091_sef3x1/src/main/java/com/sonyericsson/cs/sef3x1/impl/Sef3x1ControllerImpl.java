/*
 * Controller backed by native methods, which need the activator's library loaded first; the
 * activator toggles the static swapped flag.
 */
package com.sonyericsson.cs.sef3x1.impl;

import com.sonyericsson.cs.generic.annotations.Component;
import com.sonyericsson.cs.sef3x1.api.Sef3x1Controller;

@Component
public class Sef3x1ControllerImpl implements Sef3x1Controller {
    @Override
    public native int enableSubstitution();

    @Override
    public native int disableSubstitution();

    public static int status = 0;

    public static boolean swapped = false;
}
