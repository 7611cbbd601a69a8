/*
 * Runnable that chooses what a view shows for a connector element: how-to-connect guidance when
 * the connector is available, general info otherwise.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview;

import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectorElement;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ModelUtil;

class ConnectorInfoTask implements Runnable {
  final ServiceDetailsView owner;
  private final ConnectorElement element;

  ConnectorInfoTask(ServiceDetailsView serviceDetailsView, ConnectorElement connectorElement) {
    owner = serviceDetailsView;
    element = connectorElement;
  }

  @Override
  public void run() {
    if (ModelUtil.isConnectorAvailable(element)) {
      ServiceDetailsView.showHowToConnectDevice(owner, element);
      // When sequenceFlag is 0 this return makes the two displays exclusive; otherwise general
      // info is shown after the guidance as well.
      if (ServiceDetailsForm.sequenceFlag == 0) return;
    }
    owner.displayGeneralInfo();
  }
}
