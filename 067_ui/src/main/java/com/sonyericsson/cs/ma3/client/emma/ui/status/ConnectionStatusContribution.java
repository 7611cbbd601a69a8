/*
 * Shows the online or offline text in a status line label, and registers both this object and a
 * TitleUpdater on the UI controller's connection state. createControl applies the current state
 * once, so the label and the window title are right before any change event arrives. After that,
 * only changes to the connected property are handled, and they are moved onto the display thread.
 * dispose removes both listeners.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.status;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.ServerConnectionState;
import com.sonyericsson.cs.ma3.client.emma.ui.TitleUpdater;
import com.sonyericsson.cs.ma3.client.emma.ui.UiController;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.menus.WorkbenchWindowControlContribution;

/**
 * The online / offline mode on the status line. It also keeps the window title up to date with the server
 * connection (server name, or working offline).
 */
public class ConnectionStatusContribution extends WorkbenchWindowControlContribution implements PropertyChangeListener {

    private ServerConnectionState state;
    private TitleUpdater titleUpdater;
    private Label label;

    @Override
    protected Control createControl(Composite parent) {
        // Sets state here, not in a constructor. dispose relies on a null state to mean that
        // createControl never ran.
        state = UiController.getInstance().getConnectionState();
        label = new Label(parent, SWT.NONE);
        titleUpdater = new TitleUpdater();
        state.addListener(this);
        state.addListener(titleUpdater);
        // The listeners only report later changes, so the present connection state is applied to
        // the label and the title directly.
        boolean online = state.isConnected();
        showMode(online);
        titleUpdater.setConnected(online);
        return label;
    }

    private void showMode(boolean online) {
        label.setText(online ? Messages.ConnectionStatusContribution_OnlineMode
                : Messages.ConnectionStatusContribution_OfflineMode);
    }

    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        // Events with any other property name are ignored. The cast on the next line assumes the
        // new value is a Boolean.
        if (ServerConnectionState.CONNECTED_PROPERTY.equals(event.getPropertyName()) && !label.isDisposed()) {
            final boolean online = ((Boolean) event.getNewValue()).booleanValue();
            // The event may arrive on any thread, and the label may only be touched on the display
            // thread. The label can be disposed before the runnable runs, which is why it is
            // checked again inside.
            label.getDisplay().asyncExec(new Runnable() {
                @Override
                public void run() {
                    if (!label.isDisposed()) {
                        showMode(online);
                    }
                }
            });
        }
    }

    @Override
    public void dispose() {
        // When createControl never ran, there is nothing to unregister.
        if (state != null) {
            state.removeListener(this);
            state.removeListener(titleUpdater);
        }
        super.dispose();
    }
}
