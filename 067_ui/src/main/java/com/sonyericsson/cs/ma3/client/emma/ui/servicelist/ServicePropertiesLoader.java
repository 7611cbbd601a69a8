/*
 * Loads one service's properties on its own thread and hands the result to the owner's properties
 * panel.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import com.sonyericsson.cs.ma3.client.emma.ui.model.ModelHandler;
import com.sonyericsson.cs.ma3.client.emma.ui.model.TimedValues;
import com.sonyericsson.cs.ma3.serviceclient.api.ServiceInfo;

/**
 * Loads the properties of a service and shows them in the properties panel.
 */
class ServicePropertiesLoader extends Thread {


     final ServiceListLogic owner;
    private final ServiceInfo service;

    ServicePropertiesLoader( ServiceListLogic logic, ServiceInfo model ) {
          this.owner = logic;
          this.service = model;
     }

    @Override
    public void run() {
          // Called with false, unlike the cached lookup in ServiceListLogic.accept, which passes
          // true; the result goes to setDetails even when it is null.
          TimedValues data = ModelHandler.getInstance().getServiceProperties(this.service, false);
          ServiceListLogic.getPropertiesPanel(this.owner).setDetails(data);
     }
}
