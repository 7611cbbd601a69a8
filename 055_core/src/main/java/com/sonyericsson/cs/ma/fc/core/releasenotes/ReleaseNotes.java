package com.sonyericsson.cs.ma.fc.core.releasenotes;

/**
 * The release notes of a software update.
 */
public class ReleaseNotes {

    private final String text;

    /**
     * @param text the text of the notes, may be null
     */
    public ReleaseNotes(final String text) {
        this.text = text;
    }

    /**
     * @return the text of the notes, or null
     */
    public String getText() {
        return text;
    }

    /**
     * @return whether there is any text to show
     */
    public boolean hasContent() {
        return text != null && text.trim().length() > 0;
    }
}
