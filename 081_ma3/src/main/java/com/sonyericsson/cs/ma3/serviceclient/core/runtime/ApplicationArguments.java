package com.sonyericsson.cs.ma3.serviceclient.core.runtime;

/**
 * The arguments the application was started with, kept for the parts of the core that read them.
 */
public class ApplicationArguments {

    private static volatile String[] arguments = new String[0];

    /**
     * @param args the application's arguments
     */
    public void store(final String[] args) {
        arguments = args == null ? new String[0] : args.clone();
    }

    /**
     * @return the stored arguments
     */
    public static String[] getArguments() {
        return arguments.clone();
    }
}
