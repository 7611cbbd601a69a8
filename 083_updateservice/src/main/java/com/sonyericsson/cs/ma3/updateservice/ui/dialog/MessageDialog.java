/*
 * Shows a text message beside an icon chosen by severity, with a single OK button passed to
 * BaseDialog. The string table is built once at class load and supplies the layout constraints,
 * icon resource names and the text area name suffix. buildContent places the icon and wrapped
 * text, and configureSize applies the width and height given to the constructor.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.dialog;

import com.sonyericsson.cs.ma.fc.core.reporting.Severity;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.ui.components.WrappedTextArea;
import com.sonyericsson.cs.ma3.updateservice.ui.util.ImageLoader;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

/**
 * A simple dialog that presents a message together with an icon chosen by its severity.
 */
public class MessageDialog extends BaseDialog {
    public static final int DEFAULT_WIDTH = 400;
    public static final int DEFAULT_HEIGHT = 200;

    private final String text;
    private final Severity severity;
    private int                  height      = DEFAULT_HEIGHT;
    private int                  width       = DEFAULT_WIDTH;

    /** Encoded string table, decoded when the class is initialised. */
    private static final String[] STRINGS;

    static {
        final String[] encoded = { "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        // Each character is XORed with keyAt of its position, so a decoded entry keeps the length
        // of its encoded form.
        for (int index = 0; index < encoded.length; index++) {
            final char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                chars[position] = (char) (chars[position] ^ keyAt(position));
            }
            STRINGS[index] = new String(chars).intern();
        }
    }

    /**
     * The keys repeat every five positions: position 7 gives 7 % 5 = 2 and uses the same key as
     * position 2.
     */
    private static int keyAt(final int position) {
        switch (position % 5) {
        case 0:
            return 68;
        case 1:
            return 50;
        case 2:
            return 102;
        case 3:
            return 14;
        default:
            return 24;
        }
    }

    public MessageDialog(final Severity severity, final String title, final String text) {
        // Uses the default 400 by 200 content size.
        this(severity, title, text, DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    public MessageDialog(final Severity severity, final String title, final String text,
            final int width, final int height) {
        super(title, USMessages.Button_Ok);
        this.text = text;
        this.severity = severity;
        this.height = height;
        this.width = width;
    }

    @Override
    protected void buildContent(final JComponent contents) {
        contents.setLayout(new MigLayout(STRINGS[6], STRINGS[2], ""));
        contents.add(new JLabel(createIcon()), STRINGS[4]);

        final WrappedTextArea label = new WrappedTextArea(text);
        // The name is the severity's enum name plus a fixed suffix, so each severity yields a
        // distinct component name.
        label.setName(severity.name() + STRINGS[5]);
        contents.add(label, STRINGS[3]);
    }

    private ImageIcon createIcon() {
        // Only INFORMATION selects the second icon; every other severity, errors included, uses
        // the first.
        switch (severity) {
        case INFORMATION:
            return ImageLoader.loadIcon(STRINGS[1]);
        default:
            return ImageLoader.loadIcon(STRINGS[0]);
        }
    }

    @Override
    protected void configureSize(final JComponent contents) {
        contents.setPreferredSize(new Dimension(width, height));
    }

}
