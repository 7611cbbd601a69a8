/*
 * Answers a pending choice with the position of the first selected button in the panel's button
 * list. For this to work, the buttons must be in the same order as the choice's options.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview;

import com.sonyericsson.cs.ma3.client.emma.ui.model.PendingChoice;

import java.util.List;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

/**
 * The OK button of a selection prompt: answers the prompt with the option whose radio button is selected.
 */
class OkButtonListener extends SelectionAdapter {
    final ServiceDetailsPanel panel;
    private final PendingChoice choice;

    OkButtonListener(ServiceDetailsPanel panel, PendingChoice choice) {
        this.panel = panel;
        this.choice = choice;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        List<Button> buttons = ServiceDetailsPanel.getButtons(panel);
        // The scan stops at the first selected button. If no button is selected, the prompt is
        // left unanswered and stays open.
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).getSelection()) {
                choice.setSelectedIndex(Integer.valueOf(i));
                return;
            }
        }
    }
}
