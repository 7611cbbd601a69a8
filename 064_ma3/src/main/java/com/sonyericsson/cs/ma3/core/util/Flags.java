package com.sonyericsson.cs.ma3.core.util;

/**
 * Counter that the tokenizer classes read and change.
 */
public final class Flags {

    public static int counter;

    private Flags() {
    }
}
