package com.sonyericsson.cs.ma.engine.data.result;

/**
 * The text a script command leaves as its result.
 */
public class ScriptResult {

    private final String text;

    public ScriptResult(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    /**
     * Splits a result text into its lines.
     */
    public static String[] splitLines(String text) {
        return text.split("\r?\n");
    }
}
