/*
 * A vertical pair of radio buttons that shows whether a device connection item is in normal or
 * recovery start mode. setMode stores the item and either creates the buttons lazily and syncs
 * their selection with the item's suspended flag, or disposes them when buttons are disabled. Both
 * buttons share one listener, and each carries a Boolean in its data: false for normal, true for
 * recovery.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.service.DeviceConnectionItem;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class StartModeComposite extends Composite{
	private Button normalButton;
	private Button recoveryButton;
	private FormToolkit toolkit;
	private boolean buttonsCreated;
	private SelectionListener selectionListener;
	private DeviceConnectionItem startMode;
	private String normalLabel;
	private String recoveryLabel;

	StartModeComposite(Composite parent, FormToolkit tk){
		super(parent, SWT.NONE);
		setLayout(new RowLayout(SWT.VERTICAL));
		setBackground(parent.getBackground());
		this.toolkit = tk;
		buttonsCreated = false;
		normalLabel = Messages.StartModeComposite_NormalIdentification;
		recoveryLabel = Messages.StartModeComposite_RecoveryIdentification;

		selectionListener = new AccessoryToggleListener(this);
	}

	/**
	 * The item must be non-null when buttonsEnabled is true, since its suspended flag is read.
	 */
	void setMode(final DeviceConnectionItem item, boolean buttonsEnabled) {
		startMode = item;
		updateButtons(buttonsEnabled);
	}

	private void updateButtons(boolean buttonsEnabled) {
		if(buttonsEnabled){
			if(!buttonsCreated) {
				normalButton = toolkit.createButton(this, normalLabel, SWT.RADIO);
				normalButton.setData(Boolean.FALSE);
				recoveryButton = toolkit.createButton(this, recoveryLabel, SWT.RADIO);
				recoveryButton.setData(Boolean.TRUE);
				normalButton.addSelectionListener(selectionListener);
				recoveryButton.addSelectionListener(selectionListener);
				buttonsCreated = true;
				// A relayout is needed after buttons are added or removed so the row layout places
				// them.
				layout(true);
			}
			// A suspended item selects recovery and any other item selects normal, so exactly one
			// button is selected.
			normalButton.setSelection(!startMode.isSuspended());
			recoveryButton.setSelection(startMode.isSuspended());
		}
		else if(buttonsCreated) {
			normalButton.dispose();
			recoveryButton.dispose();
			buttonsCreated = false;
			// Resetting the flag lets a later enabled call create a new pair.
			layout(true);
		}
	}

	static DeviceConnectionItem getStartMode(final StartModeComposite composite) {
		// Gives package-level access to the item last passed to setMode.
		return composite.startMode;
	}
}
