package com.sonyericsson.cs.ma3.client.emma.ui.connectoroverview;

import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectorElement;
import com.sonyericsson.cs.ma3.client.emma.ui.model.event.ModelUpdatedEvent;
import com.sonyericsson.cs.ma3.client.emma.ui.model.event.ModelUpdatedEvent.UpdateType;

/**
 * Runnable refreshing the connector view for a model update.
 */
class RefreshConnectorTask implements Runnable {

    final ConnectorListView owner;
    private final ModelUpdatedEvent event;

    /**
     * Create a task refreshing the connector view for the given update.
     *
     * @param ownerInstance The view to refresh.
     * @param updateEvent The event describing the update.
     */
    RefreshConnectorTask(ConnectorListView ownerInstance, ModelUpdatedEvent updateEvent) {
        this.owner = ownerInstance;
        this.event = updateEvent;
    }

    /** {@inheritDoc} */
    @Override
    public void run() {
        if (ConnectorListView.getViewerOf(owner).getTable().isDisposed()) {
            return;
        } // The table may have been disposed before this task ran

        if (event.getObject() instanceof ConnectorElement) {
            owner.closeIntroIfHidden();
            if (event.isOfType(UpdateType.OBJECT_REMOVED)) {
                ConnectorListView.getViewerOf(owner).remove(event.getObject());
            } else {
                ConnectorListView.refreshOf(owner, event);
                ConnectorListView.updateItemTooltipsOf(owner);
            }
        } else {
            ConnectorListView.refreshOf(owner, event);
        }
    }
}
