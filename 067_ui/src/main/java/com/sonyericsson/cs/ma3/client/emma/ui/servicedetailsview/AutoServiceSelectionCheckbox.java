/*
 * Shows a checkbox, hidden by default, that mirrors a connector's auto-service binding.
 * setConnectorAndService reads the connector's DomainScriptBinding and, when a service is given,
 * binds that service into it first. The box is shown, labelled and ticked only when the binding
 * ends up bound. Package-level static accessors expose the stored binding, service and connector,
 * for example to the selection listener attached in the constructor.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectorElement;
import com.sonyericsson.cs.ma3.client.emma.ui.model.DomainScriptBinding;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ItemDetails;
import com.sonyericsson.cs.ma3.client.emma.ui.widgets.LabelledCheckbox;

import java.text.MessageFormat;

import org.eclipse.swt.widgets.Composite;

public class AutoServiceSelectionCheckbox extends LabelledCheckbox {
	private DomainScriptBinding autoServiceConfig;
	private ItemDetails executedService;
	private ConnectorElement connector;

	public AutoServiceSelectionCheckbox(Composite parent) {
		super(parent, "");
		// The label starts empty, so the box stays hidden until a bound configuration supplies its
		// text.
		setVisible(false);
		addSelectionListener(new ToggleSelectionListener(this));
	}

	public void setConnector(ConnectorElement connector) {
		// Passing no service leaves the binding as the connector already holds it, so the box
		// appears only if it was bound earlier.
		setConnectorAndService(connector, null);
	}

	public void setConnectorAndService(final ConnectorElement connector,
			final ItemDetails service) {
		this.connector = connector;
		// The connector must be non-null because it is dereferenced here.
		this.autoServiceConfig = this.connector.getAutoServiceSelectionConfig();
		this.executedService = service;
		if (executedService != null) {
			// The bind runs before the isBound check, so supplying a service makes that check see
			// the new binding at once.
			autoServiceConfig.bind(executedService.getDomainId(),
					executedService.getTitle());
		}
		if (autoServiceConfig.isBound()) {
			setSelected(autoServiceConfig.isEnabled());
			setAutoRunMessage(this.connector.getName(),
					autoServiceConfig.getScriptName());
			setVisible(true);
		} else {
			setVisible(false);
		}
	}

	private void setAutoRunMessage(String connectorName, String serviceName) {
		// The message's first argument is the script name and its second is the connector name.
		String text = MessageFormat.format(
				Messages.AutoServiceSelectionCheckbox_AutoRunTheService,
				serviceName, connectorName);
		setLabelText(text);
	}

	static DomainScriptBinding getAutoServiceConfig(final AutoServiceSelectionCheckbox checkbox) {
		return checkbox.autoServiceConfig;
	}

	static ItemDetails getExecutedService(final AutoServiceSelectionCheckbox checkbox) {
		return checkbox.executedService;
	}

	static ConnectorElement getConnector(final AutoServiceSelectionCheckbox checkbox) {
		return checkbox.connector;
	}
}
