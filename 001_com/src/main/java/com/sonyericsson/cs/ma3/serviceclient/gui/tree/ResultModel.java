package com.sonyericsson.cs.ma3.serviceclient.gui.tree;

import java.awt.BorderLayout;
import java.awt.Dialog;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchError;
import com.sonyericsson.cs.ma3.serviceclient.data.ScriptDescriptor;

/**
 * The window showing the scripts the {@link BrowserPanel} synchronized, one {@link UpdateItem} per script
 * with the error message of a script that could not be synchronized, as text from its beginning.
 */
class ResultModel extends JDialog {

    /** Version uid number. */
    private static final long serialVersionUID = 1L;

    /** The text of the items. */
    private final JTextArea textArea = new JTextArea(20, 60);

    /**
     * Creates and shows the window of the given scripts.
     *
     * @param owner the browser
     * @param records the scripts
     * @param errors the scripts that could not be synchronized
     */
    ResultModel(Dialog owner, ScriptDescriptor[] records, DataScriptSynchError[] errors) {
        super(owner, owner.getTitle());
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < records.length; i++) {
            UpdateItem item = new UpdateItem(this, records[i]);
            text.append(item.title).append('\n');
            text.append(item.description).append('\n');
            text.append(item.version).append('\n');
            text.append(item.date).append('\n');
            for (int j = 0; j < errors.length; j++) {
                if (errors[j].getScriptId() == records[i].getScriptId()
                        && errors[j].getDomainId() == records[i].getDomainId()) {
                    text.append(errors[j].aErrorMessage).append('\n');
                }
            }
            text.append('\n');
        }
        textArea.setText(text.toString());
        textArea.setEditable(false);
        getContentPane().add(new JScrollPane(textArea), BorderLayout.CENTER);
        addWindowListener(new TextAreaOpenListener(this));
        pack();
        setLocationRelativeTo(owner);
        setVisible(true);
    }

    /** @return the text area of the given window */
    static JTextArea getTextArea(ResultModel view) {
        return view.textArea;
    }
}
