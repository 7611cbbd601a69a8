/*
 * Declares the questions the service engine puts to the user through a callback: a
 * continue-or-abort dialog, picks among listed options, a typed alternative, and aborting or
 * refreshing the dialog shown.
 */
package com.sonyericsson.cs.ma3.serviceclient.engine.callback;

import java.util.Vector;

/**
 * Asked by the service engine when a service needs the user.
 */
public interface InteractionCallback {

    void showContinueDialog(String message, String continueOption, String abortOption);

    String askChoice(String message, String defaultOption, Vector<String> options, String timeoutLabel);

    String selectOption(String message, String defaultOption, Vector<String> options, String timeoutLabel);

    String getAlternative(String message);

    void abortSelection(String message);

    void refreshDialog();
}
