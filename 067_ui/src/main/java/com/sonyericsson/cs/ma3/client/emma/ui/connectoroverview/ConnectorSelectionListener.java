package com.sonyericsson.cs.ma3.client.emma.ui.connectoroverview;

import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectedDevice;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectorElement;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ModelUtil;
import com.sonyericsson.cs.ma3.client.emma.ui.model.event.ModelUpdateListener;
import com.sonyericsson.cs.ma3.client.emma.ui.model.event.ModelUpdatedEvent;
import com.sonyericsson.cs.ma3.client.emma.ui.model.event.ModelUpdatedEvent.UpdateType;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Widget;

/**
 * This listener keeps a selection record so than when model updates that makes rows move about will always move the
 * current selection to follow the object.
 */
public class ConnectorSelectionListener implements SelectionListener, ModelUpdateListener {

    private ConnectorElement selectedConnector;

    private final TableViewer viewer;
    private final Control control;

    /**
     * Create a new selection listener attached to the given viewer.
     *
     * @param viewer         The viewer to observe.
     */
    ConnectorSelectionListener(TableViewer viewer) {
        this.viewer = viewer;
        this.control = this.viewer.getControl();
    }

    /** {@inheritDoc} */
    @Override
    public void modelUpdated(ModelUpdatedEvent event) {

        /*
        When a new connected device is added we want to move the selection so that we follow its connector.
        */
        if (event.isOfType(UpdateType.OBJECT_ADDED, ConnectedDevice.class)) {

            if (selectedConnector != null && ModelUtil.isAttentionNeeded(selectedConnector)) {
                return; // User is working on an attention needed task with the currently selected connector.
            }

            ConnectedDevice source = (ConnectedDevice) event.getObject();
            if (source.getConnector() == selectedConnector) {
                return; /* This is a new check-in but for the already selected connector so no
                need to move the current selection. */
            }

            // Move the selection to the connector of the new device.
            scheduleSelection(source.getConnector());
        } else if (event.isOfType(UpdateType.OBJECT_REMOVED, ConnectorElement.class)) {
            scheduleSelection((ConnectorElement) null);
        }
    }

    /**
     * Schedule a task to select the given connector.
     *
     * @param connector The connector to select.
     */
    private void scheduleSelection(ConnectorElement connector) {
        SelectConnectorTask refreshTask = new SelectConnectorTask(this, connector);
        control.getDisplay().asyncExec(refreshTask);
    }

    /** {@inheritDoc} */
    @Override
    public void widgetDefaultSelected(SelectionEvent event) {
        widgetSelected(event);
    };

    /** {@inheritDoc} */
    @Override
    public void widgetSelected(SelectionEvent event) {
        Widget item = event.item;
        if (item != null && item.getData() instanceof ConnectorElement) {
            selectedConnector = (ConnectorElement) item.getData();
        } else {
            selectedConnector = null;
        }
    };

    static Control getControl(ConnectorSelectionListener listener) {
        return listener.control;
    }

    static TableViewer getViewer(ConnectorSelectionListener listener) {
        return listener.viewer;
    }

}
