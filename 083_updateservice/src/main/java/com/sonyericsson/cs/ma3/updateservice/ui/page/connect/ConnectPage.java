/*
 * Runs the connect step of a device update flow. begin() resets the feature flags and loads them
 * with the connect steps and scene. It then registers a session listener and reads the page
 * result. When a device session arrives, onSession identifies the device and keeps any wait steps
 * on screen for at least five seconds. It then replaces the product if needed and picks the next
 * state from the services found: Install, Confirm with prepared release notes, Finished with
 * NoUpdates, or Product on failure, a modified phone or Back. UpdateFlow carries the session,
 * product, procedure, services and release notes to the later pages.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.connect;

import com.sonyericsson.cs.generic.progress.SilentProgressMonitor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.product.FlashModeButton;
import com.sonyericsson.cs.ma.domain.product.CommunicationMode;
import com.sonyericsson.cs.ma.domain.product.SocketPlacement;
import com.sonyericsson.cs.ma.domain.product.SocketType;
import com.sonyericsson.cs.ma.domain.product.PhysicalLayout;
import com.sonyericsson.cs.ma.domain.product.FormFactor;
import com.sonyericsson.cs.ma.domain.product.InstructionType;
import com.sonyericsson.cs.ma.domain.service.ServiceRecord;
import com.sonyericsson.cs.ma.domain.service.ServiceType;
import com.sonyericsson.cs.ma.domain.version.SoftwareVersion;
import com.sonyericsson.cs.ma.domain.version.VersionPair;
import com.sonyericsson.cs.ma.profile.error.ProfileException;
import com.sonyericsson.cs.ma.fc.core.adapter.clientevent.log.UsageEventLoggerUtil;
import com.sonyericsson.cs.ma.fc.core.api.DeviceManagerFacade;
import com.sonyericsson.cs.ma.fc.core.equipment.session.DeviceUnitSession;
import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionListener;
import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionHub;
import com.sonyericsson.cs.ma.fc.core.services.ServiceStatus;
import com.sonyericsson.cs.ma.fc.core.services.SearchResult;
import com.sonyericsson.cs.ma.fc.core.device.DeviceContext;
import com.sonyericsson.cs.ma.fc.core.exception.EquipmentException;
import com.sonyericsson.cs.ma.fc.core.usage.UsageLogger;
import com.sonyericsson.cs.ma.fc.core.instruction.Instruction;
import com.sonyericsson.cs.ma.fc.core.instruction.InstructionService;
import com.sonyericsson.cs.ma.fc.core.instruction.InstructionSet;
import com.sonyericsson.cs.ma.fc.core.releasenotes.ReleaseNotes;
import com.sonyericsson.cs.ma.fc.core.releasenotes.ReleaseNotesException;
import com.sonyericsson.cs.ma.fc.core.releasenotes.ReleaseNotesService;
import com.sonyericsson.cs.ma.fc.domain.product.MarketName;
import com.sonyericsson.cs.ma.fc.domain.product.ModelIdentifier;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma.fc.domain.product.ProductInfo;
import com.sonyericsson.cs.ma.fc.domain.state.DeviceState;
import com.sonyericsson.cs.ma.fc.domain.product.HardwareSpec;
import com.sonyericsson.cs.ma3.updateservice.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.model.Callback;
import com.sonyericsson.cs.ma3.updateservice.model.ConfirmAction;
import com.sonyericsson.cs.ma3.updateservice.model.PageState;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateFlow;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateResult;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.Scene;
import com.sonyericsson.cs.ma3.updateservice.ui.product.ViewFactory;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageController;
import com.sonyericsson.cs.ma3.updateservice.ui.page.ResultSlot;

import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Page for the connect step. It acts as a ResultSlot whose result chooses the next PageState, and
 * as the ConfirmAction callback handed to the feature flags in begin().
 */
class ConnectPage extends ResultSlot implements Callback<ConfirmAction> {

    /**
     * Minimum time in milliseconds that the wait steps stay visible. It is counted from just
     * before identification starts, not from when it ends.
     */
    private static final long DELAY_FOR_INCOMPATIBLE = 5000L;

    /**
     * Shared by every instance. It is assigned only at the end of the static initializer, after
     * the string table is complete.
     */
    private static LoggerInterface logger;

