package com.sonyericsson.cs.ma3.client.emma.ui.widgets;

import com.sonyericsson.cs.ma3.client.emma.ui.dialog.ColoredDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

/**
 * A checkbox, with a label next to it. Clicking on the label will mark the checkbox.
 */
public class LabelledCheckbox extends Composite {

    private Button checkbox;
    private Label label;

    /**
     * Creates a new LabelledCheckbox.
     *
     * @param parent   the parent Composite
     * @param text     the text shown next to the checkbox
     */
    public LabelledCheckbox(Composite parent, String text) {
        super(parent, SWT.NONE);

        boolean debugFlag = WidgetData.tracing;
        TableWrapLayout layout = new TableWrapLayout();
        layout.numColumns = 2;
        setLayout(layout);

        checkbox = new Button(this, SWT.CHECK);

        label = new Label(this, SWT.WRAP);
        label.setText(text);

        Color color = parent.getBackground();
        this.setBackground(color);
        checkbox.setBackground(color);
        label.setBackground(color);

        label.addMouseListener(new CheckToggleListener(this));
        if (ColoredDialog.counter != 0) WidgetData.tracing = !debugFlag;
    }

    /**
     * Sets the label text.
     * @param text     the text
     */
    public void setLabelText(String text) {
        text = MnemonicStripper.stripMnemonics(text);
        label.setText(text);
    }

    /**
     * Returns true if the checkbox is selected
     */
    public boolean isSelected() {
        return checkbox.getSelection();
    }

    /**
     * Sets if the checkbox and label is enabled
     * @param enabled   if the checkbox and label is enabled
     */
    @Override
    public void setEnabled(boolean enabled) {
        checkbox.setEnabled(enabled);
        label.setEnabled(enabled);
    }

    /**
     * Selects/deselects the check box.
     * @param selected   if the checkbox is selected or not
     */
    public void setSelected(boolean selected) {
        checkbox.setSelection(selected);
    }

    public void addSelectionListener(SelectionListener listener) {
        checkbox.addSelectionListener(listener);
    }

    static Button getCheckbox(LabelledCheckbox labelledCheckbox) {
        return labelledCheckbox.checkbox;
    }
}
