/*
 * Disposes a view's details container when run, skipping a container already disposed so a
 * repeated request does nothing.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview;

class DisposeViewTask implements Runnable {
  final ServiceDetailsView2 owner;

  DisposeViewTask(ServiceDetailsView2 serviceDetailsView2) {
    owner = serviceDetailsView2;
  }

  @Override
  public void run() {
    if (!ServiceDetailsView2.getDetailsContainerOf(owner).isDisposed()) {
      ServiceDetailsView2.getDetailsContainerOf(owner).dispose();
    }
  }
}
