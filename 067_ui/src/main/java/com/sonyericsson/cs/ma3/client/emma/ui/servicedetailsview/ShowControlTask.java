/*
 * Puts the given composite on top of a view's details stack and lays the container out again,
 * which is what makes a StackLayout change show.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview;

import org.eclipse.swt.widgets.Composite;

class ShowControlTask implements Runnable {
  final ServiceDetailsView2 owner;
  private final Composite control;

  ShowControlTask(ServiceDetailsView2 serviceDetailsView2, Composite composite) {
    owner = serviceDetailsView2;
    control = composite;
  }

  @Override
  public void run() {
    ServiceDetailsView2.getStack(owner).topControl = control;
    ServiceDetailsView2.getDetailsContainerOf(owner).layout();
  }
}
