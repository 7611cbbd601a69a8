/*
 * Runnable that sets the text of the owner's count label.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

class SetTextTask implements Runnable {
    final ServiceListTableComposite owner;
    private final String text;

    SetTextTask(
            ServiceListTableComposite serviceListTableComposite,
            String text) {
        this.owner = serviceListTableComposite;
        this.text = text;
    }

    @Override
    public void run() {
        // Skipped once the label is disposed, so a late run is harmless.
        if (!ServiceListTableComposite.getCountLabel(this.owner).isDisposed()) {
            ServiceListTableComposite.getCountLabel(this.owner).setText(this.text);
        }
    }
}
