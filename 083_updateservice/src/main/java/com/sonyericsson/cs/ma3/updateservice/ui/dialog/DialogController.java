package com.sonyericsson.cs.ma3.updateservice.ui.dialog;

import com.sonyericsson.cs.ma3.updateservice.ui.components.WrappedTextArea;

import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

/**
 * A question answered by picking one of several options from a radio list, then OK or Cancel.
 */
public class DialogController extends BaseDialog {

    private final String message;

    private final List<String> options;

    private String selectedOption;

    /**
     * @param title the dialog's title
     * @param message the question
     * @param options the options to pick from
     * @param defaultOption the option selected at first, may be null
     */
    public DialogController(final String title, final String message, final List<String> options,
            final String defaultOption) {
        super(title, UIManager.getString("OptionPane.okButtonText"),
                UIManager.getString("OptionPane.cancelButtonText"));
        this.message = message;
        this.options = options;
        this.selectedOption = defaultOption;
    }

    @Override
    protected void buildContent(final JComponent contents) {
        contents.setLayout(new BoxLayout(contents, BoxLayout.Y_AXIS));
        contents.add(new WrappedTextArea(message));
        final ButtonGroup group = new ButtonGroup();
        final CommandListener listener = new CommandListener(this);
        for (final String option : options) {
            final JRadioButton button = new JRadioButton(option, option.equals(selectedOption));
            button.setOpaque(false);
            button.setActionCommand(option);
            button.addActionListener(listener);
            group.add(button);
            contents.add(button);
        }
    }

    /**
     * @return the option picked, or the default option if none was picked
     */
    public String getSelectedOption() {
        return selectedOption;
    }

    static void dispatchCommand(final DialogController dialog, final String command) {
        dialog.selectedOption = command;
    }
}
