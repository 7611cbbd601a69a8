/*
 * Sets the owning dialog's shell text to the given title. It is skipped when getShell returns
 * null, as happens before the shell exists, or when the shell is disposed.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.dialog;

class ShellTitleTask implements Runnable {
    final ProgressListener parent;
    private final String title;
    
    ShellTitleTask(ProgressListener progressListener_p, String title_p) {
        this.parent = progressListener_p;
        this.title = title_p;
    }

    public void run() {
        if (ProgressListener.getOwner(parent).getShell() != null && !ProgressListener.getOwner(parent).getShell().isDisposed()) {
            ProgressListener.getOwner(parent).getShell().setText(title);
        }
    }
}
