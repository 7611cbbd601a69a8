package com.sonyericsson.cs.ma.fc.core.adapter.console;

/**
 * Sets up the console once the core is initialised. No file names what it sets up (the debug output
 * is {@link ConsoleOutput}'s), so it sets up nothing more.
 */
public final class ConsoleSetup {

    private ConsoleSetup() {
    }

    /**
     * Installs the console set-up.
     */
    public static void install() {
        // what is installed is named nowhere
    }
}
