package com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview;

class UpdateRunnable implements Runnable {

    UpdateRunnable(final ModelChangeListener modelChangeListener) {
        owner = modelChangeListener;
    }

    @Override
    public void run() {
        if (!ServiceDetailsSection.getForm(ModelChangeListener.getOwner(owner)).isDisposed()) {
            if (ServiceDetailsSection.getConnector(ModelChangeListener.getOwner(owner)) != null) {
                ModelChangeListener.getOwner(owner).refresh();
            }
        }
    }

    final ModelChangeListener owner;
}
