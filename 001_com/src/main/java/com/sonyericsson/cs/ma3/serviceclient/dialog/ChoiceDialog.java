/*
 * Builds and shows a modal dialog that offers a row of labelled buttons, with a message or an icon
 * and a logo loaded from the class path. A caller gets an instance from create, sets the message,
 * icon, icon path, button labels and default button, and then calls show. The layout is built
 * inside show, so the setters must be called before it. While the modal dialog is visible, show
 * blocks the caller. Each button's ChoiceButtonListener stores its label through the static
 * setResult hook, which getResult then returns. The inherited alternateFlow flag switches create
 * and buildLayout onto a different layout.
 */
package com.sonyericsson.cs.ma3.serviceclient.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow;
import static com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow.region;

/**
 * Use {@link #create(Frame)} to get an instance.
 */
public class ChoiceDialog
    extends BaseDialog {

    /**
     * Shared by every instance and handed to the button listener through getLogger.
     */
    private static Logger2 log = Log.getDefaultLogger();

    private static final long serialVersionUID = 1L;
    private String message;
    private ImageIcon icon;
    private String iconPath;
    private String[] buttons;
    /**
     * Stays null until a button listener calls setResult, so it is also null if the dialog closes
     * without a button press.
     */
    private String result;
    private String defaultButton;

    /**
     * Always modal, so show does not return until the dialog is hidden.
     */
    protected ChoiceDialog(final Frame frame) {
        super(frame);
        super.setModal(true);
    }

    /**
     * If the given frame is showing, the dialog is owned by it and centred on it; otherwise a new
     * JFrame with the client window icon becomes the owner and the dialog is centred on the
     * screen. When alternateFlow is set, frame.isVisible alone decides the branch.
     */
    public static ChoiceDialog create(final Frame frame) {
        ChoiceDialog choiceDialog;
        log.logDebug(lookupStrings[2]);
        if ((alternateFlow || frame != null) && frame.isVisible()) {
            choiceDialog = new ChoiceDialog(frame);
            choiceDialog.centerOnOwner();
        } else {
            Frame frame2 = new JFrame();
            frame2.setIconImage(ClientWindow.getIcon(1).getImage());
            choiceDialog = new ChoiceDialog(frame2);
            choiceDialog.centerOnScreen();
        }
        return choiceDialog;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public void setIcon(final ImageIcon icon) {
        this.icon = icon;
    }

    public void setIconPath(final String iconPath) {
        this.iconPath = iconPath;
    }

    public void setButtons(final String[] buttons) {
        this.buttons = buttons;
    }

    /**
     * Compared case-insensitively with the button labels in buildLayout, and only the first match
     * gets focus.
     */
    public void setDefaultButton(final String defaultString) {
        defaultButton = defaultString;
    }

    public String getResult() {
        return result;
    }

    /**
     * Builds the layout just before display, so the values set before this call are the ones that
     * appear.
     */
    @Override
    public void show() {
        buildLayout();
        super.show();
    }

    public void setMode(final int modality) {
        mode = modality;
    }

    public void setLevel(final int level) {
        this.level = level;
    }

    private void buildLayout() {
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JPanel panel = null;
        JButton focusButton = null;
        // buttons must have been set, because the loop reads its length. Each listener keeps its
        // own label, so the label of the pressed button becomes the result.
        for (int i = 0; i < buttons.length; i++) {
            String label = buttons[i];
            JButton button = new JButton(label);
            button.addActionListener(new ChoiceButtonListener(this, label));
            // The loop breaks before the first button is added, so in this case the button panel
            // stays empty and no focus button is chosen.
            if (alternateFlow) {
                // the alternate flow uses the button panel as the content panel
                panel = buttonPanel;
                break;
            }
            buttonPanel.add(button);
            // A null defaultButton never matches, because equalsIgnoreCase returns false for null,
            // and then no button is focused.
            if (focusButton == null && label.equalsIgnoreCase(defaultButton)) {
                focusButton = button;
            }
        }
        // In the normal case a BorderLayout with a 20-pixel horizontal gap holds the message or
        // the icon.
        if (panel == null) {
            panel = new JPanel(new BorderLayout(20, 0));
        }
        // The message is shown in a read-only, word-wrapping white text area that uses the default
        // label font, inside a borderless scroll pane. The icon is used only when there is no
        // message or when alternateFlow is set.
        if (!alternateFlow && message != null) {
            JTextArea textArea = new JTextArea();
            textArea.setFont(new JLabel().getFont());
            textArea.setText(message);
            textArea.setEditable(false);
            textArea.setBackground(Color.WHITE);
            textArea.setLineWrap(true);
            textArea.setWrapStyleWord(true);
            JScrollPane scroll = new JScrollPane(textArea);
            scroll.setBorder(BorderFactory.createEmptyBorder());
            panel.add(region(lookupStrings[1]), scroll);
        } else if (icon != null) {
            JLabel iconLabel = new JLabel(icon);
            panel.add(region(lookupStrings[1]), iconLabel);
        }
        JPanel innerIconPanel = new JPanel();
        // A null iconPath or a missing resource raises an exception here, either from getResource
        // or from the ImageIcon constructor. It is logged verbosely, and the logo cell stays an
        // empty panel.
        try {
            ImageIcon imageIcon = new ImageIcon(ChoiceDialog.class.getClassLoader().getResource(iconPath));
            JLabel logoLabel = new JLabel(imageIcon);
            // The value 1 is SwingConstants.TOP, and together with the 20-pixel top border it
            // lines the logo up with the padded content.
            logoLabel.setVerticalAlignment(1);
            logoLabel.setBorder(BorderFactory.createEmptyBorder(20, 0, 0, 0));
            innerIconPanel.add(logoLabel);
        } catch (Exception e) {
            log.logVerbose(IdConstants.ICON_LOAD_FAILED, lookupStrings[0], e);
        }
        // A two-by-two grid: the logo sits at column 0, row 0 and takes no extra space; the
        // content sits at column 1, row 0 and takes all extra space; the buttons fill row 1 across
        // both columns.
        JPanel mainPanel = new JPanel(new GridBagLayout());
        GridBagConstraints iconLabel = new GridBagConstraints();
        iconLabel.gridx = 0;
        iconLabel.gridy = 0;
        iconLabel.weightx = 0;
        iconLabel.weighty = 0;
        // The value 18 is GridBagConstraints.NORTHWEST, which pins the logo to the top-left corner
        // of its cell.
        iconLabel.anchor = 18;
        mainPanel.add(innerIconPanel, iconLabel);
        GridBagConstraints gbc = new GridBagConstraints();
        panel.setBorder(BorderFactory.createEmptyBorder(20, 20, 10, 0));
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        mainPanel.add(panel, gbc);
        GridBagConstraints buttonGbc = new GridBagConstraints();
        buttonGbc.gridx = 0;
        buttonGbc.gridy = 1;
        buttonGbc.weightx = 1;
        buttonGbc.weighty = 0;
        buttonGbc.gridwidth = 2;
        mainPanel.add(buttonPanel, buttonGbc);
        mainPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 15, 20));
        // Every panel is painted white so the dialog shows one uniform background.
        mainPanel.setBackground(Color.WHITE);
        buttonPanel.setBackground(Color.WHITE);
        panel.setBackground(Color.WHITE);
        innerIconPanel.setBackground(Color.WHITE);
        getContentPane().add(mainPanel);
        // Focus is requested after the components are added and packed.
        pack();
        if (focusButton != null) {
            focusButton.requestFocus();
        }
        setResizable(false);
    }

    /**
     * Package-level accessors give the button listener access to private state and to the shared
     * logger.
     */
    static String getMessage(final ChoiceDialog choiceDialog) {
        return choiceDialog.message;
    }

    static Logger2 getLogger() {
        return log;
    }

    /**
     * Returns the stored value so the caller can use it in the same expression.
     */
    static String setResult(final ChoiceDialog choiceDialog,
                            final String result) {
        choiceDialog.result = result;
        return result;
    }

    /**
     * Filled once by the static block below and read by index for log text and layout region keys.
     */
    private static final String[] lookupStrings;

    static {
        // Each entry is transformed character by character: the character is XORed with one of
        // five key values picked by its position modulo 5, and the result is interned.
        String[] encoded = {"", "", ""};
        String[] as = new String[encoded.length];
        for (int j = 0; j < encoded.length; j++) {
            char[] ac = encoded[j].toCharArray();
            int k = 0;
            while (k < ac.length) {
                char c = ac[k];
                byte byte0;
                // For example, the character at position 7 uses key 7 % 5 = 2, which is 63;
                // position 10 wraps back to key 98.
                switch (k % 5) {
                    case 0:
                        byte0 = 98;
                        break;

                    case 1:
                        byte0 = 66;
                        break;

                    case 2:
                        byte0 = 63;
                        break;

                    case 3:
                        byte0 = 77;
                        break;

                    default:
                        byte0 = 83;
                        break;
                }
                ac[k] = (char) (c ^ byte0);
                k++;
            }
            as[j] = new String(ac).intern();
        }
        lookupStrings = as;
    }
}
