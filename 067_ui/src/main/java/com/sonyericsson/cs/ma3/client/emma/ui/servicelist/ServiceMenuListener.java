package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;

/**
 * Fills the context menu of the service table when it is shown: the check and uncheck actions when rows of a
 * multi-select table are selected, and the copy action.
 */
class ServiceMenuListener implements IMenuListener {
    final ServiceListTableComposite owner;

    ServiceMenuListener(ServiceListTableComposite aowner) {
        owner = aowner;
    }

    @Override
    public void menuAboutToShow(IMenuManager manager) {
        boolean selected = ServiceListTableComposite.isMultiSelect(owner)
                && ServiceListTableComposite.getTable(owner).getSelectionCount() > 0;
        ServiceListTableComposite.fillMenuFor(owner, selected, manager);
    }
}
