package com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Passes the index of a pressed prompt button (held in the button's data) to its button group, after the
 * selection event has been handled.
 */
class ConnectorView extends SelectionAdapter {
    final ButtonGroupComposite buttonGroup;

    ConnectorView(ButtonGroupComposite group) {
        buttonGroup = group;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        int index = ((Integer) e.widget.getData()).intValue();
        e.display.asyncExec(new ConnectorUpdateTask(this, index));
    }

    static ButtonGroupComposite getButtonGroup(ConnectorView view) {
        return view.buttonGroup;
    }
}
