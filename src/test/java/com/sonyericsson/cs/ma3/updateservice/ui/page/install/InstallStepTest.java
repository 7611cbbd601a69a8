/*
 * Runs the confirm, install and finished presenters one after another against one UpdateFlow and
 * the wizard's device context, starting the core before each test and stopping it after. update
 * fills the flow with a product, its instructions and a selected update service. It then readies
 * an equipment session, either by reporting a phone to the core's tracking or by hand with a given
 * Job, and clicks through confirm and install before returning the finished window. The Guice
 * injector binds the same flow and context into every presenter, so what one step writes the next
 * one reads.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.install;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.SilentProgressMonitor;
import com.sonyericsson.cs.ma.domain.product.CommunicationMode;
import com.sonyericsson.cs.ma.domain.product.FlashModeButton;
import com.sonyericsson.cs.ma.domain.product.FormFactor;
import com.sonyericsson.cs.ma.domain.product.InstructionType;
import com.sonyericsson.cs.ma.domain.product.PhysicalLayout;
import com.sonyericsson.cs.ma.domain.product.SocketPlacement;
import com.sonyericsson.cs.ma.domain.product.SocketType;
import com.sonyericsson.cs.ma.domain.service.ServiceId;
import com.sonyericsson.cs.ma.domain.service.ServiceKey;
import com.sonyericsson.cs.ma.domain.service.ServiceRecord;
import com.sonyericsson.cs.ma.domain.service.ServiceType;
import com.sonyericsson.cs.ma.fc.core.adapter.CoreFramework;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.connector.ConnectorFactory;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.connector.UsbConnector;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.session.DeviceUnitLifeCycleController;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.session.EquipmentSession;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.session.SessionRegistry;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.support.DeviceEquipment;
import com.sonyericsson.cs.ma.fc.core.adapter.instruction.InstructionProvider;
import com.sonyericsson.cs.ma.fc.core.device.DeviceContext;
import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionState;
import com.sonyericsson.cs.ma.fc.core.services.ServiceStatus;
import com.sonyericsson.cs.ma.fc.core.usage.UsageLogger;
import com.sonyericsson.cs.ma.fc.domain.execution.ExecutionSettings;
import com.sonyericsson.cs.ma.fc.domain.execution.Job;
import com.sonyericsson.cs.ma.fc.domain.execution.ServiceExecutionException;
import com.sonyericsson.cs.ma.fc.domain.execution.entry.ExecutionEntry;
import com.sonyericsson.cs.ma.fc.domain.file.NamedSize;
import com.sonyericsson.cs.ma.fc.domain.product.HardwareSpec;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma.fc.localdb.DbSession;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.PhysicalLocation;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.MatchingServiceFinder;
import com.sonyericsson.cs.ma3.serviceclient.core.service.ServiceItemImpl;
import com.sonyericsson.cs.ma3.updateservice.WizardDeviceContext;
import com.sonyericsson.cs.ma3.updateservice.model.PageState;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateFailureReason;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateFlow;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateResult;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogTask;
import com.sonyericsson.cs.ma3.updateservice.ui.page.StepWindow;
import com.sonyericsson.cs.ma3.updateservice.ui.page.confirm.ConfirmPresenter;
import com.sonyericsson.cs.ma3.updateservice.ui.page.finished.FinishedPresenter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The install step, reached on consent in the confirm step, with the core as the wizard starts it: the selected service
 * is prepared on the connected unit's session in the core and its job run, its reports shown on the install page, and the finished step shows the
 * result; a failed preparation is a download error, a job failed on a phone that has gone a lost phone.
 */
class InstallStepTest {

    /**
     * JUnit creates and deletes this folder for each test; the product picture is written into it.
     */
    @TempDir
    File folder;

    /**
     * JUnit makes a new test instance per test, but the second test calls update twice, so its
     * second run reuses this flow with what the first run left in it.
     */
    private final UpdateFlow flow = new UpdateFlow(false);

    /** The wizard's device context over the core as the wizard starts it. */
    private final DeviceContext core = new WizardDeviceContext(flow);

    /** The core's device units. */
    private SessionRegistry units;

    /** The USB port the phone is on. */
    private final UsbConnector port = ConnectorFactory.createUsbConnector(() -> new PhysicalLocation("port 2"));

