/*
 * Applies a checkbox toggle to the auto service selection config. The config's enabled flag
 * follows the checkbox, and when a service has been executed, checking binds the config to that
 * service's domain id and title while unchecking resets it. Each toggle that passes the null check
 * ends by notifying the update handler that the connector changed.
 */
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
    // Without a config nothing is changed and no notification is sent.
    if (AutoServiceSelectionCheckbox.getAutoServiceConfig(owner) == null) return;
    boolean selected = owner.isSelected();
    AutoServiceSelectionCheckbox.getAutoServiceConfig(owner).setEnabled(selected);
    if (AutoServiceSelectionCheckbox.getExecutedService(owner) != null) {
      if (selected) {
        AutoServiceSelectionCheckbox.getAutoServiceConfig(owner).bind(
            AutoServiceSelectionCheckbox.getExecutedService(owner).getDomainId(),
            AutoServiceSelectionCheckbox.getExecutedService(owner).getTitle());
        if (ServiceDetailsForm.sequenceFlag != 0) {
          // With a nonzero sequenceFlag the binding just made is reset again.
          AutoServiceSelectionCheckbox.getAutoServiceConfig(owner).reset();
        }
      } else {
        AutoServiceSelectionCheckbox.getAutoServiceConfig(owner).reset();
      }
    }
    ModelHandler.getInstance().getUpdateHandler()
        .notifyUpdated(AutoServiceSelectionCheckbox.getConnector(owner));
  }
}