    private final UpdateFlow updateFlow;
    private final DeviceContext context;
    private final PageController pageController;
    /**
     * Connection details of the product as it was when the page was built. It is not refreshed
     * when handleIdentity later swaps the product in updateFlow.
     */
    private final HardwareSpec connectionInfo;
    private final SessionHub sessionManager;
    private final SessionListener sessionListener;
    /**
     * Procedure captured at construction. handleIdentity may store a different procedure in
     * updateFlow, but this field keeps the original connect and wait steps.
     */
    private final InstructionSet updateProcedure;
    private final FeatureFlags featureFlags;
    private final UsageLogger usageLogger;

    /**
     * Null from begin() until onSession delivers a session. It is read by onSession and by the
     * static sessionOf accessor.
     */
    private DeviceUnitSession deviceUnitSession;

    /**
     * Table of 26 entries indexed by the constant positions used throughout the class for log
     * texts, usage event keys, the fallback product's names and resource path, and placeholder
     * version fields.
     */
    private static final String[] STRINGS;

    // decodes the encoded string table, then creates the logger
    static {
        // Each pass of the outer loop produces one string. The default case handles the first pass
        // (stage -1) and fills slot 0. Stages 0 to 23 fill slots 1 to 24, and stage 24 fills slot
        // 25, publishes the array and exits.
        String[] decoded = new String[26];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int stage = -1;
        outer: while (true) {
            int currentStage = stage;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int mode;
            // Both branches choose mode 1, so each string starts with the end check rather than
            // with a character transform.
            if (length <= 1) {
                mode = 1;
            } else {
                mode = 1;
            }
            while (true) {
                // Mode 0 transforms one character by XOR with a key picked from a cycle of five by
                // its position. It then advances and returns to mode 1, which either finishes the
                // string or sends control back here.
                if (mode == 0) {
                    char[] work = buffer;
                    int offset = position;
                    while (true) {
                        char current = work[offset];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 125;
                                break;
                            case 1:
                                key = 52;
                                break;
                            case 2:
                                key = 59;
                                break;
                            case 3:
                                key = 74;
                                break;
                            default:
                                key = 75;
                                break;
                        }
                        work[offset] = (char) (current ^ key);
                        position++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        offset = limit;
                    }
                    mode = 1;
                    continue;
                }
                // Reached once every character has been processed. The interned string goes into
                // the current slot, and the switch sets up the next slot index and source for the
                // following outer pass.
                if (limit <= position) {
                    String value = new String(buffer).intern();
                    switch (currentStage) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            stage = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            stage = 2;
                            continue outer;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            stage = 3;
                            continue outer;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            stage = 4;
                            continue outer;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            stage = 5;
                            continue outer;
                        case 5:
                            target[index] = value;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            stage = 6;
                            continue outer;
                        case 6:
                            target[index] = value;
                            target = decoded;
                            index = 8;
                            encoded = "";
                            stage = 7;
                            continue outer;
                        case 7:
                            target[index] = value;
                            target = decoded;
                            index = 9;
                            encoded = "";
                            stage = 8;
                            continue outer;
                        case 8:
                            target[index] = value;
                            target = decoded;
                            index = 10;
                            encoded = "";
                            stage = 9;
                            continue outer;
                        case 9:
                            target[index] = value;
                            target = decoded;
                            index = 11;
                            encoded = "";
                            stage = 10;
                            continue outer;
                        case 10:
                            target[index] = value;
                            target = decoded;
                            index = 12;
                            encoded = "";
                            stage = 11;
                            continue outer;
                        case 11:
                            target[index] = value;
                            target = decoded;
                            index = 13;
                            encoded = "";
                            stage = 12;
                            continue outer;
                        case 12:
                            target[index] = value;
                            target = decoded;
                            index = 14;
                            encoded = "";
                            stage = 13;
                            continue outer;
                        case 13:
                            target[index] = value;
                            target = decoded;
                            index = 15;
                            encoded = "";
                            stage = 14;
                            continue outer;
                        case 14:
                            target[index] = value;
                            target = decoded;
                            index = 16;
                            encoded = "";
                            stage = 15;
                            continue outer;
                        case 15:
                            target[index] = value;
                            target = decoded;
                            index = 17;
                            encoded = "";
                            stage = 16;
                            continue outer;
                        case 16:
                            target[index] = value;
                            target = decoded;
                            index = 18;
                            encoded = "";
                            stage = 17;
                            continue outer;
                        case 17:
                            target[index] = value;
                            target = decoded;
                            index = 19;
                            encoded = "";
                            stage = 18;
                            continue outer;
                        case 18:
                            target[index] = value;
                            target = decoded;
                            index = 20;
                            encoded = "";
                            stage = 19;
                            continue outer;
                        case 19:
                            target[index] = value;
                            target = decoded;
                            index = 21;
                            encoded = "";
                            stage = 20;
                            continue outer;
                        case 20:
                            target[index] = value;
                            target = decoded;
                            index = 22;
                            encoded = "";
                            stage = 21;
                            continue outer;
                        case 21:
                            target[index] = value;
                            target = decoded;
                            index = 23;
                            encoded = "";
                            stage = 22;
                            continue outer;
                        case 22:
                            target[index] = value;
                            target = decoded;
                            index = 24;
                            encoded = "";
                            stage = 23;
                            continue outer;
                        case 23:
                            target[index] = value;
                            target = decoded;
                            index = 25;
                            encoded = "";
                            stage = 24;
                            continue outer;
                        case 24:
                            target[index] = value;
                            // STRINGS and logger are assigned only here, so they exist once class
                            // initialization finishes, before any constructor can read
                            // STRINGS[22].
                            STRINGS = decoded;
                            logger = LoggingHandler.createLogger();
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            stage = 0;
                            continue outer;
                    }
                }
                // Characters remain, so switch to mode 0 to transform the next one.
                mode = 0;
            }
        }
    }

    /**
     * Only stores collaborators and derives the session hub, procedure, listener, usage logger and
     * connection info. updateFlow must already hold a product, because getConnectionInfo is called
     * on it here. No listener is registered until begin().
     */
    ConnectPage(final PageController pageController, final UpdateFlow updateFlow,
            final FeatureFlags featureFlags, final DeviceContext context) {
        this.pageController = pageController;
        this.featureFlags = featureFlags;
        this.context = context;
        this.updateFlow = updateFlow;

        sessionManager = this.context.getSession();
        updateProcedure = this.updateFlow.getUpdateProcedure();
        // The listener is given this page so that session events can reach onSession.
        sessionListener = new SessionEventHandler(this);
        usageLogger = new UsageEventLoggerUtil(STRINGS[22]);
        connectionInfo = this.updateFlow.getProduct().getConnectionInfo();
    }

    /**
     * Sets up the connect screen and returns the state chosen through setResult by onSession,
     * handleServices or callback. A fresh session is required for each run, because the field is
     * cleared first.
     */
    PageState begin() {

        deviceUnitSession = null;

        // Clearing before adding the listener and steps means that flags left by an earlier run
        // cannot mix with this one.
        featureFlags.clear();
        sessionManager.addListener(sessionListener);

        final List<Instruction> stepFlow = updateProcedure.getConnectSteps();
        final Scene scene = ViewFactory.createView(connectionInfo);

        usageLogger.logUsage(STRINGS[19]);

        featureFlags.setSteps(stepFlow);
        featureFlags.setCallback(this);

        // The scene is optional. When ViewFactory returns null for this connection info, the flags
        // keep no scene, since they were cleared above.
        if (scene != null) {
            featureFlags.setScene(scene);
        }

        final PageState nextState = getResult();

        // For Confirm and Install, the listener stays registered and the device manager stays
        // active, so later pages can keep using the session. Every other state logs the exit with
        // the product name (null when no product), removes the listener and deactivates the device
        // manager under a busy indicator.
        if (nextState != PageState.Confirm &&
                nextState != PageState.Install) {

            final Product product = updateFlow.getProduct();
            final String productName = (product != null) ? product.getProductName() : null;

            usageLogger.logUsage(STRINGS[18], productName);

            pageController.setBusy(true);
            sessionManager.removeListener(sessionListener);
            context.getService(DeviceManagerFacade.class).deactivate();
            pageController.setBusy(false);
        }

        return nextState;
    }

    private void unregisterListener() {
        sessionManager.removeListener(sessionListener);
    }

    /**
     * Handles a connected device. It publishes the session to updateFlow, switches the flags from
     * connect steps to wait steps, identifies the device and sets the page result. A
     * ProfileException or EquipmentException ends the session and selects Product. The animation
     * is stopped in every path by the finally block.
     */
    void onSession(final DeviceUnitSession deviceUnitSession) {

        this.deviceUnitSession = deviceUnitSession;
        updateFlow.setDeviceUnitSession(this.deviceUnitSession);
        usageLogger.logUsage(STRINGS[21]);

        // Detaching this page as callback before clearing means a Back confirmation can no longer
        // redirect the flow once a device is being handled.
        featureFlags.setCallback((Callback) null);
        featureFlags.clear();

        final List<Instruction> identifyFlow = updateProcedure.getWaitSteps();
        long incompatibleTimeout = 0L;

        // A deadline is set only when wait steps exist. Otherwise the deadline stays 0, and
        // waitUntil returns at once because the remaining time is negative.
        if (!identifyFlow.isEmpty()) {

            final Scene incompatibleView = ViewFactory.createAlternateView(connectionInfo);
            featureFlags.setIdentifySteps(identifyFlow);

            if (incompatibleView != null) {
                featureFlags.setScene(incompatibleView);
            }

            // Example: the deadline is set at time T. If identification takes 2000 ms, waitUntil
            // sleeps about 3000 ms, so the steps are shown for about 5000 ms in total. If
            // identification takes 6000 ms, there is no sleep.
            incompatibleTimeout = System.currentTimeMillis() + DELAY_FOR_INCOMPATIBLE;
        }

        featureFlags.startAnimation();

        try {

            final DeviceState phone =
                    this.deviceUnitSession.identify(new SilentProgressMonitor());
            waitUntil(incompatibleTimeout);
            // The product is reconciled before the modified check, so updateFlow may hold a new
            // product even when the flow then returns to Product.
            handleIdentity(phone);

            // A modified or unofficial phone never gets a service lookup. It shows a status
            // message and goes back to product selection.
            if (phone.isModified() || phone.isUnofficial()) {
                pageController.showStatus(USMessages.Connect_ModifiedPhone);
                setResult(PageState.Product);
            } else {

                final SearchResult matchingUpdateServices =
                        this.deviceUnitSession.getMatchingUpdateServices();

                handleServices(matchingUpdateServices);
            }

        } catch (final ProfileException | EquipmentException e) {

            this.deviceUnitSession.terminate();

            usageLogger.logUsage(STRINGS[20], e);

            pageController.showMessage(USMessages.ProductTracker_FailedToDetectProduct,
                    USMessages.ProductTracker_FailedToDetectProductInfo);
            setResult(PageState.Product);

        } finally {
            featureFlags.stopAnimation();
        }
    }

    /**
     * Sleeps for whatever remains until an absolute deadline in epoch milliseconds. A deadline of
     * 0 or one already passed returns at once. An interrupt ends the wait early, and the caller
     * carries on as if the deadline had been reached.
     */
    private void waitUntil(final long timeout) {

        final long ms = timeout - System.currentTimeMillis();

        if (ms > 0L) {
            try {
                Thread.sleep(ms);
            } catch (final InterruptedException e) {
                // continue without further delay
            }
        }
    }

    /**
     * Brings updateFlow's product in line with the model the device reports. A missing identifier
     * logs and leaves the product unchanged. A known, different product replaces the current one,
     * together with its procedure when one can be built. An unknown identifier installs a generic
     * fallback product.
     */
    private void handleIdentity(final DeviceState phone) {

        final ModelIdentifier marketName = phone.getProductInfo();
        if (marketName == null) {

            // This usage key is also logged for an unknown model further down, where it carries
            // the identifier's value.
            usageLogger.logUsage(STRINGS[15]);
            logger.error(ErrorCodes.EC_B6_01B, STRINGS[16] + phone);

            return;
        }

        final Product productFromMarketName = context.getService(ProductInfo.class).findByModelIdentifier(marketName);
        if (productFromMarketName != null) {

            final Product oldProduct = updateFlow.getProduct();

            usageLogger.logUsage(STRINGS[13],
                    productFromMarketName.getProductName());

            // The same product as the one already selected means nothing changes, so the procedure
            // is not rebuilt either.
            if (productFromMarketName.equals(oldProduct)) {
                return;
            }

            updateFlow.setProduct(productFromMarketName);

            logger.info(STRINGS[14] + oldProduct.getProductName() +
                    STRINGS[17] + productFromMarketName);

            // When no instruction set can be built for the new product, the flow keeps the
            // previous procedure while holding the new product.
            final InstructionSet procedureFromMarketName =
                    context.getService(InstructionService.class).createInstructionFor(productFromMarketName);

            if (procedureFromMarketName == null) {
                return;
            }

            updateFlow.setUpdateProcedure(procedureFromMarketName);
            return;
        }

        // this happens when we have a new phone

        logger.warn(ErrorCodes.EC_B6_01C, STRINGS[12] +
                marketName.getValue() + "");
        usageLogger.logUsage(STRINGS[15], marketName.getValue());

        // at least create a product:
        final Product fallback = createFallbackProduct(updateFlow.getProduct());
        updateFlow.setProduct(fallback);
    }

    private Product createFallbackProduct(final Product oldProduct) {

        final List<ModelIdentifier> marketNames = new LinkedList<ModelIdentifier>();
        marketNames.add(new ModelIdentifier(STRINGS[25]));

        final List<MarketName> aliases = new LinkedList<MarketName>();
        aliases.add(new MarketName(STRINGS[24]));

        final HardwareSpec info =
                new HardwareSpec(InstructionType.FAST_PORT_C, CommunicationMode.USB,
                        PhysicalLayout.PHONE_GENERIC, SocketType.FastPort,
                        SocketPlacement.BOTTOM_MIDDLE,
                        FlashModeButton.Button_C);

        final Set<?> modelNumbers;
        final FormFactor formfactor;
        final HardwareSpec modelInfo;

        if (null == oldProduct) {
            modelNumbers = new HashSet<String>();
            formfactor = FormFactor.Stick;
            modelInfo = info;
        } else {
            modelNumbers = oldProduct.getModelNumberList();
            formfactor = oldProduct.getFormFactor();
            modelInfo = oldProduct.getConnectionInfo();
        }

        final Product fallbackProduct = new Product(
                null, STRINGS[24],
                aliases, marketNames, new Date(), modelNumbers,
                formfactor, this.getClass().getResource(STRINGS[23]),
                modelInfo, true);

        return fallbackProduct;
    }

    /**
     * Chooses the next state from the search result. Finding either an update or a content-refresh
     * service leads to Install, when the flow already has a selected service, or else to Confirm.
     * Finding neither records NoUpdates and finishes.
     */
    private void handleServices(final SearchResult availableServices) {

        final ServiceRecord updateContentRefreshService =
                availableServices.findService(ServiceType.UPDATE_CONTENT_REFRESH);
        final ServiceRecord updateService =
                availableServices.findService(ServiceType.UPDATE);
        final ServiceStatus productOriginRecommendation = availableServices.getStatus();
        // Counts all services in the result, not only the two looked up above. The count is used
        // only for the usage log.
        final int additionalServiceCount = availableServices.getServices().size();

        usageLogger.logUsage(STRINGS[9], Integer.valueOf(additionalServiceCount));
        usageLogger.logUsage(STRINGS[8], productOriginRecommendation);

        if (updateService != null || updateContentRefreshService != null) {

            ServiceRecord service = updateService;

            // A product already up to date is offered only the refresh when one exists. Example:
            // status PRODUCT_UP_TO_DATE with both records present passes a null update and the
            // refresh record. With the same status and no refresh, the update is still passed.
            if (productOriginRecommendation == ServiceStatus.PRODUCT_UP_TO_DATE &&
                    updateContentRefreshService != null) {

                service = null;
            }

            updateFlow.setAvailableServices(service, updateContentRefreshService,
                    productOriginRecommendation);

            // When updateFlow already reports a selected service after the records are stored,
            // confirmation and release notes are skipped.
            if (updateFlow.getSelectedService() != null) {
                setResult(PageState.Install);
                return;
            }

            prepareReleaseNotes();
            setResult(PageState.Confirm);

        } else {

            //No update exists
            logger.warn(ErrorCodes.EC_B6_01A, STRINGS[10] + availableServices + STRINGS[11]);

            // The listener is removed before Finished is set, so no further session events reach
            // this page while the flow ends.
            unregisterListener();

            updateFlow.setUpdateResult(UpdateResult.NoUpdates);
            setResult(PageState.Finished);
        }
    }

    /**
     * Fills updateFlow's release notes for the Confirm page, or leaves them null. They are cleared
     * first so that notes from an earlier device never survive any of the early returns below.
     */
    private void prepareReleaseNotes() {

        updateFlow.setReleaseNotes(null);

        final DeviceState phone = updateFlow.getDeviceUnitSession().getDeviceUnit().getIdentity();

        SoftwareVersion detectedVersion = phone.getDetectedVersion();
        // A usable version needs both a build and a number. The detected version is tried first,
        // then the alternative version. When neither is complete, no notes are fetched.
        if (detectedVersion == null || detectedVersion.getBuild() == null || detectedVersion.getNumber() == null) {

            logger.debug(STRINGS[6]);

            detectedVersion = phone.getAlternativeVersion();
            if (detectedVersion == null || detectedVersion.getBuild() == null ||
                    detectedVersion.getNumber() == null) {

                logger.debug(STRINGS[5]);

                return;
            }
        }

        SoftwareVersion recordedVersion = phone.getRecordedVersion();
        // A missing recorded version is replaced by placeholder fields, so notes can still be
        // compared against the connected device's version.
        if (recordedVersion == null) {

            // release notes can still be shown as long as there is a valid connected device version
            recordedVersion = new SoftwareVersion(
                    STRINGS[3],
                    STRINGS[0],
                    STRINGS[1]);
        }

        final ServiceRecord pendingUpdate = updateFlow.getAvailableUpdateService();
        // The pending update service takes priority. The repair service is used only when no
        // update service is stored, and its software version becomes the target number.
        final ServiceRecord service = (pendingUpdate==null) ? updateFlow.getAvailableRepairService() : pendingUpdate;
        final String fot = service.getSoftwareVersion();

        // The right-hand pair describes the state after the update. It keeps the detected name and
        // build but takes the service's version as the number, and the recorded side is rebuilt
        // with STRINGS[3] as its name.
        final SoftwareVersion internalDetectedVersion = new SoftwareVersion(
                detectedVersion.getName(), detectedVersion.getBuild(), fot);

        final SoftwareVersion internalRecordedVersion = new SoftwareVersion(
                STRINGS[3], recordedVersion.getBuild(), recordedVersion.getNumber());

        final VersionPair left =
                new VersionPair(detectedVersion, recordedVersion);
        final VersionPair right =
                new VersionPair(internalDetectedVersion, internalRecordedVersion);

        // The pairs differ only in the detected number and the recorded name. Equality under
        // VersionPair.equals therefore means these replacements change nothing relevant, so there
        // is no change to describe.
        if (left.equals(right)) {
            // same versions: no release notes to show
            logger.debug(STRINGS[7]);
            return;
        }

        logger.debug(STRINGS[4]);

        final Locale appLocale = USMessages.getLocale();
        final ReleaseNotesService manager =
                (ReleaseNotesService)context.getService(ReleaseNotesService.class);

        try {
            // Notes are requested in the application's current locale. A null result, or one
            // without content, leaves the notes null. A ReleaseNotesException is logged, and the
            // flow continues to Confirm without notes.
            final ReleaseNotes releaseNotes =
                    manager.getReleaseNotes(left, right, appLocale);

            if (releaseNotes != null && releaseNotes.hasContent()) {
                updateFlow.setReleaseNotes(releaseNotes);
            }

        } catch (final ReleaseNotesException e) {

            logger.warn(ErrorCodes.EC_B6_001, STRINGS[2], e);
        }
    }

    /**
     * Reacts only to Back, which returns to product selection. Every other ConfirmAction is
     * ignored. The callback is set in begin() and detached in onSession, so Back can only change
     * the result before a device session arrives.
     */
    @Override
    public void callback(final ConfirmAction data) {

        if (data == ConfirmAction.Back) {
            setResult(PageState.Product);
        }
    }

    /**
     * Static package-level access to the session field, which stays null until onSession has run.
     */
    static DeviceUnitSession sessionOf(final ConnectPage page) {
        return page.deviceUnitSession;
    }

    /**
     * Static package-level route to unregisterListener for code outside the instance.
     */
    static void detachListener(final ConnectPage page) {
        page.unregisterListener();
    }
}
