/*
 * Turns service-engine callbacks (execution, interaction and progress) into changes on one wrapped
 * ServiceExecution, such as its title, info text, state and progress, for one device. After each
 * change it notifies ModelHandler's update handler or the ServiceDetailsView2 found for the
 * device's connector. Log and info lines pass through a LogLineFilter and refresh the view only
 * when accepted. Identification is delegated to an IdentificationHandler built over this wrapper.
 * The dialog methods save the execution state in the state field, mark attention needed, hand a
 * PendingChoice to the view and then restore that saved state, which abortSelection also reads.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.service;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.client.emma.ui.ErrorCode;
import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.ColoredDialog;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ChoiceType;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectedDevice;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectorElement;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ItemDetails;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ModelHandler;
import com.sonyericsson.cs.ma3.client.emma.ui.model.PendingChoice;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ProgressModel;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ServiceExecution;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ServiceExecution.ServiceState;
import com.sonyericsson.cs.ma3.client.emma.ui.model.event.ModelUpdatedEvent;
import com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview.ServiceDetailsView;
import com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview.ServiceDetailsView2;
import com.sonyericsson.cs.ma3.serviceclient.core.Device;
import com.sonyericsson.cs.ma3.serviceclient.data.DeviceInfo;
import com.sonyericsson.cs.ma3.serviceclient.data.IdentificationResult;
import com.sonyericsson.cs.ma3.serviceclient.engine.callback.ExecutionCallback;
import com.sonyericsson.cs.ma3.serviceclient.engine.callback.InteractionCallback;
import com.sonyericsson.cs.ma3.serviceclient.engine.callback.LegacyResult;
import com.sonyericsson.cs.ma3.serviceclient.engine.callback.ProgressCallback;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Wrapper for handling running services.
 */
