/*
 * Builds a view's widget tree when run: a new container with a stack layout, holding a details
 * form for the view's execution and a column-toggle page, both given the title string, with the
 * form shown on top. Each piece is stored back into the view through its static setters, so those
 * fields stay null until this task has run.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview;

import com.sonyericsson.cs.ma3.client.emma.ui.servicelist.ColumnToggleHandler;

import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;

class InitViewTask implements Runnable {
  final ServiceDetailsView2 owner;
  private final String title;

  InitViewTask(ServiceDetailsView2 serviceDetailsView2, String string) {
    owner = serviceDetailsView2;
    title = string;
  }

  @Override
  public void run() {
    // Style 0 means no SWT style bits on the container.
    ServiceDetailsView2.setDetailsContainer(owner,
        new Composite(ServiceDetailsView2.getParent(owner), 0));
    ServiceDetailsView2.setStack(owner, new StackLayout());
    ServiceDetailsView2.getDetailsContainerOf(owner).setLayout(ServiceDetailsView2.getStack(owner));
    ServiceDetailsView2.setDetailsPage(owner, new ServiceDetailsForm(
        ServiceDetailsView2.getDetailsContainerOf(owner),
        ServiceDetailsView2.getExecution(owner), title));
    ServiceDetailsView2.setPageHandler(owner, new ColumnToggleHandler(
        ServiceDetailsView2.getDetailsContainerOf(owner), title));
    ServiceDetailsView2.getStack(owner).topControl = ServiceDetailsView2.getDetailsPage(owner)
        .getControl();
    ServiceDetailsView2.getDetailsContainerOf(owner).layout();
  }
}
