package com.sonyericsson.cs.device.io.frame;

/**
 * Shared control-flow state of this package.
 */
final class BuildFlags {

    static boolean debug;

    static boolean ALT_FLOW;

    private BuildFlags() {
    }
}
