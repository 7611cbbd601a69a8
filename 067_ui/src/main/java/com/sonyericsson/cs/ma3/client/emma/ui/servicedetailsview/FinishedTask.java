/*
 * Runs once a pending choice has finished: unless the form's content area is disposed, it resets
 * the flow panel, notifies any completion listener, puts the progress panel back on top of the
 * stack and refreshes the form.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview;

class FinishedTask implements Runnable {
  final ServiceDetailsForm owner;

  FinishedTask(ServiceDetailsForm serviceDetailsForm) {
    owner = serviceDetailsForm;
  }

  @Override
  public void run() {
    if (ServiceDetailsForm.getContentArea(owner).isDisposed()) {
      return;
    }
    ServiceDetailsForm.getFlowPanel(owner).reset();
    if (ServiceDetailsForm.getListener(owner) != null) {
      ServiceDetailsForm.getListener(owner).onCompleted();
    }
    ServiceDetailsForm.getStack(owner).topControl = ServiceDetailsForm.getProgressPanelOf(owner)
        .getComposite();
    ServiceDetailsForm.getContentArea(owner).layout();
    owner.refresh();
  }
}
