/*
 * Runnable that hands a list of items to the owner's viewer as its new input.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import java.util.List;

class SetInputTask implements Runnable {
    final ServiceListTableComposite owner;
    private final List items;

    SetInputTask(
            ServiceListTableComposite serviceListTableComposite,
            List items) {
        this.owner = serviceListTableComposite;
        this.items = items;
    }

    @Override
    public void run() {
        // Does nothing once the table is disposed, so a late run cannot touch a dead widget.
        if (!ServiceListTableComposite.getTable(this.owner).isDisposed()) {
            ServiceListTableComposite.getViewer(this.owner).setInput(this.items);
        }
    }
}
