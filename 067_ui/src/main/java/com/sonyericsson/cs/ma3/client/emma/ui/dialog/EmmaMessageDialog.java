package com.sonyericsson.cs.ma3.client.emma.ui.dialog;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import com.sonyericsson.cs.common.annotations.ComponentAnnotation;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;

/**
 * Our standard message box.
 * <p>
 * It is initialized as a dialog with the given parameters.
 * Opening it will bring up the dialog and returns the ID of the button the user clicked. 
 */
@ComponentAnnotation
public class EmmaMessageDialog extends ColoredDialog {
    protected String message;
    protected String[] labels;
    protected Button[] buttons;
    protected Label messageLabel;
    protected Label imageLabel;
    private final int iconType;
    
    /**
     * Represents an empty icon.
     */
    public static final int NONE = 0;
    /**
     * Represents an error icon.
     */
    public static final int ERROR = 1;
    /**
     * Represents an information icon.
     */
    public static final int INFORMATION = 2;
    /**
     * Represents a messagebox icon.
     */
    public static final int ATTENTION = 3;
    /**
     * Represents an warning icon.
     */
    public static final int WARNING = 4;
    private final int focusIndex;
    public static boolean enabled;
    // CHECKSTYLE:OFF
    private static final String[] strings = new String[13];
    // CHECKSTYLE:ON

    private static final int LOG_PREFIX = 0;
    private static final int ERROR_TITLE_SEPARATOR = 1;
    private static final int LOG_RESULT = 2;
    private static final int LOG_TITLE_END = 3;
    private static final int QUESTION_TITLE_SEPARATOR = 4;
    private static final int ERROR_ICON = 5;
    private static final int INFORMATION_ICON = 6;
    private static final int WARNING_ICON = 7;
    private static final int ATTENTION_ICON = 8;
    private static final int INFORMATION_TITLE_SEPARATOR = 9;
    private static final int WARNING_TITLE_SEPARATOR = 10;
    private static final int LABEL_DATA_KEY = 11;
    private static final int LABEL_DATA_VALUE = 12;

    static {
        // CHECKSTYLE:OFF
        final String[] rawStrings = {"", "", "", "", "", "", "", "", "", "", "", "", ""};
        // CHECKSTYLE:ON
        for (int n = 0; n < rawStrings.length; n++) {
            char[] data = rawStrings[n].toCharArray();
            for (int ix = 0; ix < data.length; ix++) {
                data[ix] ^= (ix % 5) == 0 ? 0x30 : (ix % 5) == 1 ? 0x40 : (ix % 5) == 2 ? 0x2A : (ix % 5) == 3 ? 0x4F : 0x0A;
            }
            strings[n] = new String(data).intern();
        }
    }

    private static Logger log = LoggerFactory.getLogger();

    /**
     * Constructs the dialog with the given parameters
     * 
     * @param parent
     *            The parent shell of the popup.
     * @param title
     *            The title of the popup.
     * @param message
     *            The message text to display.
     * @param iconType
     *            The type of image to use on the left hand side of the popup.
     * @param labels
     *            The labels to give to each button.
     * @param focusIndex
     *            The index of the button that will have focus at opening (0-based).
     */
    public EmmaMessageDialog(Shell parent, String title, String message, int iconType, String[] labels, int focusIndex) {
        super(parent, title);
        this.iconType = iconType;
        this.message = message;
        this.labels = labels;
        this.focusIndex = focusIndex;
    }

    /**
     * Pop up a confirm dialog with the specified title and message.
     * 
     * @param parent
     *            The parent shell of the dialog.
     * @param title
     *            The title of the dialog.
     * @param message
     *            The message to display.
     * @return <code>true</code> if the user has pressed <b>YES</b> or others
     *         return <code>false</code>.
     */
    static public boolean openConfirm(Shell parent, String title, String message) {
        EmmaMessageDialog dialog = new EmmaMessageDialog(parent, title, message, ATTENTION, new String[] {
                IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL}, 0);
        int ret = dialog.open();
        log.info(strings[LOG_PREFIX] + message + strings[QUESTION_TITLE_SEPARATOR] + title + strings[LOG_TITLE_END]
                + strings[LOG_RESULT] + (ret == 0) + "");
        if (ret == 0) {
            return true;
        }
        return false;
    }

    /**
     * Pop up a error dialog with the specified title and message.
     * After user pressed <b>OK</b> button, this dialog will be closed.
     * 
     * @param parent
     *            The parent shell of the dialog.
     * @param title
     *            The title of the dialog.
     * @param message
     *            The message to display.
     */
    static public void openError(Shell parent, String title, String message) {
        new EmmaMessageDialog(parent, title, message, ERROR, new String[] {IDialogConstants.OK_LABEL}, 0).open();
        log.info(strings[LOG_PREFIX] + message + strings[ERROR_TITLE_SEPARATOR] + title + "");
    }

