/*
 * Shows a pending choice in a form when run: the flow panel renders it with the form's button bar
 * and becomes the stack's top control, then the content area and the whole form are laid out
 * again.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview;

import com.sonyericsson.cs.ma3.client.emma.ui.model.PendingChoice;

class ModelSyncTask implements Runnable {
  final ServiceDetailsForm owner;
  private final PendingChoice model;

  ModelSyncTask(ServiceDetailsForm serviceDetailsForm, PendingChoice pendingChoice) {
    owner = serviceDetailsForm;
    model = pendingChoice;
  }

  @Override
  public void run() {
    ServiceDetailsForm.getFlowPanel(owner).showService(model,
        ServiceDetailsForm.getButtonBarOf(owner));
    ServiceDetailsForm.getStack(owner).topControl = ServiceDetailsForm.getFlowPanel(owner);
    ServiceDetailsForm.getContentArea(owner).layout();
    ServiceDetailsForm.getForm(owner).layout();
  }
}
