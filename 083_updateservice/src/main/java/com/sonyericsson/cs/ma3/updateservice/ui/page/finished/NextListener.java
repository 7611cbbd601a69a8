/*
 * Forwards a button press to the finished page's navigator as a Next action; FinishedPage attaches
 * it to its exit button.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.finished;

import com.sonyericsson.cs.ma3.updateservice.model.ConfirmAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextListener implements ActionListener {
	final FinishedPage page;

	NextListener(FinishedPage page) {
		this.page = page;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		FinishedPage.getNavigator(page).callback(ConfirmAction.Next);
	}
}
