/*
 * Refreshes a view's details form and lays out its container when run, doing nothing once the
 * container is disposed.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview;

class RefreshViewTask implements Runnable {
  final ServiceDetailsView2 owner;

  RefreshViewTask(ServiceDetailsView2 serviceDetailsView2) {
    owner = serviceDetailsView2;
  }

  @Override
  public void run() {
    if (ServiceDetailsView2.getDetailsContainerOf(owner).isDisposed()) {
      return;
    }
    ServiceDetailsView2.getDetailsPage(owner).refresh();
    ServiceDetailsView2.getDetailsContainerOf(owner).layout();
  }
}
