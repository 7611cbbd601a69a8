package com.sonyericsson.cs.ma3.serviceclient.core.script.registry;

/**
 * The control counter the script sets check against zero (their tables are changed only while it is zero).
 */
public final class ScriptFlags {

    public static int counter;

    private ScriptFlags() {
    }
}
