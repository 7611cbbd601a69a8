package com.sonyericsson.cs.ma.fc.domain.interaction;

import com.sonyericsson.cs.generic.progress.UserCanceledException;

import java.util.List;

/**
 * Lets the core ask the user a question or tell the user something.
 */
public interface UserInteraction {

    /**
     * @return the option the user chose.
     */
    String askChoice(String title, String message, List<String> options, String defaultOption, boolean singleSelect);

    /**
     * @return the text the user entered.
     * @throws UserCanceledException if the user cancels.
     */
    String askText(String title, String message, String initialText) throws UserCanceledException;

    void notifyMessage(String title, String message);
}
