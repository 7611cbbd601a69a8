/*
 * Runnable that selects the button at the captured index in the ConnectorView's button group, so
 * the selection can be posted to the display thread with that index fixed.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview;

class ConnectorUpdateTask implements Runnable {
    final ConnectorView outer;
    private final int index;

    ConnectorUpdateTask(ConnectorView outer1, int index1) {
        outer = outer1;
        index = index1;
    }
    
    @Override
    public void run() {
        ButtonGroupComposite.select(ConnectorView.getButtonGroup(outer), index);
    }
}
