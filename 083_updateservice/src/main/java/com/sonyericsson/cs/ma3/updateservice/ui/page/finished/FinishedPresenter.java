/*
 * Shows the finished page and returns the step result that is set through this presenter's
 * callback. The page is built by a PageLoader from a FinishedPageFactory that is given this
 * presenter. A Back action leads to the product step, and any other action stores null as the
 * result.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.finished;

import com.google.inject.Inject;
import com.sonyericsson.cs.generic.annotation.PresenterAnnotation;
import com.sonyericsson.cs.ma.fc.core.usage.UsageLogger;
import com.sonyericsson.cs.ma3.updateservice.model.Callback;
import com.sonyericsson.cs.ma3.updateservice.model.ConfirmAction;
import com.sonyericsson.cs.ma3.updateservice.model.PageState;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateFlow;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogTask;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageController;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageLoader;
import com.sonyericsson.cs.ma3.updateservice.ui.page.ResultSlot;
import com.sonyericsson.cs.ma3.updateservice.ui.page.StepDisplayer;

/**
 * The finished step: shows how the update ended. Exit ends the wizard; Update more (Retry after a failure) leads back
 * to the product step.
 */
@PresenterAnnotation
public class FinishedPresenter extends ResultSlot implements StepDisplayer, Callback<ConfirmAction> {

    static boolean legacyFlow;

    private final UpdateFlow flow;

    private final DialogTask dialogTask;

    private final UsageLogger usageLogger;

    @Inject
    FinishedPresenter(final UpdateFlow flow, final DialogTask dialogTask, final UsageLogger usageLogger) {
        this.flow = flow;
        this.dialogTask = dialogTask;
        this.usageLogger = usageLogger;
    }

    @Override
    public PageState showStep(final PageController controller) {
        // The page is handed to the controller before the result is read.
        controller.setPage(new PageLoader<FinishedPage>().loadPage(new FinishedPageFactory(this)), true);
        return getResult();
    }

    @Override
    public void callback(final ConfirmAction action) {
        // For example, Back gives PageState.Product, while Next or any other action gives null,
        // which showStep then returns.
        setResult(action == ConfirmAction.Back ? PageState.Product : null);
    }

    /**
     * These static getters let code that holds a presenter reach its injected flow, dialog task
     * and usage logger.
     */
    static UpdateFlow getFlow(final FinishedPresenter presenter) {
        return presenter.flow;
    }

    static DialogTask getDialogTask(final FinishedPresenter presenter) {
        return presenter.dialogTask;
    }

    static UsageLogger getUsageLogger(final FinishedPresenter presenter) {
        return presenter.usageLogger;
    }
}
