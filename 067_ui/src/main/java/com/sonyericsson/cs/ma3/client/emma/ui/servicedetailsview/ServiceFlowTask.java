/*
 * Wraps a view's displayServiceFlow call for one connected device as a Runnable, so the call can
 * be passed to a display's exec methods.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview;

import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectedDevice;

class ServiceFlowTask implements Runnable {
  final ServiceDetailsView owner;
  private final ConnectedDevice device;

  ServiceFlowTask(ServiceDetailsView serviceDetailsView, ConnectedDevice connectedDevice) {
    owner = serviceDetailsView;
    device = connectedDevice;
  }

  @Override
  public void run() {
    owner.displayServiceFlow(device);
  }
}
