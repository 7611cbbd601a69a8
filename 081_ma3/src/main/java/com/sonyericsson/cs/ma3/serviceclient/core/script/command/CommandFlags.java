package com.sonyericsson.cs.ma3.serviceclient.core.script.command;

/**
 * The flag filetransfer/FilePropertyCommand turns while it runs with its own flag set.
 */
public final class CommandFlags {

    /** The flag; false unless turned. */
    public static boolean flipFlag;

    private CommandFlags() {
    }
}
