package com.sonyericsson.cs.ma3.client.emma.ui.model.event;

/**
 * Is told of the objects added to, updated in and removed from the model.
 */
public interface ModelUpdateListener {

    /**
     * Called when an object of the model was added, updated or removed.
     * 
     * @param event the update
     */
    void modelUpdated(ModelUpdatedEvent event);
}
