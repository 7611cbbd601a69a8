/*
 * Supplies a new FinishedPage on each getPage call, passing the presenter itself as the navigator
 * along with its flow, dialog task and usage logger.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.finished;

import com.sonyericsson.cs.ma3.updateservice.ui.page.PageSupplier;

class FinishedPageFactory implements PageSupplier<FinishedPage> {
	final FinishedPresenter presenter;

	FinishedPageFactory(FinishedPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public FinishedPage getPage() {
		return new FinishedPage(presenter, FinishedPresenter.getFlow(presenter),
				FinishedPresenter.getDialogTask(presenter), FinishedPresenter.getUsageLogger(presenter));
	}
}
