package com.sonyericsson.cs.ma3.updateservice.ui.page.connect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma.domain.product.CommunicationMode;
import com.sonyericsson.cs.ma.domain.product.FlashModeButton;
import com.sonyericsson.cs.ma.domain.product.FormFactor;
import com.sonyericsson.cs.ma.domain.product.InstructionType;
import com.sonyericsson.cs.ma.domain.product.PhysicalLayout;
import com.sonyericsson.cs.ma.domain.product.SocketPlacement;
import com.sonyericsson.cs.ma.domain.product.SocketType;
import com.sonyericsson.cs.ma.domain.service.ServiceRecord;
import com.sonyericsson.cs.ma.domain.service.ServiceType;
import com.sonyericsson.cs.ma.fc.core.adapter.CoreFramework;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.connector.ConnectorFactory;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.connector.ConnectorRegistry;
import com.sonyericsson.cs.ma.fc.core.adapter.instruction.InstructionMessages;
import com.sonyericsson.cs.ma.fc.core.adapter.instruction.InstructionProvider;
import com.sonyericsson.cs.ma.fc.core.api.ActivationResult;
import com.sonyericsson.cs.ma.fc.core.api.DeviceManagerFacade;
import com.sonyericsson.cs.ma.fc.core.config.ConfigStore;
import com.sonyericsson.cs.ma.fc.core.device.DeviceContext;
import com.sonyericsson.cs.ma.fc.core.device.FlagSet;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.Connector;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorEventType;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorHotplugEvent;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorInfo;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorListener;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorManager;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorType;
import com.sonyericsson.cs.ma.fc.core.equipment.session.ConnectedSession;
import com.sonyericsson.cs.ma.fc.core.equipment.session.ConnectedSessionState;
import com.sonyericsson.cs.ma.fc.core.equipment.session.DeviceUnitSession;
import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionHub;
import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionListener;
import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionManager;
import com.sonyericsson.cs.ma.fc.core.equipment.unit.DeviceUnit;
import com.sonyericsson.cs.ma.fc.core.instruction.InstructionService;
import com.sonyericsson.cs.ma.fc.core.services.SearchResult;
import com.sonyericsson.cs.ma.fc.core.services.ServiceFinder;
import com.sonyericsson.cs.ma.fc.core.services.ServiceStatus;
import com.sonyericsson.cs.ma.fc.domain.product.HardwareSpec;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma.fc.domain.state.DeviceState;
import com.sonyericsson.cs.ma.profile.error.ProfileException;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.PhysicalLocation;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.UsbDevice;
import com.sonyericsson.cs.ma3.updateservice.WizardDeviceContext;
import com.sonyericsson.cs.ma3.updateservice.model.PageState;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateFlow;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateResult;
import com.sonyericsson.cs.ma3.updateservice.ui.page.StepWindow;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The connect step: with the device tracking on, it shows the connection instructions and waits for the connector
 * the product needs; once the connector is reported it waits for the device on it; Back leaves for the product step
 * and turns the tracking off. A device reported is identified and offered its update (confirm step); with none the
 * wizard ends, and one that can't be identified sends the user back to the product step.
 */
class ConnectStepTest {

    /** The core as the step sees it: the tracking, the connectors and device sessions, the instructions. */
    private static final class Core implements DeviceContext, DeviceManagerFacade, ConnectorManager, SessionHub {
        final List<ConnectorListener> connectorListeners = new CopyOnWriteArrayList<>();
        final List<SessionListener> sessionListeners = new CopyOnWriteArrayList<>();
        final List<ConnectorType> types = new ArrayList<>();
        volatile boolean active;

        public ActivationResult activate(boolean checkRequired, boolean allowSkip, boolean queryState) {
            active = true;
            return new ActivationResult(false, false);
        }

        public void deactivate() {
            active = false;
        }

        public boolean isActive() {
            return active;
        }

        public <T> T getService(Class<T> type) {
            return type == InstructionService.class ? type.cast(new InstructionProvider()) : type.cast(this);
        }

        public ConnectorManager getConnector() {
            return this;
        }

        public SessionHub getSession() {
            return this;
        }

        public void addListener(ConnectorListener listener) {
            connectorListeners.add(listener);
        }

        public void removeListener(ConnectorListener listener) {
            connectorListeners.remove(listener);
        }

        public List<ConnectorType> getConnectorTypes() {
            return types;
        }

        public List<Connector> getConnectors() {
            return Collections.emptyList();
        }

        public void addListener(SessionListener listener) {
            sessionListeners.add(listener);
        }

        public void removeListener(SessionListener listener) {
            sessionListeners.remove(listener);
        }

        public List<DeviceUnit> getDeviceUnits() {
            return Collections.emptyList();
        }

        public boolean isConnected() {
            return false;
        }

        public Product getProduct() {
            return null;
        }

        public SessionManager getSessionState() {
            return null;
        }

        public ConfigStore getConfig() {
            return null;
        }

        public FlagSet getFlags() {
            return null;
        }

        public ServiceFinder getServiceFinder() {
            return null;
        }

        /** A connector of the type is plugged in. */
        void plug(ConnectorType type) {
            types.add(type);
            Connector connector = new Connector() {
                public ConnectorType getType() {
                    return type;
                }

                public ConnectorInfo getInfo() {
                    return null;
                }
            };
            for (ConnectorListener listener : connectorListeners) {
                listener.onConnectorEvent(new ConnectorHotplugEvent() {
                    public ConnectorEventType getType() {
                        return ConnectorEventType.CONNECTOR_ADDED;
                    }

                    public Connector getConnector() {
                        return connector;
                    }
                });
            }
        }
    }

