/*
 * JFace action that, when run, hands the composite it was built with to the static
 * ServiceListTableComposite.copySelectionOf.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import org.eclipse.jface.action.Action;

class RefreshAction extends Action {
    final ServiceListTableComposite slc;
    RefreshAction(final ServiceListTableComposite controller, final String label) {
        super(label);
        this.slc = controller;
    }
    @Override
    public void run() {
        ServiceListTableComposite.copySelectionOf(slc);
    }
}
