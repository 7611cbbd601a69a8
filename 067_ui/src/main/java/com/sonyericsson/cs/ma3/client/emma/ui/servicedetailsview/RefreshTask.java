/*
 * Unless the content area is disposed, notifies any completion listener, puts the progress panel
 * back on top, lays out the area and refreshes the form, without resetting the flow panel first.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview;

class RefreshTask implements Runnable {
  final ServiceDetailsForm owner;

  RefreshTask(ServiceDetailsForm serviceDetailsForm) {
    owner = serviceDetailsForm;
  }

  @Override
  public void run() {
    if (ServiceDetailsForm.getContentArea(owner).isDisposed()) {
      return;
    }
    if (ServiceDetailsForm.getListener(owner) != null) {
      ServiceDetailsForm.getListener(owner).onCompleted();
    }
    ServiceDetailsForm.getStack(owner).topControl = ServiceDetailsForm.getProgressPanelOf(owner)
        .getComposite();
    ServiceDetailsForm.getContentArea(owner).layout();
    owner.refresh();
  }
}