public class ServiceExecutionWrapper extends DeviceItemBase implements ExecutionCallback, InteractionCallback,
        ProgressCallback {
    private static Logger logger;
    private final ServiceExecution serviceExecution;
    private ServiceExecution.ServiceState state;
    private final IdentificationHandler handler;
    private final LogLineFilter logFilter;
    private static final String[] TEXT;

    static {
        TEXT = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode("")
        };
        // The logger is assigned in the same static block as TEXT, so it exists before any
        // constructor logs through it.
        logger = LoggerFactory.getLogger();
    }

    /**
     * Restores an encoded string constant.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            switch (index % 5) {
            case 0:
                mask = 73;
                break;
            case 1:
                mask = 65;
                break;
            case 2:
                mask = 57;
                break;
            case 3:
                mask = 123;
                break;
            default:
                mask = 113;
                break;
            }
            // The mask cycles 73, 41, 57, 123, 113 by index modulo 5; for example, index 7 gives 7
            // % 5 = 2 and uses 57.
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        return new String(chars).intern();
    }

    /**
     * Constructor
     *
     * @param device The device
     * @param serviceExecution The wrapped service execution
     */
    public ServiceExecutionWrapper(final Device device, final ServiceExecution serviceExecution) {
        super(device);
        // The superclass has already received the device at this point, but this check logs both
        // values and throws, so no instance is ever built with a null device or execution.
        if ((serviceExecution == null) || (device == null)) {
            logger.log(ErrorCode.EC_B1_014, TEXT[8] + device + TEXT[7] + serviceExecution);
            throw new IllegalArgumentException(TEXT[9]);
        }
        this.serviceExecution = serviceExecution;
        // The filter writes into this same execution, so accepted lines land in the log that the
        // view shows.
        this.logFilter = new LogLineFilter(this.serviceExecution);
        // The handler is given this wrapper, so identification work can call back into these
        // callbacks.
        this.handler = new IdentificationHandler(this);
    }

    @Override
    public IdentificationResult identify(final ArrayList<?> identificationDetails,
            final boolean suspendUpdates) {
        return this.handler.identify(identificationDetails, suspendUpdates);
    }

    @Override
    public void onErrorMessage(final String message, final String details) {
        // Message and details are joined by a newline; "Failed" and "timeout" become
        // "Failed\ntimeout", which becomes the info text.
        final String errorMessage = message + "\n" + details;
        logger.log(TEXT[0] + errorMessage);
        this.serviceExecution.setInfoText(errorMessage);
        notifyModelUpdated();
    }

    @Override
    public void onError(final String message) {
        logger.log(TEXT[0] + message);
        // The generic error text becomes the message and the given text the details, so the info
        // text shows both and the given text is logged once here and again inside onErrorMessage.
        onErrorMessage(Messages.ServiceExecutionWrapper_GeneralErrorMessage, message);
    }

    @Override
    public void onDone() {
    }

    @SuppressWarnings("boxing")
    @Override
    public void onStateChange(final int status) {
        // DeviceItemBase.counter is read once per call, and this copy decides the branches in
        // cases 1 and 13.
        final int flag = DeviceItemBase.counter;
        logger.log(TEXT[4] + status + TEXT[5]);
        ProgressModel progress = this.serviceExecution.getProgress();
        // Each status code selects a fixed set of model updates; codes not listed, and 3, change
        // nothing beyond the log line above.
        switch (status) {
        case 1:
            // Starting
            if (isEntityDevice()) {
                this.serviceExecution.setTitle(Messages.ServiceExecutionWrapper_DiscoveringBluetooth);
                if (flag != 0) {
                    this.serviceExecution.setTitle(Messages.ServiceExecutionWrapper_IdentifyingTitle);
                }
            } else {
                this.serviceExecution.setTitle(Messages.ServiceExecutionWrapper_IdentifyingTitle);
            }
            this.serviceExecution.setInfoText(Messages.ServiceExecutionWrapper_AboutToStartIdentifying);
            this.serviceExecution.setState(ServiceState.IDENTIFYING);
            // The progress bar is shown in the view and enabled in the model before listeners are
            // told, so the first redraw already shows it.
            getServiceLogic2().setProgressVisible(true);
            progress.setEnabled(true);
            progress.setVisible(true);
            notifyModelUpdated();
            break;

        case 4:
            this.serviceExecution.setInfoText(Messages.ServiceExecutionWrapper_RunningIdentificationMessage);
            // Only the details view is refreshed here; the update handler is not notified.
            notifyServiceUpdated();
            break;

        case 5:
            serviceExecution.setTitle(Messages.ServiceExecutionWrapper_ServiceSelectionTitle);
            serviceExecution.setInfoText(Messages.ServiceExecutionWrapper_IdentificationCompletedSuccessfullyInfo);
            // Progress is hidden but the state is left as it was, since identification success
            // does not yet mean a service has run.
            serviceExecution.getProgress().setVisible(false);
            notifyModelUpdated();
            break;

        case 7:
            // Unlike case 8, this failure path leaves the progress bar visible.
            serviceExecution.setFailed();
            serviceExecution.setTitle(Messages.ServiceExecutionWrapper_IdentificationFailedTitle);
            serviceExecution.setInfoText(Messages.ServiceExecutionWrapper_NoIdentificationScriptsInfo);
            logger.log(TEXT[1] + Messages.ServiceExecutionWrapper_NoIdentificationScriptsInfo + TEXT[2] + TEXT[3]
                    + Messages.ServiceExecutionWrapper_IdentificationFailedTitle + "");
            notifyModelUpdated();
            break;

        case 8:
            serviceExecution.setTitle(Messages.ServiceExecutionWrapper_IdentificationFailedTitle);
            serviceExecution.setInfoText(Messages.ServiceExecutionWrapper_IdentificationFailedInfo);
            serviceExecution.setFailed();
            progress.setVisible(false);
            notifyModelUpdated();
            logger.log(TEXT[1] + Messages.ServiceExecutionWrapper_IdentificationFailedInfo + TEXT[2] + TEXT[3]
                    + Messages.ServiceExecutionWrapper_IdentificationFailedTitle + "");
            break;

        case 9:
            // Device info is read again from the device, and the connected device is notified from
            // inside refreshDeviceInfo.
            refreshDeviceInfo();
            break;

        case 11:
            break;

        case 12:
            // Success sets the state first; the title then uses the current service's name, or the
            // not-available text if there is none.
            this.serviceExecution.setState(ServiceState.COMPLETED_SUCCESSFULLY);
            setTitleFormatted(Messages.ServiceExecutionWrapper_SuccessfullyCompleted, getCurrentServiceName());
            this.serviceExecution.setInfoText(Messages.ServiceExecutionWrapper_CompletedSuccessfullyInfo);
            progress.setVisible(false);
            notifyModelUpdated();
            break;

        case 13:
            // When the execution already reports itself finished, this status leaves title, text
            // and progress untouched.
            if ((serviceExecution.isFinished())) {
                break;
            }
            serviceExecution.setFailed();
            // A non-empty list of possible services gives the failed-to-run texts, and with the
            // counter at zero the case ends there. An empty list, or a nonzero counter, leads to
            // the no-matching-services texts below, which overwrite them.
            if (!serviceExecution.getPossibleServices().isEmpty()) {
                setTitleFormatted(Messages.ServiceExecutionWrapper_FailedToRunServiceTitle, getCurrentServiceName());
                serviceExecution.setInfoText(Messages.ServiceExecutionWrapper_FailedToRunService2Info);
                logger.log(TEXT[1] + Messages.ServiceExecutionWrapper_FailedToRunService2Info + TEXT[2] + TEXT[3]
                        + Messages.ServiceExecutionWrapper_FailedToRunServiceTitle + "");
                if (flag == 0) {
                    progress.setVisible(false);
                    notifyModelUpdated();
                    break;
                }
            }
            serviceExecution.setTitle(Messages.ServiceExecutionWrapper_NoMatchingServicesTitle);
            serviceExecution.setInfoText(Messages.ServiceExecutionWrapper_NoMatchingServicesInfo);
            logger.log(TEXT[1] + Messages.ServiceExecutionWrapper_NoMatchingServicesInfo + TEXT[2] + TEXT[3]
                    + Messages.ServiceExecutionWrapper_NoMatchingServicesTitle + "");
            progress.setVisible(false);
            notifyModelUpdated();
            break;

        case 15:
            getServiceLogic2().setProgressVisible(false);
            // The device is marked disconnected, and the device object is notified instead of the
            // execution.
            serviceExecution.getConnectedDevice().setNoLongerConnected();
            notifyDeviceUpdated();
            break;

        case 16:
            setTitleFormatted(Messages.ServiceExecutionWrapper_SynchronizingServiceTitle, getCurrentServiceName());
            serviceExecution.setState(ServiceState.DOWNLOAD_SERVICE);
            serviceExecution.setInfoText(Messages.ServiceExecutionWrapper_UpdatingServiceInfo);
            notifyServiceUpdated();
            break;

        case 17:
            setTitleFormatted(Messages.ServiceExecutionWrapper_Running, getCurrentServiceName());
            serviceExecution.setState(ServiceState.RUNNING);
            serviceExecution.setInfoText(Messages.ServiceExecutionWrapper_ApplyingTheService);
            // The progress label is reset to an empty string when the service begins running, and
            // the status area is shown.
            serviceExecution.getProgress().setLabel("");
            getServiceLogic2().setStatusVisible(true);
            notifyServiceUpdated();
            break;

        case 3:
        default:
            // Ignore
            break;
        }
    }

    /**
     * MessageFormat puts the name into placeholder {0}; a pattern like "Running {0}" with "Backup"
     * gives "Running Backup", and a null name uses the not-available text.
     */
    protected void setTitleFormatted(final String formatString, final String serviceName) {
        String usedServiceName;
        if (serviceName != null) {
            usedServiceName = serviceName;
        } else {
            usedServiceName = Messages.ServiceExecutionWrapper_NotAvailable;
        }

        final String newTitle = MessageFormat.format(formatString, usedServiceName);
        serviceExecution.setTitle(newTitle);
    }

    /**
     * Returns null when no current service is set, which setTitleFormatted turns into the
     * not-available text.
     */
    protected String getCurrentServiceName() {
        String ret = null;
        ItemDetails currentServiceDetails = serviceExecution.getCurrentService();
        if (currentServiceDetails != null) {
            ret = currentServiceDetails.getTitle();
        }
        return ret;
    }

    @Override
    public void onFileReceived(final File file, final boolean finished) {
    }

    @Override
    public void appendLogLine(final String line) {
        // A filtered-out line causes no view refresh; info lines follow the same rule and share
        // the same duplicate memory.
        if (this.logFilter.acceptLine(line)) {
            notifyServiceUpdated();
        }
    }

    @Override
    public void appendInfoLine(final String line) {
        if (this.logFilter.acceptLine(line)) {
            notifyServiceUpdated();
        }
    }

    @Override
    public void onFailure(final String details, final Exception failure) {
        // The counter is copied into a local variable, which may be written back after the labeled
        // block.
        int flag = DeviceItemBase.counter;
        logger.log(TEXT[6] + details + " " + failure);
        if (details != null) {
            // The details go through the filter like any log line, and the accept result is not
            // used.
            this.logFilter.acceptLine(details);
        }

        ServiceState currentState = this.serviceExecution.getState();
        update: {
            // If the execution already failed or was aborted and has non-empty info text, the view
            // is only refreshed. With the counter at zero the block exits, keeping the earlier
            // message; otherwise the code below overwrites it. getInfoText must not return null
            // here.
            if (((currentState == ServiceState.FAILED) || (currentState == ServiceState.USER_ABORTED))
                    && !this.serviceExecution.getInfoText().isEmpty()) {
                notifyServiceUpdated(); // Don't overwrite any existing errors
                if (flag == 0) {
                    break update;
                }
            }
            this.serviceExecution.setFailed();
            // The details become the info text, but a nonzero counter replaces them at once with
            // the generic failure text.
            if (details != null) {
                this.serviceExecution.setInfoText(details);
                if (flag != 0) {
                    this.serviceExecution.setInfoText(Messages.ServiceExecutionWrapper_FailedToRunServiceInfo);
                }
            } else {
                this.serviceExecution.setInfoText(Messages.ServiceExecutionWrapper_FailedToRunServiceInfo);
            }

            notifyModelUpdated();
        }
        // When ColoredDialog.flag is nonzero, DeviceItemBase.counter is set to the local copy plus
        // one; for example 0 becomes 1, which switches the counter-dependent branches throughout
        // this class.
        if (ColoredDialog.flag != 0) {
            flag++;
            DeviceItemBase.counter = flag;
        }
    }

    @Override
    public void showInfo(final String api, final String info) {
        // The api argument is not used; only the info text reaches the model.
        setInfoText(info);
    }

    @Override
    public void setInfoText(final String info) {
        this.serviceExecution.setInfoText(info);
        notifyModelUpdated();
    }

    /**
     * Notify that the wrapped service execution has been updated.
     */
    protected void notifyModelUpdated() {
        // Listeners registered with the global update handler receive the wrapped execution as the
        // updated object.
        ModelHandler.getInstance().getUpdateHandler().notifyUpdated(this.serviceExecution);
    }

    /**
     * Notify that the connected device has been updated.
     */
    protected void notifyDeviceUpdated() {
        // Notifies about the connected device, not the execution, so device-level views redraw.
        ModelHandler.getInstance().getUpdateHandler().notifyUpdated(this.serviceExecution.getConnectedDevice());
    }

    /**
     * Tells the service logic of the ServiceDetailsView to update the currently displayed model.
     */
    protected void notifyServiceUpdated() {
        // Goes straight to the view logic for this connector instead of the global update handler.
        getServiceLogic2().modelUpdated(new ModelUpdatedEvent(this.serviceExecution,
                ModelUpdatedEvent.UpdateType.OBJECT_UPDATED));
    }

    /**
     * Refresh the service representation based on the phone state.
     */
    @SuppressWarnings("null")
    void refreshDeviceInfo() {
        final ConnectedDevice handler = this.serviceExecution.getConnectedDevice();
        // If info is present, each field is copied onto the connected device; a nonzero counter
        // then clears them again, and a null info only clears.
        final DeviceInfo info = getDevice().getDeviceInfo();

        if (info != null) {
            handler.setImei(info.getImei());
            handler.setModel(info.getModel());
            handler.setRevisionInfo(info.getRevisionInfo());
            handler.setCustomizationInfo(info.getCustomizationInfo());
            handler.setSoftwareInfo(info.getSoftwareInfo());
            handler.setSoftwareFileSystemInfo(info.getSoftwareFileSystemInfo());
            if (DeviceItemBase.counter != 0) {
                handler.clearDeviceInfo();
            }
        } else {
            handler.clearDeviceInfo();
        }
        // Notification comes after all setters, so listeners see the full set of fields at once.
        ModelHandler.getInstance().getUpdateHandler().notifyUpdated(this.serviceExecution.getConnectedDevice());
    }

    @Override
    public void showContinueDialog(final String message, final String continueOption, final String abortOption) {
        final PendingChoice pc = new PendingChoice(ChoiceType.CONTINUE, continueOption,
                abortOption);
        // The choice is given to the view with false as the second argument, unlike showDialog,
        // and the attention state set next is not restored here.
        getServiceLogic2().setModel(pc, false);
        this.serviceExecution.setState(ServiceState.ATTENTION_NEEDED);
        notifyModelUpdated();
    }

    @Override
    public String askChoice(final String message, final String defaultOption, final Vector<String> options,
            final String timeoutLabel) {
        // The options are copied into an array because PendingChoice takes an array.
        final String[] roArray = options.toArray(new String[0]);
        return showDialog(new PendingChoice(ChoiceType.SELECT, message,
                defaultOption, roArray, timeoutLabel));
    }

    @Override
    public String selectOption(final String message, final String defaultOption, final Vector<String> options,
            final String timeoutLabel) {
        final String[] roOptions = options.toArray(new String[0]);
        // Long entries give a selection list and short ones an alert; a nonzero counter forces the
        // alert as well.
        ChoiceType choiceType = PendingChoice.hasLongEntries(roOptions) ? ChoiceType.SELECT : ChoiceType.ALERT;

        if (choiceType == ChoiceType.SELECT && DeviceItemBase.counter != 0) {
            choiceType = ChoiceType.ALERT;
        }

        return showDialog(new PendingChoice(choiceType, message,
                defaultOption, roOptions, timeoutLabel));
    }

    String showDialog(final PendingChoice choiceData) {
        // The prior state is kept in a field shared with abortSelection, so a nested call would
        // overwrite it.
        this.state = this.serviceExecution.getState();
        ServiceDetailsView2 serviceLogic = getServiceLogic2();
        this.serviceExecution.setState(ServiceState.ATTENTION_NEEDED);
        notifyModelUpdated();
        // The choice is handed to the view with true as the second argument, and the state is
        // restored only after this call returns.
        serviceLogic.setModel(choiceData, true);
        this.serviceExecution.setState(this.state);
        notifyModelUpdated();
        // Returns whatever option the choice holds after setModel returns.
        return choiceData.getSelectedOption();
    }

    @Override
    public String getAlternative(final String message) {
        // No alternative is ever supplied; this always returns null.
        return null;
    }

    @Override
    public void abortSelection(final String message) {
        getServiceLogic2().clearModel();
        // Restores the state saved by the most recent showDialog call after clearing the view's
        // choice.
        this.serviceExecution.setState(this.state);
        notifyModelUpdated();
    }

    ServiceDetailsView2 getServiceLogic2() {
        // The view logic is looked up again on every call, from the singleton view keyed by this
        // device's connector.
        return ServiceDetailsView.getInstance().getServiceLogic(getConnector3());
    }

    /**
     * @return The connector element for this wrapper.
     */
    protected ConnectorElement getConnector3() {
        // The connector comes from the execution's connected device, so that device must be set.
        return this.serviceExecution.getConnectedDevice().getConnector();
    }

    /**
     * @return The wrapped service execution.
     */
    protected ServiceExecution getServiceExecution() {
        return this.serviceExecution;
    }

    @Override
    public void onStatus(final String status) {
    }

    @Override
    public void onReset() {
    }

    @Override
    public ProgressMonitor getResult() {
        // Progress is reported through the view's details handler, which is the same object that
        // getLegacyState returns.
        return getServiceLogic2().getDetailsHandler();
    }

    @Deprecated
    @Override
    @SuppressWarnings("deprecation")
    public LegacyResult getLegacyState() {
        return getServiceLogic2().getDetailsHandler();
    }

    @Override
    public LegacyResult getLegacyResult() {
        // No legacy result is kept; this always returns null.
        return null;
    }

    @Override
    public void refreshDialog() {
        ServiceDetailsView2 logic = getServiceLogic2();
        // Clearing the model first forces refresh to redraw even if the model has not changed.
        logic.clearModel(); // Force refresh
        logic.refresh();
    }

    @Override
    public void onNotify(final String groupId, final String message) {
    }

    @Override
    public void updateDeviceIcon(final byte[] iconData, final boolean defaultIcon) {
        this.serviceExecution.getConnectedDevice().setDeviceIcon(iconData);
        // The icon is stored first, so the device notification sent by refreshDeviceInfo carries
        // the new icon.
        refreshDeviceInfo();
    }
}
