/*
 * Implements FrameControl by taking the window held by a StartupTask and passing each call on to
 * that window's frame, which is looked up again on every call.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.progress;

class FrameControlAdapter implements FrameControl {
    final StartupTask task;

    FrameControlAdapter(StartupTask task) {
        this.task = task;
    }

    @Override
    public void setBusy(boolean busy) {
        UpdateWindow.getFrame(StartupTask.getWindow(task)).setBusy(busy);
    }

    @Override
    public void setTitle2(String title) {
        UpdateWindow.getFrame(StartupTask.getWindow(task)).setTitle(title);
    }
}
