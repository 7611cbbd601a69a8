package com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sonyericsson.cs.ma3.client.emma.ui.model.ChoiceType;
import com.sonyericsson.cs.ma3.client.emma.ui.model.PendingChoice;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.jupiter.api.Test;

/**
 * A prompt of a running service shown as buttons in the service details view: pressing a button answers the
 * service with that option. Opens an SWT shell (run under xvfb-run).
 */
class ButtonGroupCompositeTest {

    @Test
    void pressedPromptButtonAnswersTheService() {
        Display display = Display.getDefault();
        Shell shell = new Shell(display);
        FormToolkit toolkit = new FormToolkit(display);
        try {
            ButtonGroupComposite group = new ButtonGroupComposite(toolkit, shell, "prompt");
            PendingChoice choice = new PendingChoice(ChoiceType.ALERT, "key", "Continue?",
                    new String[] { "Yes", "No" }, "Yes");
            group.bind(choice);
            Button no = ButtonGroupComposite.getButtons(group).get(1);
            no.notifyListeners(SWT.Selection, null);
            while (display.readAndDispatch()) {
                // run the button group's queued update
            }
            assertEquals(Integer.valueOf(1), choice.getSelectedIndex());
            assertEquals("No", choice.getSelectedOption());
        } finally {
            toolkit.dispose();
            shell.dispose();
        }
    }
}
