/*
 * JFace action that passes false to the table composite's setCheckedSelectedOf. It then refreshes
 * the content provider so the viewer shows the changed state.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import org.eclipse.jface.action.Action;

class DisableAction extends Action {
    final ServiceListTableComposite slc;
    DisableAction(final ServiceListTableComposite controller, final String label) {
        super(label);
        this.slc = controller;
    }

    @Override
    public void run() {
        ServiceListTableComposite.setCheckedSelectedOf(slc, false);
        ServiceListTableComposite.getContentProvider(slc).refresh();
    }
}
