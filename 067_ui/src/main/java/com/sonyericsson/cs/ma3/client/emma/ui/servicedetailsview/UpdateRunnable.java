/*
 * Refreshes the HowToConnectPanel that owns the given listener, but only while that panel's form
 * is not disposed and it has a connector set.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview;

class UpdateRunnable implements Runnable {

    UpdateRunnable(final ModelChangeListener modelChangeListener) {
        owner = modelChangeListener;
    }

    @Override
    public void run() {
        if (!HowToConnectPanel.getForm(ModelChangeListener.getOwner(owner)).isDisposed()) {
            if (HowToConnectPanel.getConnector(ModelChangeListener.getOwner(owner)) != null) {
                ModelChangeListener.getOwner(owner).refresh();
            }
        }
    }

    final ModelChangeListener owner;
}
