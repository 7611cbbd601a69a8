/*
 * Calls UpdateDialogHandler.askChoice with different answer lists and checks two things each time:
 * the answer returned, and the class of the dialog handed to the window. The window is an
 * AnsweringController, which records the dialog, optionally clicks a radio button inside it by its
 * text, and returns a preset button. Its fields are changed between calls to vary the answer.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sonyericsson.cs.ma3.updateservice.ui.dialog.BaseDialog;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogController;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogRequest;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogTask;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.UpdateResult;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;
import java.util.List;

import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;

/**
 * Asking the user a question for the core: one answer is a message, two short answers a yes/no question, more (or a
 * long one) a radio list. The window is played by a controller that answers each dialog as a user would.
 */
class UpdateDialogHandlerTest {

    /** Answers each dialog with the given button, after ticking the given radio option if it shows a list. */
    static class AnsweringController implements PageController {
        /**
         * The button each dialog is answered with, the radio label to click first (null for none),
         * and the dialog shown most recently.
         */
        UpdateResult button = UpdateResult.Ok;
        String tick;
        BaseDialog shown;

        @Override
        public UpdateResult showDialog(BaseDialog dialog) {
            shown = dialog;
            // The tick is made before the button is returned, so the handler reads the ticked
            // option as if a user had chosen it.
            Component root = dialog.getComponent();
            if (tick != null) {
                click(root, tick);
            }
            return button;
        }

        /**
         * Walks the whole component tree and clicks every JRadioButton whose text matches, not
         * just the first one.
         */
        private static void click(Component component, String text) {
            if (component instanceof JRadioButton && ((JRadioButton) component).getText().equals(text)) {
                ((JRadioButton) component).doClick();
            } else if (component instanceof Container) {
                for (Component child : ((Container) component).getComponents()) {
                    click(child, text);
                }
            }
        }

        /**
         * The remaining PageController methods do nothing.
         */
        @Override
        public void setPage(BasePage page, boolean flag) {
        }

        @Override
        public DialogTask getOptions() {
            // Returns null, so only showDialog is used in this test.
            return null;
        }

        @Override
        public void setBusy(boolean busy) {
        }

        @Override
        public void showMessage(String title, String message) {
        }

        @Override
        public void showStatus(String status) {
        }
    }

    @Test
    void theQuestionTakesTheFormItsAnswersNeed() {
        AnsweringController window = new AnsweringController();
        UpdateDialogHandler handler = new UpdateDialogHandler(window);

        // A single answer is returned as is and shown as a DialogRequest.
        assertEquals("OK", handler.askChoice("Note", "Phone found", List.of("OK"), null, false));
        assertEquals(DialogRequest.class, window.shown.getClass());

        window.button = UpdateResult.Cancel;
        // Cancel on a two-answer question yields the second answer, "No", not null.
        assertEquals("No", handler.askChoice("Go on?", "Update now?", Arrays.asList("Yes", "No"), "Yes", false));
        assertEquals(DialogRequest.class, window.shown.getClass());

        window.button = UpdateResult.Ok;
        window.tick = "Keep user data";
        List<String> options = Arrays.asList("Update", "Repair", "Keep user data");
        // Three answers give a DialogController list, and Ok returns the ticked option rather than
        // the default "Update".
        assertEquals("Keep user data", handler.askChoice("Choose", "What now?", options, "Update", false));
        assertEquals(DialogController.class, window.shown.getClass());

        window.tick = null;
        // Two answers with the last argument true still give a list. With nothing ticked, Ok
        // returns the default "Yes".
        assertEquals("Yes", handler.askChoice("Choose", "Sure?", Arrays.asList("Yes", "No"), "Yes", true));
        assertEquals(DialogController.class, window.shown.getClass());

        window.button = UpdateResult.Cancel;
        // Cancel on a list returns null.
        assertNull(handler.askChoice("Choose", "What now?", options, "Update", false));
    }
}
