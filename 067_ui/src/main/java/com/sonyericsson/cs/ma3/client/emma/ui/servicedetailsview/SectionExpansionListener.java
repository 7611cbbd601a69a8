/*
 * Handles a section being expanded or collapsed. It sets or clears the top attachment of a shared
 * FormData, lays out the owning form's body again, redraws the section, and records the new state
 * on the owner.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview;

import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.Section;

class SectionExpansionListener extends ExpansionAdapter {
	private final Section section;
	private final FormAttachment topAttachment;
	private final FormData layoutData;
	final ServiceDetailsForm owner;

	SectionExpansionListener(ServiceDetailsForm owner,
			final FormData layoutData, final FormAttachment topAttachment,
			final Section section) {
		this.owner = owner;
		this.layoutData = layoutData;
		this.topAttachment = topAttachment;
		this.section = section;
	}

	@Override
	public void expansionStateChanged(final ExpansionEvent e) {
		if (e.getState()) {
			// Expanded pins the top edge to the given attachment; collapsed clears it so the
			// layout places the control from its remaining attachments.
			layoutData.top = topAttachment;
		} else {
			layoutData.top = null;
		}
		// The layout must run after the attachment change for the change to take effect.
		ServiceDetailsForm.getForm(owner).getBody().layout();
		section.update();

		owner.setLogExpanded(e.getState());
	}
}
