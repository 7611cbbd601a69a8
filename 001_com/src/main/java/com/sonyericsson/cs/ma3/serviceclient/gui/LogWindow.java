/*
 * Builds a Swing frame with a close button, an optional icon, a status line, a read-only wrapping
 * log area and a 0–100 progress bar. The labels come from a Localizer, and the BorderLayout
 * positions come from ClientWindow.region applied to entries of a static strings table. The full
 * log is kept in a StringBuffer, and each append copies the whole buffer back into the text area.
 * Auto-scrolling to the end starts with the first setVisible(true) and then stays on.
 */
package com.sonyericsson.cs.ma3.serviceclient.gui;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.serviceclient.tree.actions.DraggableWindow;
import com.sonyericsson.cs.ma3.serviceclient.gui.swing.text.Localizer;
import static com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow.region;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 * Window showing appended log lines, a status line and a progress bar.
 */
public class LogWindow extends JFrame {

    private static final long serialVersionUID = 1L;

    /**
     * Stored by the constructor.
     */
    private DraggableWindow parent = null;
    /**
     * Stays false until setVisible(true) is called, and nothing here sets it back to false, so
     * hiding the window later leaves it true.
     */
    private boolean autoScroll = false;
    /**
     * The full log text, copied into logArea after each change; clearLog empties it.
     */
    private StringBuffer logText = new StringBuffer();

    private JTextArea logArea;
    private JLabel statusLabel;
    private JLabel iconLabel;
    private JButton btnClose;
    private JProgressBar progressBar;
    private static final String[] strings;

