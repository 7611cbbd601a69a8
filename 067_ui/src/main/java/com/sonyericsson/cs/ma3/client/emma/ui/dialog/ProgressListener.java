/*
 * Adapts ProgressCallback events to a ProgressDialog. Position changes update the dialog's
 * progress model and call refreshBar only when setCurrent returns true. Busy state and title are
 * applied through syncExec tasks, and the other calls pass straight to dialog methods.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.dialog;

import com.sonyericsson.cs.ma3.serviceclient.api.progress.ProgressCallback;

/**
 * Forwards progress callbacks to the owning progress dialog.
 * 
 */
class ProgressListener implements ProgressCallback{
    
    final ProgressDialog owner;
    
    ProgressListener(ProgressDialog owner_p) {
        owner = owner_p;
    }
    
    public void advance(long units) {
        // Adds units to the model's current value after narrowing it to int; for a current value
        // of 40 and units of 10 this requests setCurrent(50).
        if (ProgressDialog.getProgressModel(owner).setCurrent(ProgressDialog.getProgressModel(owner).getCurrent()+(int)units)) {
            owner.refreshBar();
        }
    }

    public void cancel() {
        owner.refreshLayout();
    }

    public void finish() {
        owner.tick();
    }

    public void restart() {
        if (ProgressDialog.getProgressModel(owner).setCurrent(0)) {
            owner.refreshBar();
        }
    }

    @Override
    public void setBusy(boolean isBusy) {
        // syncExec blocks this caller until the task has run on the UI thread.
        ProgressDialog.getDisplay(owner).syncExec(new ProgressShowControlTask(this,isBusy));
    }

    public void setLimit(long maxSize) {
        owner.setProgress((int)maxSize);
    }

    public void setMessage(String message) {
        owner.updateMessage(message);
    }

    public void setProgress(int units) {
        if (ProgressDialog.getProgressModel(owner).setCurrent(units)) {
            owner.refreshBar();
        }
    }

    public void setCancelable(boolean cancelable) {
        owner.setCancelable(cancelable);
    }

    public void setTitle(String title) {
        ProgressDialog.getDisplay(owner).syncExec(new ShellTitleTask(this,title));
    }
    
    static ProgressDialog getOwner(ProgressListener progressListener) {
        return progressListener.owner;
    }
}
