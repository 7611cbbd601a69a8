/*
 * Item callback that wraps each received item in a ButtonEnabler and queues it on the owner
 * composite's display thread.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

class ButtonStateListener implements ItemCallback {

    final ColumnToggleHandler owner;

    ButtonStateListener(ColumnToggleHandler aowner) {
        owner = aowner;
    }

    @Override
    public void accept(ServiceListItem sli) {
        // asyncExec lets accept be called from any thread, while the button change runs later on
        // the UI thread.
        ColumnToggleHandler.getComposite(owner).getDisplay().asyncExec(
            new ButtonEnabler(this, sli));
    }

    static ColumnToggleHandler getOwner(ButtonStateListener listener) {
        return listener.owner;
    }
}
