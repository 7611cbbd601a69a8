package com.sonyericsson.cs.ma.fc.core.api;

/**
 * The presentation of a service's files: the lines to show and the total size of the files.
 */
public class PresentationResult {

    private final String[] lines;

    private final long length;

    public PresentationResult(final String[] lines, final long length) {
        this.lines = lines;
        this.length = length;
    }

    @Override
    public String toString() {
        return lines.length + " lines, " + length + " bytes";
    }
}