    /**
     * Set by update on both paths; PhoneRun and the failure test read it afterwards.
     */
    private EquipmentSession session;

    /**
     * Set only on the job path, before the run thread starts, so PhoneRun's unplug branch always
     * finds it assigned.
     */
    private DeviceUnitLifeCycleController phone;

    /** The phone's run of the service: it reports, then ends, or is unplugged and fails. */
    private final class PhoneRun implements Job {
        /**
         * Chooses between a run that ends normally and one that loses the phone partway through.
         */
        private final boolean unplugged;

        PhoneRun(boolean unplugged) {
            this.unplugged = unplugged;
        }

        /**
         * Adds a message and a "flashing" subtask first, so the install page has reports to show.
         * When unplugged, it removes the session's unit from the port in the registry and
         * terminates the controller before throwing, so the failure comes from a phone that has
         * already gone. It returns null on success.
         */
        public NamedSize execute(ExecutionSettings settings, ProgressMonitor monitor) throws ServiceExecutionException {
            settings.addMessage("installing");
            monitor.subTask("flashing");
            if (unplugged) {
                units.removeDeviceUnit(session, port.getLocation(), port);
                phone.terminate();
                throw new ServiceExecutionException("no answer", 6);
            }
            return null;
        }

        /**
         * Only execute matters here: the job has no entries, transfers nothing and reports itself
         * unavailable.
         */
        public Collection<ExecutionEntry> getEntries() {
            return Collections.emptyList();
        }

        public void transferFile(String remoteName, File localFile) {
        }

        public boolean isAvailable() {
            return false;
        }
    }

    /**
     * Consent on the confirm step with the phone connected, its session waiting for the service; then the install and
     * finished steps. With no job the phone turns up at the core and the core prepares the service (its search refuses
     * the refresh: the download fails).
     */
    private StepWindow update(Job job) throws Exception {
        File image = new File(folder, "phone.png");
        // A blank 8x8 PNG is enough for the product picture, which is read through the file's URL.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), "png", image);
        Product product = new Product(1L, "U1", Collections.emptyList(), null, new Date(1), null, FormFactor.Stick,
                image.toURI().toURL(), new HardwareSpec(InstructionType.FAST_PORT_C_FIXED_BATTERY,
                        CommunicationMode.USB, PhysicalLayout.PHONE_GENERIC, SocketType.FastPort,
                        SocketPlacement.BOTTOM_MIDDLE, FlashModeButton.Button_C), false);
        flow.setProduct(product);
        // The update procedure is derived from the product just set, so its hardware spec decides
        // the instructions.
        flow.setUpdateProcedure(new InstructionProvider().createInstructionFor(product));
        // A DbSession built as a dynamic proxy: getId answers 1L and every other method answers
        // null.
        DbSession server = (DbSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {
            DbSession.class}, (proxy, method, args) -> method.getName().equals("getId") ? 1L : null);
        ServiceRecord update = new ServiceItemImpl(ServiceType.UPDATE, new ServiceId(1, 1), new ServiceKey(1, 1),
                "update", new Date(1), "R2", true, false, server);
        // Marks the update as available and selected, and confirms storage for its id, all before
        // the confirm step is shown.
        flow.setAvailableServices(update, null, ServiceStatus.UPDATE_AVAILABLE);
        flow.setSelectedService(update);
        flow.setUserConfirmedStorage(update.getId());

        // The core's session is also its device-unit registry; this cast throws if the context
        // gives anything else.
        units = (SessionRegistry) core.getSession();
        // With no job, a phone is reported to the core's tracking. The loop then polls up to 1000
        // times at 5 ms, about 5 s, for the registry to open a session for it. If none appears,
        // session stays null and identify throws.
        if (job == null) {
            CoreFramework.Phone device = new CoreFramework.Phone(null);
            CoreFramework.tracking().deviceAdded(device);
            for (int i = 0; i < 1000 && (session = units.getSession(device)) == null; i++) {
                Thread.sleep(5);
            }
            session.identify(new SilentProgressMonitor());
        } else {
            // a job the core's own preparation can't give (ServiceExecutionFactory refuses): the server gives it
            session = new EquipmentSession(new DeviceEquipment(null));
            // The controller and its session are built directly, so this path does not depend on
            // the core's tracking.
            phone = new DeviceUnitLifeCycleController(session, null);
            // The unit is registered under the port's location and port, the same pair PhoneRun
            // passes when it removes it.
            units.addDeviceUnit(session, port.getLocation(), port);
            // selectAndRunService blocks, so it runs on a daemon thread that cannot keep the JVM
            // alive. Its finder is a proxy that answers every call with the given job.
            Thread run = new Thread(() -> phone.selectAndRunService((MatchingServiceFinder) Proxy.newProxyInstance(
                    getClass().getClassLoader(), new Class<?>[] {MatchingServiceFinder.class}, (p, m, a) -> job)));
            run.setDaemon(true);
            run.start();
            // Waits up to about 5 s for the session to reach IDENTIFIED; on timeout it goes on
            // with whatever state the session has.
            for (int i = 0; i < 1000 && session.getState() != SessionState.IDENTIFIED; i++) {
                Thread.sleep(5);
            }
        }
        flow.setDeviceUnitSession(session);

        // One injector serves all three presenters, so each one gets the same flow, context,
        // dialog task and silent usage logger.
        Injector injector = Guice.createInjector(binder -> {
            binder.bind(UpdateFlow.class).toInstance(flow);
            binder.bind(DeviceContext.class).toInstance(core);
            binder.bind(DialogTask.class).toInstance(StepWindow.DIALOGS);
            binder.bind(UsageLogger.class).toInstance((name, values) -> { });
        });
        StepWindow confirm = new StepWindow().run(injector.getInstance(ConfirmPresenter.class)::showStep);
        confirm.nextPage();
        // The confirm step's second button must move the wizard to the Install state.
        confirm.button(1).doClick();
        assertEquals(PageState.Install, confirm.result());

        StepWindow install = new StepWindow().run(injector.getInstance(InstallPresenter.class)::showStep);
        // nextPage returns the install page, and its first JLabel is the status line the job's
        // subtask text should reach.
        JLabel status = StepWindow.find(install.nextPage(), JLabel.class, 0);
        // Install ends in the Finished state whether the service succeeded or failed.
        assertEquals(PageState.Finished, install.result());
        // invokeAndWait runs the check after every update already queued on the event thread. With
        // the core's own preparation failing, no subtask runs and the text stays null; with a job
        // it is "flashing".
        SwingUtilities.invokeAndWait(() -> assertEquals(job == null ? null : "flashing", status.getText()));

        StepWindow finished = new StepWindow().run(injector.getInstance(FinishedPresenter.class)::showStep);
        finished.nextPage();
        return finished;
    }