    /**
     * Pop up a information dialog with the specified title and message.
     * After user pressed <b>OK</b> button, this dialog will be closed.
     * 
     * @param parent
     *            The parent shell of the dialog.
     * @param title
     *            The title of the dialog.
     * @param message
     *            The message to display.
     */
    static public void openInformation(Shell parent, String title, String message) {
        EmmaMessageDialog dialog = new EmmaMessageDialog(parent, title, message, INFORMATION, new String[] {
                IDialogConstants.OK_LABEL}, 0);
        log.info(strings[LOG_PREFIX] + message + strings[INFORMATION_TITLE_SEPARATOR] + title + "");
        dialog.open();
    }

    /**
     * Pop up a question dialog with the specified title and message.
     * 
     * @param parent
     *            The parent shell of the dialog.
     * @param title
     *            The title of the dialog.
     * @param message
     *            The message to display.
     * @return <code>true</code> if the user has pressed <b>YES</b> or others
     *         return <code>false</code>.
     */
    static public boolean openQuestion(Shell parent, String title, String message) {
        EmmaMessageDialog dialog = new EmmaMessageDialog(parent, title, message, ATTENTION, new String[] {
                IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL}, 0);
        int ret = dialog.open();

        log.info(strings[LOG_PREFIX] + message + strings[QUESTION_TITLE_SEPARATOR] + title + strings[LOG_TITLE_END]
                + strings[LOG_RESULT] + (ret == 0) + "");
        if (ret == 0) {
            return true;
        }
        return false;
    }

    /**
     * Pops up a question dialog with a warning icon and the specified title and message.
     * 
     * @param parent
     *            The parent shell of the dialog.
     * @param title
     *            The title of the dialog.
     * @param message
     *            The message to display.
     * @return <code>true</code> if the user has pressed <b>YES</b> or others
     *         return <code>false</code>.
     */
    static public boolean openSeriousQuestion(Shell parent, String title, String message) {
        EmmaMessageDialog dialog = new EmmaMessageDialog(parent, title, message, WARNING, new String[] {
                IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL}, 0);
        int ret = dialog.open();

        log.info(strings[LOG_PREFIX] + message + strings[WARNING_TITLE_SEPARATOR] + title + strings[LOG_TITLE_END]
                + strings[LOG_RESULT] + (ret == 0) + "");
        if (ret == 0) {
            return true;
        }
        return false;
    }

    /**
     * Pops up a warning dialog with the specified title and message.
     * After user pressed <b>OK</b> button, this dialog will be closed.
     * 
     * @param parent
     *            The parent shell of the dialog.
     * @param title
     *            The title of the dialog.
     * @param message
     *            The message to display.
     */
    static public void openWarning(Shell parent, String title, String message) {
        new EmmaMessageDialog(parent, title, message, WARNING, new String[] {IDialogConstants.OK_LABEL}, 0).open();
        log.info(strings[LOG_PREFIX] + message + strings[WARNING_TITLE_SEPARATOR] + title + "");
    }

    @Override
    protected void buttonPressed(int id) {
        setReturnCode(id);
        close();
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        boolean temp = true;
        buttons = new Button[labels.length];
        int index = 0;
        while (temp == true) {
            if (index < labels.length) {
                buttons[index] = createButton(parent, index, labels[index], focusIndex == index);
                index++;
            } else {
                temp = false;
            }
        }
        if (buttons.length > focusIndex) {
            buttons[focusIndex].setFocus();
        }
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);
        Composite contents = new Composite(composite, SWT.NONE);
        contents.setLayout(new GridLayout(2, false));

        Image image = getDialogImage();
        if (image != null) {
            imageLabel = new Label(contents, SWT.NONE);
            image.setBackground(imageLabel.getBackground());
            imageLabel.setImage(image);
            GridDataFactory.fillDefaults().align(SWT.CENTER, SWT.BEGINNING).applyTo(imageLabel);
        }

        if (message != null) {
            messageLabel = new Label(contents, SWT.WRAP);
            messageLabel.setData(strings[LABEL_DATA_KEY], strings[LABEL_DATA_VALUE]);
            messageLabel.setText(message);
            GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, true).hint(-1, -1)
                    .applyTo(messageLabel);
        }
        return contents;
    }

    /**
     * Provides the image to display in the image space.
     * 
     * @return The image to display on the left side of the popup window.
     */
    // CHECKSTYLE:OFF
    /* package */Image getDialogImage() {
        switch (iconType) {
        case ERROR:
            return getImage2(strings[ERROR_ICON]);
        case WARNING:
            return getImage2(strings[WARNING_ICON]);
        case ATTENTION:
            return getImage2(strings[ATTENTION_ICON]);
        case INFORMATION:
            return getImage2(strings[INFORMATION_ICON]);
        case NONE:
            return null;
        default:
            return null;
        }
    }

    @Override
    protected void handleShellCloseEvent() {
        super.handleShellCloseEvent();
        setReturnCode(-1);
    }

    /**
     * Sets the message text of the dialog.
     * 
     * @param message
     *            The text that the dialog will display
     */
    public void setMessage(String message) {
        this.message = message;
    }
}
// CHECKSTYLE:ON
