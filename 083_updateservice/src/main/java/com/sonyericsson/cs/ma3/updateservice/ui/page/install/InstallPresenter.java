package com.sonyericsson.cs.ma3.updateservice.ui.page.install;

import com.google.inject.Inject;
import com.sonyericsson.cs.generic.annotation.PresenterAnnotation;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.core.device.DeviceContext;
import com.sonyericsson.cs.ma.fc.core.equipment.session.DeviceUnitSession;
import com.sonyericsson.cs.ma.fc.domain.execution.Job;
import com.sonyericsson.cs.ma.fc.domain.execution.ServiceExecutionException;
import com.sonyericsson.cs.ma3.updateservice.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.model.PageState;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateFailureReason;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateFlow;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateResult;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageController;
import com.sonyericsson.cs.ma3.updateservice.ui.page.StepDisplayer;

/**
 * The install step: prepares the selected service on the connected unit's session (its download) and runs it, records
 * in the update flow how the update ended and leads to the finished step. A failure while the service is prepared is
 * a download error, one while it runs has no known reason; either is a lost product once the unit is no longer among
 * the core's device units.
 */
@PresenterAnnotation
public class InstallPresenter implements StepDisplayer {

    private static final LoggerInterface logger = LoggingHandler.createLogger();

    private final UpdateFlow flow;

    private final DeviceContext context;

    @Inject
    InstallPresenter(final UpdateFlow flow, final DeviceContext context) {
        this.flow = flow;
        this.context = context;
    }

    @Override
    public PageState showStep(final PageController controller) {
        flow.setCurrentStep(PageState.Install);
        final InstallPage page = new InstallPage();
        controller.setPage(page, true);
        final DeviceUnitSession session = flow.getDeviceUnitSession();
        UpdateFailureReason reason = UpdateFailureReason.DOWNLOAD_FAILED;
        try {
            final Job job = session.prepareServiceExecution(flow.getSelectedService(), null, page.createMonitor());
            reason = null;
            page.addMessage(USMessages.Install_DownloadAndInstall);
            job.execute(page, page.createMonitor());
            flow.setUpdateResult(UpdateResult.UpdateSuccessful);
        } catch (final ServiceExecutionException | UserCanceledException e) {
            logger.error(ErrorCodes.EC_B6_000, e.getMessage(), e);
            flow.setUpdateFailed(context.getSession().getDeviceUnits().contains(session.getDeviceUnit()) ? reason
                    : UpdateFailureReason.PRODUCT_DISCONNECTED);
        }
        return PageState.Finished;
    }
}