    @BeforeEach
    void startCore() throws Exception {
        // A fresh core per test keeps one test's sessions and tracked devices out of the next.
        CoreFramework.startCore();
    }

    @AfterEach
    void stopCore() throws Exception {
        // Stopping the core in AfterEach runs even when a test fails, so the core's state does not
        // carry over into the next test.
        CoreFramework.stop();
    }

    @Test
    void theSelectedServiceIsDownloadedAndInstalledThenTheResultShown() throws Exception {
        StepWindow finished = update(new PhoneRun(false));

        assertEquals(UpdateResult.UpdateSuccessful, flow.getUpdateResult());
        // Even after the finished page is shown, the flow's current step remains Install.
        assertEquals(PageState.Install, flow.getCurrentStep());
        // On success the finished step's first button stays hidden.
        assertFalse(finished.button(0).isVisible());
    }

    @Test
    void aFailedDownloadOrALostPhoneEndsTheUpdateWithItsReason() throws Exception {
        StepWindow finished = update(null);
        // The core's preparation is refused, so the update fails as a download failure and leaves
        // the session FAILED. The first button then becomes visible.
        assertEquals(UpdateResult.UpdateFailed, flow.getUpdateResult());
        assertEquals(UpdateFailureReason.DOWNLOAD_FAILED, flow.getUpdateFailureReason());
        assertEquals(SessionState.FAILED, session.getState());
        assertTrue(finished.button(0).isVisible());

        // PhoneRun(true) unplugs the phone mid-run, so this run's reason is PRODUCT_DISCONNECTED
        // rather than a download failure.
        update(new PhoneRun(true));
        assertEquals(UpdateFailureReason.PRODUCT_DISCONNECTED, flow.getUpdateFailureReason());
    }
}
