/*
 * Turns registry property changes and model updates into a refresh of the owning
 * HowToConnectPanel. A property change counts only when its old or new value is the very settings
 * object the panel currently holds, and a model update counts only when it affects the panel's
 * connector. The refresh is posted with asyncExec on the form's display so the widget work runs on
 * that display's thread, and nothing is posted once the form is disposed.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview;

import com.sonyericsson.cs.ma3.client.emma.ui.model.event.ModelUpdateListener;
import com.sonyericsson.cs.ma3.client.emma.ui.model.event.ModelUpdatedEvent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ModelChangeListener implements PropertyChangeListener, ModelUpdateListener {
    final HowToConnectPanel owner;

    ModelChangeListener(HowToConnectPanel how2conn) {
        owner = how2conn;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Identity comparison: only the exact settings instance loaded by the last refresh
        // triggers an update, not an equal copy.
        if ((evt.getNewValue() == HowToConnectPanel.getDeviceSettings(owner))
                || (evt.getOldValue() == HowToConnectPanel.getDeviceSettings(owner))) {
            refresh();
        }
    }

    @Override
    public void modelUpdated(ModelUpdatedEvent event) {
        if (event.isAffecting(HowToConnectPanel.getConnector(owner))) {
            refresh();
        }
    }

    private void refresh() {
        // Checking disposal first avoids calling getDisplay on a disposed form after the view is
        // closed.
        if (!HowToConnectPanel.getForm(owner).isDisposed()) {
        	HowToConnectPanel.getForm(owner).getDisplay().asyncExec(new UpdateRunnable(this));
        }
    }

    /**
     * Static accessor for the panel this listener serves.
     */
    static HowToConnectPanel getOwner(ModelChangeListener listener) {
        return listener.owner;
    }
}
