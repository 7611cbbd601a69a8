package com.sonyericsson.cs.ma3.client.emma.startup;

class SetProgressTextTask implements Runnable {

    final ProgressPanel panel;

    private final String text;

    SetProgressTextTask(ProgressPanel panel, String text) {
        this.panel = panel;
        this.text = text;
    }

    @Override
    public void run() {
        // posted asynchronously: the startup window may be gone (the workbench opens) before the text is shown
        if (panel.isDisposed()) {
            return;
        }
        ProgressPanel.getStatusLabel(panel).setText(text);
        panel.layout(true);
    }

}
