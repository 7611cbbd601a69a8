/*
 * Adds a Bluetooth server start/stop item to the File menu while the model holds a Bluetooth
 * connector. Because the item is dynamic, fill runs each time the menu is rebuilt and decides
 * again whether the item belongs. A property change marks the parent manager dirty, and that
 * rebuilds the menu.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.menu;

import com.sonyericsson.cs.ma3.client.emma.ui.UiController;
import com.sonyericsson.cs.ma3.client.emma.ui.actions.BluetoothConnectionAction;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ModelUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.PlatformUI;

/**
 * The connector items of the File menu: the Bluetooth server's start/stop item while the model holds a Bluetooth
 * connector. The menu is built again when the server connection changes.
 */
public class ConnectorListener extends ContributionItem implements PropertyChangeListener {

    private final UiController controller;
    private BluetoothConnectionAction bluetoothAction;

    public ConnectorListener(UiController controller) {
        this.controller = controller;
    }

    @Override
    public boolean isDynamic() {
        // Being dynamic makes the menu manager call fill at each rebuild instead of keeping the
        // items from the first one.
        return true;
    }

    @Override
    public void fill(Menu menu, int index) {
        if (ModelUtil.findBluetoothConnector() != null) {
            // The action is made once, with the window that is active at the first fill, and later
            // fills reuse it.
            if (bluetoothAction == null) {
                bluetoothAction = new BluetoothConnectionAction(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
            }
            new ActionContributionItem(bluetoothAction).fill(menu, index);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // The parent is null until the item has been added to a contribution manager, and then
        // there is nothing to mark.
        final IContributionManager manager = getParent();
        if (manager != null) {
            // The manager is marked dirty on the UI thread, so its next rebuild calls fill and
            // adds or drops the Bluetooth item as the model stands then.
            controller.getDisplay().asyncExec(new Runnable() {
                @Override
                public void run() {
                    manager.markDirty();
                }
            });
        }
    }
}
