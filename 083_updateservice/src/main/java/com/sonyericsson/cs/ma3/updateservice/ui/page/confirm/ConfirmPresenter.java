package com.sonyericsson.cs.ma3.updateservice.ui.page.confirm;

import com.google.inject.Inject;
import com.sonyericsson.cs.generic.annotation.PresenterAnnotation;
import com.sonyericsson.cs.ma.fc.core.usage.UsageLogger;
import com.sonyericsson.cs.ma3.updateservice.model.Callback;
import com.sonyericsson.cs.ma3.updateservice.model.ConfirmAction;
import com.sonyericsson.cs.ma3.updateservice.model.PageState;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateFlow;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogTask;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageController;
import com.sonyericsson.cs.ma3.updateservice.ui.page.ResultSlot;
import com.sonyericsson.cs.ma3.updateservice.ui.page.StepDisplayer;

/**
 * The confirm step: shows what can be installed on the connected product and lets the user choose. Install leads to
 * the install step once the user has confirmed the storage of the selected service; until then the storage page is
 * shown, and its confirmation leads back to the connect step (the phone is restarted for it). Cancel ends on the
 * finished step; Back from the storage page leads to the product step.
 */
@PresenterAnnotation
public class ConfirmPresenter extends ResultSlot implements StepDisplayer, Callback<ConfirmAction> {

    static boolean flowFlag;

    private final UpdateFlow flow;

    private final DialogTask dialogs;

    private final UsageLogger usageLogger;

    @Inject
    ConfirmPresenter(final UpdateFlow flow, final DialogTask dialogs, final UsageLogger usageLogger) {
        this.flow = flow;
        this.dialogs = dialogs;
        this.usageLogger = usageLogger;
    }

    @Override
    public PageState showStep(final PageController controller) {
        controller.setPage(new ConfirmPanel(dialogs, flow, this, usageLogger), true);
        PageState state = getResult();
        if (state == PageState.Install && !flow.isStorageConfirmedForSelectedService()) {
            final ConfirmCallback storage = new ConfirmCallback();
            controller.setPage(new StorageConfirmPage(storage), true);
            state = storage.getResult();
            if (state == PageState.Connect) {
                flow.setUserConfirmedStorage(flow.getSelectedService().getId());
            }
        }
        return state;
    }

    @Override
    public void callback(final ConfirmAction action) {
        setResult(action == ConfirmAction.Next ? PageState.Install : PageState.Finished);
    }
}
