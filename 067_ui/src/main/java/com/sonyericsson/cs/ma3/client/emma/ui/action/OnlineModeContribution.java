/*
 * Puts a toggle online button on the workbench tool bar and keeps its tool tip in step with the
 * server connection. createControl takes the UI controller's shared connection state, builds the
 * action on it and registers both the action and this contribution as its listeners. Connected
 * changes then reset the tool tip on the UI thread, and dispose takes both listeners off again.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.action;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.ServerConnectionState;
import com.sonyericsson.cs.ma3.client.emma.ui.UiController;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.menus.WorkbenchWindowControlContribution;

/**
 * The work offline button of the tool bar: it holds the toggle online action, which follows the server connection
 * state, and tells in its tool tip whether pressing it goes offline or online.
 */
public class OnlineModeContribution extends WorkbenchWindowControlContribution implements PropertyChangeListener {

    private ServerConnectionState state;
    private ToggleOnlineAction action;
    private ToolBar toolBar;

    @Override
    protected Control createControl(Composite parent) {
        // The state is the UI controller's shared one, so the listeners added here stay on it
        // until dispose removes them.
        state = UiController.getInstance().getConnectionState();
        action = new ToggleOnlineAction(state);
        state.addListener(action);
        state.addListener(this);
        toolBar = new ToolBar(parent, SWT.FLAT);
        new ActionContributionItem(action).fill(toolBar, -1);
        // The first tool tip comes from the state as it is now, since later ones arrive only with
        // connected changes; connected gives the go offline text, disconnected the go online text.
        updateToolTip(state.isConnected());
        return toolBar;
    }

    private void updateToolTip(boolean online) {
        action.setToolTipText(online ? Messages.OnlineModeContribution_ToolTipGoOffline
                : Messages.OnlineModeContribution_ToolTipGoOnline);
    }

    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        // Only the connected property changes the tool tip, and events that come after the tool
        // bar is disposed are dropped.
        if (ServerConnectionState.CONNECTED_PROPERTY.equals(event.getPropertyName()) && !toolBar.isDisposed()) {
            final boolean online = ((Boolean) event.getNewValue()).booleanValue();
            // The tool tip is set through the display's asyncExec, so the widget is touched on the
            // UI thread whichever thread fired the event.
            toolBar.getDisplay().asyncExec(new Runnable() {
                @Override
                public void run() {
                    updateToolTip(online);
                }
            });
        }
    }

    @Override
    public void dispose() {
        // The state is null when the control was never created; otherwise both listeners come off
        // so the shared state stops calling a disposed contribution.
        if (state != null) {
            state.removeListener(action);
            state.removeListener(this);
        }
        super.dispose();
    }
}
