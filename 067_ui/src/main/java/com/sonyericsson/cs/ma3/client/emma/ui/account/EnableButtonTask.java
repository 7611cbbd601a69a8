/*
 * Sets the RegisterUserDialog submit button to the enabled state captured at construction.
 * SubmitButtonUpdater queues this task with asyncExec, so the button is touched on the UI thread.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.account;

/**
 * Enables or disables button
 * 
 */
class EnableButtonTask implements Runnable {
    final SubmitButtonUpdater owner;
    private final boolean enabled;

    EnableButtonTask(SubmitButtonUpdater owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        RegisterUserDialog.getSubmitButton(SubmitButtonUpdater.getDialog(owner)).setEnabled(enabled);
    }
}