    private static void await(List<?> listeners) throws InterruptedException {
        for (int i = 0; i < 1000 && listeners.isEmpty(); i++) {
            Thread.sleep(5);
        }
    }

    @AfterEach
    void unloadTexts() {
        InstructionMessages.ConnectUsbCableToPc = null;
    }

    private static <T> T answering(Class<T> type, Function<Method, Object> answers) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            Object answer = answers.apply(method);
            if (answer instanceof Exception) {
                throw (Exception) answer;
            }
            return answer == null && method.getReturnType() == boolean.class ? Boolean.FALSE : answer;
        }));
    }

    private Core core;

    private final UpdateFlow flow = new UpdateFlow(false);

    /** A product connected by USB; the instruction texts come from a message bundle whose name is hidden. */
    @BeforeEach
    void chooseProduct() {
        InstructionMessages.ConnectUsbCableToPc = "Connect the USB cable to the computer";
        flow.setProduct(new Product(1L, "U1", Collections.emptyList(), null, new Date(1), null, FormFactor.Stick,
                null, new HardwareSpec(InstructionType.FAST_PORT_C_FIXED_BATTERY, CommunicationMode.USB,
                        PhysicalLayout.PHONE_GENERIC, SocketType.FastPort, SocketPlacement.BOTTOM_MIDDLE,
                        FlashModeButton.Button_C), false));
    }

    /** Runs the step on a machine with no connector until, the connector reported, it waits for the device. */
    private StepWindow connect() throws Exception {
        core = new Core();
        StepWindow window = new StepWindow().run(new ConnectInstructionPresenter(core, flow, (name, values) -> { })
                ::showStep);

        FeatureFlags page = (FeatureFlags) window.nextPage();
        await(core.connectorListeners);
        assertTrue(core.active);
        assertFalse(flow.getUpdateProcedure().getConnectSteps().isEmpty());
        assertTrue(core.sessionListeners.isEmpty());

        core.plug(ConnectorType.USB);
        await(core.sessionListeners);
        for (int i = 0; i < 1000 && FeatureFlags.getCallback(page) instanceof ConnectorWaiter; i++) {
            Thread.sleep(5);
        }
        window.awaitAnswer();
        assertEquals(1, core.sessionListeners.size());
        assertTrue(core.connectorListeners.isEmpty());
        return window;
    }

    /** A device unit is reported: identified as the state, it is offered the services found (or can't be identified). */
    private PageState report(Object identity, List<ServiceRecord> services) throws Exception {
        StepWindow window = connect();
        DeviceState state = identity instanceof DeviceState ? (DeviceState) identity : null;
        DeviceUnit unit = answering(DeviceUnit.class, method -> method.getName().equals("getIdentity") ? state : null);
        DeviceUnitSession session = answering(DeviceUnitSession.class, method -> {
            switch (method.getName()) {
                case "identify":
                    return identity;
                case "getDeviceUnit":
                    return unit;
                case "getMatchingUpdateServices":
                    return new SearchResult(services, "found", ServiceStatus.UPDATE_AVAILABLE);
                default:
                    return null;
            }
        });
        core.sessionListeners.get(0).onSessionChanged(answering(ConnectedSession.class,
                method -> method.getName().equals("getState") ? ConnectedSessionState.DEVICE_UNIT_ADDED
                        : method.getName().equals("getSession") ? session : null));
        return window.result();
    }

    /** The step with the core as the programs start it: the tracking is activated, the step waits for the connector. */
    @Test
    void theStepWaitsForTheConnectorOfTheCoreThenForTheDevice() throws Exception {
        CoreFramework.startCore();
        try {
            DeviceContext context = new WizardDeviceContext(flow);
            StepWindow window = new StepWindow().run(new ConnectInstructionPresenter(context, flow, (name, values) -> { })
                    ::showStep);
            FeatureFlags page = (FeatureFlags) window.nextPage();
            assertTrue(context.getService(DeviceManagerFacade.class).isActive());
            assertNotNull(context.getServiceFinder());
            assertTrue(FeatureFlags.getCallback(page) instanceof ConnectorWaiter);

            ((ConnectorRegistry) context.getConnector()).addConnector(ConnectorFactory.createUsbConnector(
                    answering(UsbDevice.class, method -> method.getName().equals("getPhysicalLocation")
                            ? new PhysicalLocation("usb 1") : null)));
            for (int i = 0; i < 1000 && FeatureFlags.getCallback(page) instanceof ConnectorWaiter; i++) {
                Thread.sleep(5);
            }
            assertFalse(FeatureFlags.getCallback(page) instanceof ConnectorWaiter);
            window.awaitAnswer();
            window.button(0).doClick();
            assertEquals(PageState.Product, window.result());
            assertFalse(context.getService(DeviceManagerFacade.class).isActive());
        } finally {
            CoreFramework.stop();
        }
    }

    @Test
    void theDeviceReportedLeadsToItsUpdateOrEndsTheWizard() throws Exception {
        DeviceState phone = answering(DeviceState.class, method -> null);
        ServiceRecord update = answering(ServiceRecord.class,
                method -> method.getName().equals("getType") ? ServiceType.UPDATE : null);

        assertEquals(PageState.Confirm, report(phone, Collections.singletonList(update)));
        assertSame(update, flow.getAvailableUpdateService());
        assertTrue(core.active);

        assertEquals(PageState.Finished, report(phone, Collections.emptyList()));
        assertEquals(UpdateResult.NoUpdates, flow.getUpdateResult());
        assertFalse(core.active);

        ProfileException unknown = new ProfileException(new Status(IStatus.ERROR, "test", "no answer"), "no answer");
        assertEquals(PageState.Product, report(unknown, Collections.emptyList()));
        assertFalse(core.active);
    }
}
