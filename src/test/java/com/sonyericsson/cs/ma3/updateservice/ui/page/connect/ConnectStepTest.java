package com.sonyericsson.cs.ma3.updateservice.ui.page.connect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma.domain.product.CommunicationMode;
import com.sonyericsson.cs.ma.domain.product.FlashModeButton;
import com.sonyericsson.cs.ma.domain.product.FormFactor;
import com.sonyericsson.cs.ma.domain.product.InstructionType;
import com.sonyericsson.cs.ma.domain.product.PhysicalLayout;
import com.sonyericsson.cs.ma.domain.product.SocketPlacement;
import com.sonyericsson.cs.ma.domain.product.SocketType;
import com.sonyericsson.cs.ma.fc.core.adapter.CoreFramework;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.connector.ConnectorFactory;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.connector.ConnectorRegistry;
import com.sonyericsson.cs.ma.fc.core.adapter.instruction.InstructionMessages;
import com.sonyericsson.cs.ma.fc.core.api.DeviceManagerFacade;
import com.sonyericsson.cs.ma.fc.core.device.DeviceContext;
import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionState;
import com.sonyericsson.cs.ma.fc.domain.product.HardwareSpec;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.PhysicalLocation;
import com.sonyericsson.cs.ma3.updateservice.WizardDeviceContext;
import com.sonyericsson.cs.ma3.updateservice.model.PageState;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateFlow;
import com.sonyericsson.cs.ma3.updateservice.ui.page.StepWindow;

import java.util.Collections;
import java.util.Date;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The connect step with the core as the programs start it: with the device tracking on, it shows the connection
 * instructions and waits for the connector the product needs; once the connector is reported it waits for the device
 * on it; Back leaves for the product step and turns the tracking off. A device that turns up is identified in the core
 * and its services searched; one that can't be (the core's search is a refusing named gap, ServiceSearch, so no
 * device reaches the confirm step or the end of the wizard here) sends the user back to the product step.
 */
class ConnectStepTest {

    private final UpdateFlow flow = new UpdateFlow(false);

    private final DeviceContext context = new WizardDeviceContext(flow);

    /** A product connected by USB; the instruction texts come from a message bundle whose name is hidden. */
    @BeforeEach
    void chooseProduct() throws Exception {
        InstructionMessages.ConnectUsbCableToPc = "Connect the USB cable to the computer";
        flow.setProduct(new Product(1L, "U1", Collections.emptyList(), null, new Date(1), null, FormFactor.Stick,
                null, new HardwareSpec(InstructionType.FAST_PORT_C_FIXED_BATTERY, CommunicationMode.USB,
                        PhysicalLayout.PHONE_GENERIC, SocketType.FastPort, SocketPlacement.BOTTOM_MIDDLE,
                        FlashModeButton.Button_C), false));
        CoreFramework.startCore();
    }

    @AfterEach
    void stopCore() throws Exception {
        InstructionMessages.ConnectUsbCableToPc = null;
        CoreFramework.stop();
    }

    /** Runs the step on a machine with no connector until, the connector reported, it waits for the device. */
    private StepWindow connect() throws Exception {
        StepWindow window = new StepWindow().run(new ConnectInstructionPresenter(context, flow, (name, values) -> { })
                ::showStep);
        FeatureFlags page = (FeatureFlags) window.nextPage();
        assertTrue(context.getService(DeviceManagerFacade.class).isActive());
        assertTrue(FeatureFlags.getCallback(page) instanceof ConnectorWaiter);

        ((ConnectorRegistry) context.getConnector()).addConnector(ConnectorFactory.createUsbConnector(
                () -> new PhysicalLocation("usb 1")));
        for (int i = 0; i < 1000 && FeatureFlags.getCallback(page) instanceof ConnectorWaiter; i++) {
            Thread.sleep(5);
        }
        assertFalse(FeatureFlags.getCallback(page) instanceof ConnectorWaiter);
        window.awaitAnswer();
        return window;
    }

    @Test
    void theStepWaitsForTheConnectorOfTheCoreThenForTheDevice() throws Exception {
        StepWindow window = connect();
        window.button(0).doClick();
        assertEquals(PageState.Product, window.result());
        assertFalse(context.getService(DeviceManagerFacade.class).isActive());
    }

    @Test
    void aDeviceThatTurnsUpIsIdentifiedInTheCoreAndOneWithNoServicesFoundLeadsBackToTheProduct() throws Exception {
        StepWindow window = connect();
        CoreFramework.Phone phone = new CoreFramework.Phone(null);
        CoreFramework.tracking().deviceAdded(phone);

        assertEquals(PageState.Product, window.result());
        assertNotNull(phone.identifiedOver.get());
        assertEquals(SessionState.FAILED, flow.getDeviceUnitSession().getState());
        assertFalse(context.getService(DeviceManagerFacade.class).isActive());
    }
}
