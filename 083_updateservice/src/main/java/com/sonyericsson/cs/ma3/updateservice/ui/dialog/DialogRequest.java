package com.sonyericsson.cs.ma3.updateservice.ui.dialog;

import com.sonyericsson.cs.ma3.updateservice.ui.components.WrappedTextArea;

import java.awt.BorderLayout;

import javax.swing.JComponent;

/**
 * A question with one or two answers: the first answer is OK, the second (if given) is Cancel.
 */
public class DialogRequest extends BaseDialog {

    private final String message;

    /**
     * @param title the dialog's title
     * @param message the question
     * @param okLabel the first answer
     * @param cancelLabel the second answer, or null for none
     */
    public DialogRequest(final String title, final String message, final String okLabel, final String cancelLabel) {
        super(title, okLabel, cancelLabel);
        this.message = message;
    }

    @Override
    protected void buildContent(final JComponent contents) {
        contents.setLayout(new BorderLayout());
        contents.add(new WrappedTextArea(message), BorderLayout.CENTER);
    }
}
