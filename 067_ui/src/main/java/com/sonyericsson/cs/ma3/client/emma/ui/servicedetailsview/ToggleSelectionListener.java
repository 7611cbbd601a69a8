package com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview;

import com.sonyericsson.cs.ma3.client.emma.ui.model.ModelHandler;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ToggleSelectionListener extends SelectionAdapter {
  final AutoServiceSelectionCheckbox owner;

  ToggleSelectionListener(AutoServiceSelectionCheckbox autoServiceSelectionCheckbox) {
    owner = autoServiceSelectionCheckbox;
  }

  @Override
  public void widgetSelected(SelectionEvent e) {
    if (AutoServiceSelectionCheckbox.getAutoServiceConfig(owner) == null) return;
    boolean selected = owner.isChecked();
    AutoServiceSelectionCheckbox.getAutoServiceConfig(owner).setAutoSelect(selected);
    if (AutoServiceSelectionCheckbox.getExecutedService(owner) != null) {
      if (selected) {
        AutoServiceSelectionCheckbox.getAutoServiceConfig(owner).setService(
            AutoServiceSelectionCheckbox.getExecutedService(owner).getServiceId(),
            AutoServiceSelectionCheckbox.getExecutedService(owner).getServiceName());
        if (ServiceDetailsForm.sequenceFlag != 0) {
          AutoServiceSelectionCheckbox.getAutoServiceConfig(owner).clearService();
        }
      } else {
        AutoServiceSelectionCheckbox.getAutoServiceConfig(owner).clearService();
      }
    }
    ModelHandler.getInstance().getUpdateHandler()
        .notifyUpdated(AutoServiceSelectionCheckbox.getConnector(owner));
  }
}
