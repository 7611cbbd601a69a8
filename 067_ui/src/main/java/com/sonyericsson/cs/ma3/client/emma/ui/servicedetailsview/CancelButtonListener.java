package com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview;

import com.sonyericsson.cs.ma3.client.emma.ui.model.PendingChoice;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * The cancel button of a selection prompt: answers the prompt with the option of the same text as the button when
 * the prompt offers one, else with no option.
 */
class CancelButtonListener extends SelectionAdapter {
    final ServiceDetailsPanel panel;
    private final PendingChoice choice;
    private final String label;

    /**
     * @param panel the prompt panel
     * @param choice the prompt
     * @param label the text of the cancel button
     */
    CancelButtonListener(ServiceDetailsPanel panel, PendingChoice choice, String label) {
        this.panel = panel;
        this.choice = choice;
        this.label = label;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        String[] options = choice.getOptions();
        for (int i = 0; i < options.length; i++) {
            if (options[i].equals(label)) {
                choice.setSelectedIndex(Integer.valueOf(i));
                return;
            }
        }
        choice.clearSelection();
    }
}
