package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.standard;

/**
 * Holds the control flag that StoreDataMethod reads before it runs (0 in every run: no file sets it).
 */
public class MethodFlags {

    public static int controlFlag;
}
