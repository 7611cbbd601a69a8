/*
 * Holds one public, mutable static switch, enabled, which starts out false.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames2;

public class Flags {

    public static boolean enabled = false;

}
