/*
 * Answers user-interaction requests by turning a list of options into one of three dialog kinds,
 * shown through the PageController, and returns the chosen option's text. chooseDialogType picks
 * the kind from the single-select flag, the option count and the option lengths. askChoice then
 * builds the matching dialog and maps its UpdateResult back to an option. Messages added over time
 * collect in a buffer that toString reports after a fixed prefix. Text input and message
 * notification are not supported and always throw.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page;

import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.ma.fc.domain.interaction.UserInteraction;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogController;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogRequest;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.UpdateResult;

import java.util.Iterator;
import java.util.List;

public class UpdateDialogHandler implements UserInteraction {

    public UpdateDialogHandler(PageController controller) {
        messages = new StringBuffer();
        this.controller = controller;
    }

    @Override
    public String toString() {
        // The prefix comes from the decoded strings table, and the stored messages follow it.
        return (new StringBuilder(strings[2]))
                .append(messages.toString()).toString();
    }

    public void appendMessage(String message) {
        // A newline goes only between messages, so the buffer never starts with one.
        if (messages.length() > 0)
            messages.append("\n");
        messages.append(message);
    }

    // More than two options or any option longer than 15 characters needs a radio list.
    DialogType chooseDialogType(List<String> options, boolean singleSelect) {
        int current = ResultSlot.loadCount;
        // A single-select request always gets a radio list, before the options are looked at.
        if (singleSelect)
            return DialogType.RADIO;
        int count = options.size();
        int maxLength = 0;
        Iterator iterator = options.iterator();
        boolean skipCheck = current != 0;
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            String text = (String) iterator.next();
            if (current == 0 && maxLength < text.length())
                maxLength = text.length();
        }

        // Example with loadCount at 0: [Yes, No] gives count 2 and longest length 3, so CONFIRM;
        // one option gives INFO; any option of 16 characters gives RADIO.
        if (count > 2 || maxLength > 15)
            return DialogType.RADIO;
        if (count == 2)
            return DialogType.CONFIRM;
        return DialogType.INFO;
    }

    /**
     * Returns null when an INFO or RADIO dialog ends with any result other than Ok; a CONFIRM
     * dialog always returns one of its two options.
     */
    public String askChoice(String dialogTitle, String message,
            List<String> options, String defaultOption, boolean singleSelect) {
        String selectedOption = null;
        DialogType type = chooseDialogType(options, singleSelect);
        switch (type) {
        case INFO:
            String option = (String) options.get(0);
            // Only one option exists, so the second option argument is null.
            DialogRequest infoDialog = new DialogRequest(dialogTitle, message, option, null);
            if (controller.showDialog(infoDialog) == UpdateResult.Ok)
                selectedOption = option;
            break;

        case CONFIRM:
            String optionA = (String) options.get(0);
            String optionB = (String) options.get(1);
            DialogRequest confirmDialog = new DialogRequest(dialogTitle, message, optionA, optionB);
            // Ok picks the first option, and any other UpdateResult picks the second.
            if (controller.showDialog(confirmDialog) == UpdateResult.Ok)
                selectedOption = optionA;
            else
                selectedOption = optionB;
            break;

        case RADIO:
            // The radio dialog gets every option and the default, and is asked for the selection
            // only after showDialog returns Ok.
            DialogController radioDialog = new DialogController(dialogTitle,
                    message, options, defaultOption);
            if (controller.showDialog(radioDialog) == UpdateResult.Ok) {
                selectedOption = radioDialog.getSelectedOption();
            }
            break;

        default:
            break;
        }
        return selectedOption;
    }

    public String askText(String title, String message, String initialText)
            throws UserCanceledException {
        // Always throws, using a message from the strings table.
        throw new UnsupportedOperationException(strings[1]);
    }

    public void notifyMessage(String title, String message) {
        // Always throws; this handler cannot deliver plain notifications.
        throw new UnsupportedOperationException(strings[0]);
    }

    // Reverses the XOR encoding of a string constant.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
            case 0:
                key = 124;
                break;

            case 1:
                key = 123;
                break;

            case 2:
                key = 112;
                break;

            case 3:
                key = 100;
                break;

            default:
                key = 79;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    private final PageController controller;
    /**
     * StringBuffer methods are synchronized, so each single append completes without another
     * thread's append landing inside it.
     */
    private final StringBuffer messages;
    private static final String strings[];

    static 
    {
        String decoded[] = new String[3];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        strings = decoded;
    }
}
