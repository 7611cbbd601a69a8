package com.sonyericsson.cs.ma3.serviceclient.ui.swing.window.component;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * The text of an input field that takes no more than a given number of characters; text typed or pasted
 * beyond that is cut off.
 */
public class LimitedDocument extends PlainDocument {

    private static final long serialVersionUID = 1L;

    private final int maxLength;

    public LimitedDocument(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
        if (text == null) {
            return;
        }
        int room = maxLength - getLength();
        if (room <= 0) {
            return;
        }
        super.insertString(offset, text.length() > room ? text.substring(0, room) : text, attributes);
    }
}
