/*
 * Builds a read-only, unfocusable, non-opaque text pane. Its content type is set from a stored
 * string before the text is set, so the text is parsed under that type. When the resulting
 * document is an HTMLDocument, its base URL is set to a resource found through the class loader,
 * so relative references in the markup resolve against that location.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.components;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JTextPane;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTMLDocument;

import com.sonyericsson.cs.ma3.updateservice.ui.util.ColorScheme;
import com.sonyericsson.cs.ma3.updateservice.ui.util.FontFactory;

/**
 * The <code>HtmlTextPane</code> is a <code>JTextPane</code> that support HTML coded content.
 * <p>
 * The <code>HtmlTextPane</code> is not editable, and cannot receive focus.
 * </p>
 * 
 */
public class HtmlTextPane extends JTextPane {
    private static final long serialVersionUID = 1L;

    public HtmlTextPane(final String htmlText) {
        this(htmlText, ColorScheme.TEXT_BACKGROUND);
    }

    public HtmlTextPane(final String htmlText, final Color backgroundColor) {
        // This must come before setText, because setText parses the text with the editor kit
        // chosen by the content type; swapping the two would parse the text under the pane's
        // previous kit and then lose it when the content type changes.
        this.setContentType(decodedString(1));
        this.setText(htmlText);
        this.setBorder(BorderFactory.createEmptyBorder());
        this.setBackground(backgroundColor);
        this.setForeground(ColorScheme.TEXT_FOREGROUND);
        this.setFont(FontFactory.getFont(13));
        this.setEditable(false);
        this.setFocusable(false);
        this.setOpaque(false);

        final StyledDocument document = getStyledDocument();
        // The instanceof guard skips setting a base when the content type yields a document of
        // another kind, which would otherwise throw ClassCastException.
        if (document instanceof HTMLDocument) {
            final HTMLDocument htmlDocument = (HTMLDocument) document;
            htmlDocument.setBase(HtmlTextPane.class.getClassLoader().getResource(decodedString(0)));
        }
    }

    private static final String[] strings;

    // The strings are stored XOR-encoded with a five-character key.
    static {
        String[] encoded = { "", "" };
        String[] temp = new String[encoded.length];

        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) ((chars[i])
                        ^ (i % 5 == 0 ? 0x39
                        : (i % 5 == 1 ? 0x13
                                : (i % 5 == 2 ? 0x35 : (i % 5 == 3 ? 0x6F : 0x2D)))));
            }
            temp[index] = new String(chars).intern();
        }

        strings = temp;
    }

    /**
     * Only indexes 0 and 1 exist; any other index throws ArrayIndexOutOfBoundsException.
     */
    private static String decodedString(final int index) {
        return strings[index];
    }
}
