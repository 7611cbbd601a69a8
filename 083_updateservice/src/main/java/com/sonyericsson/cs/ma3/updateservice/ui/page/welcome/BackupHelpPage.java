/*
 * Shows a read-only help document in a dialog built on BaseDialog, with two USMessages entries
 * passed to the base constructor. buildContent finds a localized resource URL through a
 * ResourceLocator bound to a platform bundle and the current message locale, and loads it into a
 * non-editable text pane. It wires a HyperlinkHandler that reports link clicks to the injected
 * usage logger. It then wraps the pane in a vertically scrolling, transparent viewport. A static
 * initializer fills a nine-entry string table before creating the class logger. buildContent reads
 * that table for layout constraints, the component name, the content type, the bundle id, the
 * resource lookup arguments and log text.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.welcome;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.core.usage.UsageLogger;
import com.sonyericsson.cs.ma3.updateservice.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.BaseDialog;
import com.sonyericsson.cs.ma3.updateservice.ui.util.ColorScheme;
import com.sonyericsson.cs.ma3.updateservice.ui.util.FontFactory;
import com.sonyericsson.cs.ma3.updateservice.ui.util.HyperlinkHandler;
import com.sonyericsson.cs.ma3.updateservice.ui.util.ResourceLocator;

import java.io.IOException;
import java.net.URL;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JViewport;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class BackupHelpPage extends BaseDialog {

    /**
     * Receives usage records for hyperlink clicks through the HyperlinkHandler set up in
     * buildContent.
     */
    private final UsageLogger usageLogger;
    private static final LoggerInterface logger;
    /**
     * Indexed by buildContent and written only by the static initializer, so a new index needs a
     * new slot there and a larger array.
     */
    private static final String[] strings;
    // decodes the string table
    static {
        // Nine slots, indices 0 to 8; each pass of the outer loop fills exactly one slot, in
        // ascending order.
        String[] strs = new String[9];
        String[] target = strs;
        int stringIndex = 0;
        String string = "";
        // Starting at -1 sends the first pass to the default branch, which writes slot 0; after
        // that, state k writes slot k+1, so state 7 writes slot 8.
        int nextState = -1;
        decode: while (true) {
            int state = nextState;
            char[] charArray = string.toCharArray();
            int length = charArray.length;
            int charIndex = 0;
            int remaining = length;
            char[] chars = charArray;
            int phase;
            // Both branches choose phase 1, so every pass begins at the completion check; an empty
            // input goes straight to storing.
            if (length <= 1) {
                phase = 1;
            } else {
                phase = 1;
            }
            while (true) {
                // Phase 0 rewrites one character in place, XORing it with one of five keys chosen
                // by its index modulo 5, so the keys repeat every five characters.
                if (phase == 0) {
                    char[] buffer = chars;
                    int position = charIndex;
                    while (true) {
                        char ch = buffer[position];
                        int key;
                        switch (charIndex % 5) {
                        case 0:
                            key = 55;
                            break;
                        case 1:
                            key = 71;
                            break;
                        case 2:
                            key = 43;
                            break;
                        case 3:
                            key = 13;
                            break;
                        default:
                            key = 84;
                            break;
                        }
                        buffer[position] = (char) (ch ^ key);
                        charIndex++;
                        // For any non-empty input, the loop leaves after a single character and
                        // returns to the completion check.
                        if (remaining != 0) {
                            break;
                        }
                        buffer = chars;
                        position = remaining;
                    }
                    phase = 1;
                    continue;
                }
                // Only when every character has been processed is the buffer turned into an
                // interned string and stored in the current slot.
                if (remaining <= charIndex) {
                    String decoded = new String(chars).intern();
                    switch (state) {
                    case 0:
                        target[stringIndex] = decoded;
                        target = strs;
                        stringIndex = 2;
                        string = "";
                        nextState = 1;
                        continue decode;
                    case 1:
                        target[stringIndex] = decoded;
                        target = strs;
                        stringIndex = 3;
                        string = "";
                        nextState = 2;
                        continue decode;
                    case 2:
                        target[stringIndex] = decoded;
                        target = strs;
                        stringIndex = 4;
                        string = "";
                        nextState = 3;
                        continue decode;
                    case 3:
                        target[stringIndex] = decoded;
                        target = strs;
                        stringIndex = 5;
                        string = "";
                        nextState = 4;
                        continue decode;
                    case 4:
                        target[stringIndex] = decoded;
                        target = strs;
                        stringIndex = 6;
                        string = "";
                        nextState = 5;
                        continue decode;
                    case 5:
                        target[stringIndex] = decoded;
                        target = strs;
                        stringIndex = 7;
                        string = "";
                        nextState = 6;
                        continue decode;
                    case 6:
                        target[stringIndex] = decoded;
                        target = strs;
                        stringIndex = 8;
                        string = "";
                        nextState = 7;
                        continue decode;
                    // Final state: slot 8 is stored, then the table is published and the logger
                    // created, so neither is visible before all nine slots exist; break ends the
                    // outer loop.
                    case 7:
                        target[stringIndex] = decoded;
                        strings = strs;
                        logger = LoggingHandler.createLogger();
                        break decode;
                    // Reached only on the first pass (state -1), writing slot 0 and moving on to
                    // state 0.
                    default:
                        target[stringIndex] = decoded;
                        target = strs;
                        stringIndex = 1;
                        string = "";
                        nextState = 0;
                        continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

    /**
     * Constructor
     * 
     * @param usageLogger The usage logger to log hyperlink clicks to.
     */
    public BackupHelpPage(UsageLogger usageLogger) {
        super(USMessages.Backup_How, USMessages.Backup_HowToBackupClose);
        // Held for buildContent, which hands it to the hyperlink handler.
        this.usageLogger = usageLogger;
    }

    /**
     * Fills the given panel with a MigLayout whose constraints come from strings[7], then adds the
     * scrolling help pane using strings[5] as its cell constraint.
     */
    @Override
    protected void buildContent(JComponent panel) {
        panel.setLayout(new MigLayout(strings[7]));
        // the help text view
        JTextPane pane = new JTextPane();
        pane.setName(strings[8]);
        pane.setForeground(ColorScheme.TEXT);
        pane.setBackground(ColorScheme.BACKGROUND);
        // Read-only, so the loaded document can be clicked for links but not changed.
        pane.setEditable(false);
        pane.setFont(FontFactory.getFont(13));
        // One empty border is shared by the pane and the scroll pane, so neither draws a frame.
        Border buttonBorder = BorderFactory.createEmptyBorder();
        pane.setBorder(buttonBorder);
        // Set before the page loads, so the pane starts out expecting the type named in
        // strings[2].
        pane.setContentType(strings[2]);
        // The bundle from strings[3] and the locale currently set in USMessages let
        // ResourceLocator choose the localized variant of the resource named by strings[0] and
        // strings[4].
        Bundle bundle = Platform.getBundle(strings[3]);
        Locale locale = USMessages.getLocale();
        ResourceLocator resourceLoader = new ResourceLocator(bundle, locale);
        URL url = resourceLoader.getUrl(strings[0], strings[4]);
        try {
            pane.setPage(url);
        } catch (IOException ex) {
            logger.error(ErrorCodes.EC_B6_005, strings[6], ex);
        }
        // hyperlinks
        HyperlinkHandler hyperlinkHandler = new HyperlinkHandler();
        // Every link click is reported to usageLogger, tagged with strings[1].
        hyperlinkHandler.setUsageListener(usageLogger, strings[1]);
        pane.addHyperlinkListener(hyperlinkHandler);
        // No horizontal scrollbar, so content is laid out to the visible width and only vertical
        // scrolling appears when it is taller.
        JScrollPane scroller = new JScrollPane(pane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // A fresh viewport replaces the scroll pane's default; setOpaque(false) lets the panel
        // behind show wherever the pane does not paint.
        JViewport viewport = new JViewport();
        viewport.setView(pane);
        viewport.setOpaque(false);
        scroller.setViewport(viewport);
        scroller.setBorder(buttonBorder);
        panel.add(scroller, strings[5]);
    }

    @Override
    public void requestInitialFocus() {
        // Focus starts on the inherited okButton rather than in the text, so keyboard input goes
        // to the button first.
        okButton.requestFocusInWindow();
    }
}