    static {
        // Six entries are built: [0] is the localizer key for the log panel title, [2] the key for
        // the close button, [5] the key for the status caption, and [1], [3] and [4] are passed to
        // region for layout positions.
        String[] decrypted = new String[6];
        char[] bytes = "".toCharArray();
        // Each character is XORed with one of five masks chosen by its index mod 5; the same loop
        // is repeated for each of the six entries.
        for (int i = 0; i < bytes.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 111;
                break;
            case 1:
                mask = 66;
                break;
            case 2:
                mask = 93;
                break;
            case 3:
                mask = 114;
                break;
            default:
                mask = 49;
                break;
            }
            bytes[i] ^= mask;
        }
        // The result is interned so that equal strings share one instance.
        String str = new String(bytes).intern();
        decrypted[0] = str;
        bytes = "".toCharArray();
        for (int i = 0; i < bytes.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 111;
                break;
            case 1:
                mask = 66;
                break;
            case 2:
                mask = 93;
                break;
            case 3:
                mask = 114;
                break;
            default:
                mask = 49;
                break;
            }
            bytes[i] ^= mask;
        }
        str = new String(bytes).intern();
        decrypted[1] = str;
        bytes = "".toCharArray();
        for (int i = 0; i < bytes.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 111;
                break;
            case 1:
                mask = 66;
                break;
            case 2:
                mask = 93;
                break;
            case 3:
                mask = 114;
                break;
            default:
                mask = 49;
                break;
            }
            bytes[i] ^= mask;
        }
        str = new String(bytes).intern();
        decrypted[2] = str;
        bytes = "".toCharArray();
        for (int i = 0; i < bytes.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 111;
                break;
            case 1:
                mask = 66;
                break;
            case 2:
                mask = 93;
                break;
            case 3:
                mask = 114;
                break;
            default:
                mask = 49;
                break;
            }
            bytes[i] ^= mask;
        }
        str = new String(bytes).intern();
        decrypted[3] = str;
        bytes = "".toCharArray();
        for (int i = 0; i < bytes.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 111;
                break;
            case 1:
                mask = 66;
                break;
            case 2:
                mask = 93;
                break;
            case 3:
                mask = 114;
                break;
            default:
                mask = 49;
                break;
            }
            bytes[i] ^= mask;
        }
        str = new String(bytes).intern();
        decrypted[4] = str;
        bytes = "".toCharArray();
        for (int i = 0; i < bytes.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 111;
                break;
            case 1:
                mask = 66;
                break;
            case 2:
                mask = 93;
                break;
            case 3:
                mask = 114;
                break;
            default:
                mask = 49;
                break;
            }
            bytes[i] ^= mask;
        }
        str = new String(bytes).intern();
        decrypted[5] = str;
        strings = decrypted;
    }

    private static Logger2 logger = Log.getDefaultLogger();
    /**
     * A static, package-visible lock; buildUi holds it while creating logArea.
     */
    final static Object lock = new Object();

    /**
     * Constructor using the parent UI.
     * 
     * @param parent the main UI
     */
    public LogWindow(DraggableWindow parent) {
        this.parent = parent;
        // The components are built before the window is sized, so setSize(500, 400) overrides any
        // size the layout would choose.
        buildUi();
        this.setSize(500, 400);
        addWindowListener(new LogWindowListener(this));
    }

    /**
     * Builds the window.
     */
    private void buildUi() {
        Localizer config = ClientWindow.getInstance().getLocalizer();
        // When icon 2 is not available, the window gets no icon image and the icon panel below is
        // skipped.
        ImageIcon img = ClientWindow.getIcon(2);
        if (img != null) {
            setIconImage(img.getImage());
        }
        JPanel root = new JPanel(new BorderLayout(0, 6));
        JPanel closePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        // The close button text is looked up through the localizer, using strings[2] as the key.
        btnClose = new JButton(config.getString(strings[2]));
        btnClose.addActionListener(new CloseActionListener(this));
        closePanel.add(btnClose);
        root.add(region(strings[1]), closePanel);
        if (img != null) {
            JPanel iconPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            iconLabel = new JLabel(img, JLabel.LEFT);
            iconPanel.add(iconLabel);
            root.add(region(strings[3]), iconPanel);
        }
        JPanel content = new JPanel(new BorderLayout(0, 4));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        JPanel status = new JPanel(new BorderLayout());
        // The status row has a localized caption from strings[5] next to statusLabel.
        status.add(region(strings[3]), new JLabel(config.getString(strings[5])));
        // A single space rather than empty text gives the label a nonzero height, so the status
        // row does not collapse before the first setStatus call.
        statusLabel = new JLabel(" ");
        status.add(region(strings[1]), statusLabel);
        content.add(region(strings[3]), status);
        synchronized (lock) {
            // The text area is created while holding lock.
            logArea = new JTextArea();
        }
        logArea.setEditable(false);
        logArea.setLineWrap(true);
        logArea.setWrapStyleWord(true);
        // Horizontal scrolling is turned off because line and word wrap are on; the vertical bar
        // appears only when the text is taller than the view.
        JScrollPane scroll =
                new JScrollPane(logArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scroll.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        JPanel logPanel = new JPanel(new BorderLayout(0, 0));
        logPanel.add(region(strings[4]), scroll);
        logPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                " " + config.getString(strings[0]) + " "));
        content.add(region(strings[4]), logPanel);
        // The range is 0 to 100, starting at 0; setProgress passes values through unchanged.
        progressBar = new JProgressBar(0, 100);
        progressBar.setValue(0);
        content.add(region(strings[1]), progressBar);
        JPanel mainPanel = new JPanel(new BorderLayout(0, 0));
        mainPanel.add(region(strings[4]), content);
        mainPanel.setBorder(BorderFactory.createRaisedBevelBorder());
        root.add(region(strings[4]), mainPanel);
        root.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
        this.getContentPane().add(root);
    }

    /**
     * Set a new value for progress bar.
     * 
     * @param value new
     */
    public void setProgress(int value) {
        // JProgressBar's model clamps values outside 0–100 to the nearest bound.
        progressBar.setValue(value);
    }

    /**
     * Set / update status text line.
     * 
     * @param text new status string to set
     */
    public void setStatus(String text) {
        statusLabel.setText(text);
    }

    /**
     * Append a line to the log window panel and scroll down.
     * 
     * @param text text line to append
     */
    public void appendLog(String text) {
        // A newline is added after each line, so after appending "a" and then "b" the buffer holds
        // "a\nb\n".
        logText.append(text);
        logText.append("\n");
        // The whole buffer replaces the area's text, so each call costs time proportional to the
        // total log length.
        logArea.setText(logText.toString());
        if (autoScroll) {
            // The caret is moved to the end only after the window has first been shown, which
            // scrolls the newest line into view.
            logArea.setCaretPosition(logText.length());
        }
    }

    /**
     * Shows or hides the window, moving the caret to the end of the log; once shown, appended
     * lines scroll into view.
     * 
     * @param vis the state
     */
    @Override
    public void setVisible(boolean vis) {
        super.setVisible(vis);
        // If there is any text, the caret is moved to its end whether the window is being shown or
        // hidden.
        int len = logText.length();
        boolean scroll = vis;
        if (len > 0) {
            logArea.setCaretPosition(len);
            scroll = vis;
        }
        // Only a call with vis true turns auto-scrolling on; a call with false leaves it as it
        // was.
        if (scroll) {
            autoScroll = true;
        }
    }

    /**
     * Clears the log.
     */
    public void clearLog() {
        // Both the buffer and the area are emptied; autoScroll is left as it was.
        logText.setLength(0);
        logArea.setText(logText.toString());
    }

}
