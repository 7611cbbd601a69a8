/*
 * Runs the confirm step through StepWindow and checks the service it selects and the page state it
 * ends on. Each run first writes a small PNG to a temporary folder for the product's image, offers
 * an update and a reinstall service, and starts a ConfirmPresenter whose dialogs are all answered
 * with OK. The test then clicks through the pages StepWindow hands back, with button 0 as Cancel
 * and button 1 as Install.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.confirm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma.domain.product.FormFactor;
import com.sonyericsson.cs.ma.domain.service.ServiceId;
import com.sonyericsson.cs.ma.domain.service.ServiceKey;
import com.sonyericsson.cs.ma.domain.service.ServiceRecord;
import com.sonyericsson.cs.ma.domain.service.ServiceType;
import com.sonyericsson.cs.ma.fc.core.services.ServiceStatus;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.updateservice.model.PageState;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateFlow;
import com.sonyericsson.cs.ma3.updateservice.ui.page.BasePage;
import com.sonyericsson.cs.ma3.updateservice.ui.page.StepWindow;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The confirm step: the service chosen (update or reinstall) is the one selected for the install; the install goes
 * on only once the storage of the selected service is confirmed (the storage page leads back to the connect step);
 * Cancel ends on the finished step.
 */
class ConfirmStepTest {

    /**
     * A fresh temporary folder for each test holds the product image.
     */
    @TempDir
    File folder;

    /**
     * Every value is derived from id. For id 2 it gives ServiceId(2, 1), name "service 2", date 2
     * ms and version "R2". The key is always null and the type always UPDATE.
     */
    private static ServiceRecord service(long id) {
        return new ServiceRecord() {
            public ServiceType getType() {
                return ServiceType.UPDATE;
            }

            public ServiceId getId() {
                return new ServiceId(id, 1);
            }

            public ServiceKey getKey() {
                return null;
            }

            public String getName() {
                return "service " + id;
            }

            public Date getModified() {
                return new Date(id);
            }

            public String getSoftwareVersion() {
                return "R" + id;
            }
        };
    }

    /**
     * Id 1 is the update service and id 2 the reinstall service; they are passed to
     * setAvailableServices in that order.
     */
    private final ServiceRecord update = service(1);

    private final ServiceRecord repair = service(2);

    /**
     * Writes an 8x8 PNG and gives its URL to the product. The step then runs with
     * StepWindow.DIALOGS, which answers at once, and a callback that does nothing.
     */
    private StepWindow show(UpdateFlow flow) throws Exception {
        File image = new File(folder, "phone.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), "png", image);
        flow.setProduct(new Product(1L, "U1", Collections.emptyList(), null, new Date(1), null, FormFactor.Slider,
                image.toURI().toURL(), null, false));
        flow.setAvailableServices(update, repair, ServiceStatus.UPDATE_AVAILABLE);
        ConfirmPresenter presenter = new ConfirmPresenter(flow, StepWindow.DIALOGS, (name, values) -> { });
        return new StepWindow().run(presenter::showStep);
    }

    @Test
    void theChosenServiceIsInstalledOnceItsStorageIsConfirmed() throws Exception {
        UpdateFlow flow = new UpdateFlow(false);
        StepWindow window = show(flow);
        BasePage confirm = window.nextPage();
        // Skipping one radio button picks the second, the reinstall option.
        StepWindow.find(confirm, JRadioButton.class, 1).doClick(); // reinstall
        window.button(1).doClick(); // install, confirmed in the pop-up

        // Reinstall's storage is not yet confirmed, so a storage page follows with Install
        // disabled until its first checkbox is ticked.
        BasePage storage = window.nextPage();
        assertSame(repair, flow.getSelectedService());
        assertFalse(window.button(1).isEnabled());
        StepWindow.find(storage, JCheckBox.class, 0).setSelected(true);
        assertTrue(window.button(1).isEnabled());
        window.button(1).doClick();

        // Confirming storage ends the step on Connect and marks the selected service's storage as
        // confirmed.
        assertEquals(PageState.Connect, window.result());
        assertTrue(flow.isStorageConfirmedForSelectedService());
    }

    @Test
    void aConfirmedStorageGoesStraightToTheInstall() throws Exception {
        UpdateFlow flow = new UpdateFlow(false);
        // With the update selected and its storage already confirmed, Install ends the step on
        // Install with no storage page.
        flow.setSelectedService(update);
        flow.setUserConfirmedStorage(update.getId());
        StepWindow window = show(flow);
        window.nextPage();
        window.button(1).doClick();
        assertEquals(PageState.Install, window.result());
        assertSame(update, flow.getSelectedService());
    }

    @Test
    void cancelEndsOnTheFinishedStep() throws Exception {
        StepWindow window = show(new UpdateFlow(false));
        window.nextPage();
        // Button 0, Cancel, ends the step on Finished.
        window.button(0).doClick();
        assertEquals(PageState.Finished, window.result());
    }
}
