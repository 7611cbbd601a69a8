/*
 * Reacts to a row selection in the service table by recording the row's ServiceListItem as the
 * owner's selected service and opening it.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Widget;

class ItemSelectionListener extends SelectionAdapter {
    final ServiceListTableComposite owner;

    ItemSelectionListener(
            ServiceListTableComposite serviceListTableComposite) {
        this.owner = serviceListTableComposite;
    }

    @Override
    public void widgetSelected(
            SelectionEvent e) {
        Widget widget = e.item;
        // Rows whose data is not a ServiceListItem are ignored, and the stored selection is left
        // as it was.
        if ((widget != null) && (widget.getData() != null)
                && (widget.getData() instanceof ServiceListItem)) {
            ServiceListTableComposite.setSelectedService(this.owner, (ServiceListItem) widget.getData());
            ServiceListTableComposite.openServiceOf(this.owner, ServiceListTableComposite.getSelectedService(this.owner));
        }
    }
}
