/*
 * Builds the thank-you dialog that InstallTask shows once the play-now dialog's Future completes.
 * The BaseDialog constructor receives the title and OK-button message keys. buildContent fills the
 * root panel with a heading label, an image, a wrapped description, a button built by
 * PlayNowDialog.createButton for the same InstallAdapter, and an HTML pane with links. The layout
 * constraints and the image name come from a table decoded once at class load, using the same
 * five-key XOR scheme as FinishedPage with different keys.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.finished;

import com.sonyericsson.cs.ma.fc.core.adapter.install.InstallAdapter;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.BaseDialog;
import com.sonyericsson.cs.ma3.updateservice.ui.util.ColorScheme;
import com.sonyericsson.cs.ma3.updateservice.ui.util.HyperlinkHandler;
import com.sonyericsson.cs.ma3.updateservice.ui.util.ImageLoader;
import com.sonyericsson.cs.ma3.updateservice.ui.util.LabelFactory;
import com.sonyericsson.cs.ma3.updateservice.ui.components.HtmlTextPane;
import com.sonyericsson.cs.ma3.updateservice.ui.components.WrappedTextArea;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

import net.miginfocom.swing.MigLayout;

class ThankYouPage extends BaseDialog {

    private final InstallAdapter callback;
    private static final String[] strings;

    static {
        strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode("") };
    }

    // Strings are stored XOR-encoded and decoded once when the class is loaded.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            // Index 6 gives 6 % 5 = 1 and key 118; running the loop twice returns the input.
            switch (index % 5) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 13;
                    break;
                default:
                    key = 4;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }


    ThankYouPage(final InstallAdapter callback) {
        super(USMessages.PlayNow_ThankYou, USMessages.Button_Ok);
        // The callback is kept only to build the extra button in buildContent; okButton, used for
        // initial focus, is inherited from BaseDialog.
        this.callback = callback;
    }


    @Override
    protected void buildContent(final JComponent rootPanel) {
        rootPanel.setBackground(ColorScheme.BACKGROUND);
        // Swing paints a component's background colour only when the component is opaque, so this
        // is needed for the colour set above to show.
        rootPanel.setOpaque(true);
        rootPanel.setLayout(new MigLayout(strings[3]));

        JLabel lblDidYouWrite = LabelFactory.createLabel(USMessages.PlayNow_DidYouWrite, 13, ColorScheme.HEADING, true);
        rootPanel.add(lblDidYouWrite, strings[6]);

        ImageIcon writeImage = ImageLoader.loadIcon(strings[2]);
        rootPanel.add(new JLabel(writeImage), strings[1]);

        JTextArea lastChanceDescription = new WrappedTextArea(USMessages.PlayNow_LastChanceWrite);
        rootPanel.add(lastChanceDescription, strings[4]);

        Component backButton = PlayNowDialog.createButton(callback, false);
        rootPanel.add(backButton, strings[5]);

        JTextPane description = new HtmlTextPane(USMessages.PlayNow_WriteDown, ColorScheme.LINK);
        rootPanel.add(description, strings[0]);
        // Unlike the help link on FinishedPage, this handler has no usage logger attached.
        description.addHyperlinkListener(new HyperlinkHandler());
    }


    @Override
    protected void configureSize(final JComponent rootPanel) {
        // The size is fixed at 620 by 400 pixels, whatever the content's own preferred size.
        rootPanel.setPreferredSize(new Dimension(620, 400));
    }


    @Override
    public void requestInitialFocus() {
        okButton.requestFocusInWindow();
    }

}
