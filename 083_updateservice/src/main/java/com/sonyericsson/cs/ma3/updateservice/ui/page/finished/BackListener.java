/*
 * Forwards a button press to the finished page's navigator as a Back action; FinishedPage attaches
 * it to its update-more (retry) button.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.finished;

import com.sonyericsson.cs.ma3.updateservice.model.ConfirmAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackListener implements ActionListener {
	final FinishedPage page;

	BackListener(FinishedPage page) {
		this.page = page;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		FinishedPage.getNavigator(page).callback(ConfirmAction.Back);
	}
}
