/*
 * Shows the welcome step for a one-product list, with a preference store that keeps nothing, then
 * works the licence check box and the two buttons. show builds a fresh presenter and window over
 * the flow it is given, so each test reads the licence answer straight from its own flow. The
 * first test toggles the box and checks that the second button's enabled state and the flow's
 * licence flag follow each change, then clicks it for the Product state. The second test clicks
 * the first button without touching the box and expects a null result and no accepted licence.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.welcome;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma.fc.domain.product.MarketName;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.updateservice.model.PageState;
import com.sonyericsson.cs.ma3.updateservice.model.ProductList;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateFlow;
import com.sonyericsson.cs.ma3.updateservice.prefs.PreferenceStore;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ActionButton;
import com.sonyericsson.cs.ma3.updateservice.ui.page.StepWindow;
import com.sonyericsson.cs.prefs.PreferenceKey;

import java.util.Collections;
import java.util.Date;

import javax.swing.JCheckBox;

import org.junit.jupiter.api.Test;

/**
 * The welcome step: Start is enabled only while the licence agreement is accepted, the answer reaches the update
 * flow, Start leads to the product step and Exit ends the wizard.
 */
class WelcomeStepTest {

    private static StepWindow show(UpdateFlow flow) {
        Product phone = new Product(1L, "U1", Collections.singletonList(new MarketName("Satio")), null, new Date(1),
                null, null, null, null, false);
        // Every read gives null, and put and flush do nothing, so nothing is kept between shows.
        WelcomePresenter presenter = new WelcomePresenter(new PreferenceStore() {
            public String get(PreferenceKey<String> key) {
                return null;
            }

            public void put(PreferenceKey<String> key, String value) {
            }

            public void flush() {
            }
        }, flow, new ProductList(Collections.singletonList(phone)), StepWindow.DIALOGS, (name, values) -> { });
        // The usage logger passed in drops every name and value, and StepWindow.DIALOGS supplies
        // the dialog task.
        return new StepWindow().run(presenter::showStep);
    }

    @Test
    void startIsEnabledOnlyWhileTheLicenceIsAcceptedAndLeadsToTheProductStep() throws Exception {
        UpdateFlow flow = new UpdateFlow(false);
        StepWindow window = show(flow);
        // The first page is cast to WelcomePage to reach its check box; the cast throws if the
        // step shows another page type.
        JCheckBox licence = WelcomePage.getCheckBox((WelcomePage) window.nextPage());
        ActionButton start = window.button(1);

        // Start is disabled before the box has been touched.
        assertFalse(start.isEnabled());
        licence.setSelected(true);
        assertTrue(start.isEnabled());
        assertTrue(flow.isLicenseAccepted());
        // Clearing the box must undo both effects, so the check is not one-way.
        licence.setSelected(false);
        assertFalse(start.isEnabled());
        assertFalse(flow.isLicenseAccepted());

        // The box is ticked again before the click, because Start is disabled while it is clear.
        licence.setSelected(true);
        start.doClick();
        assertEquals(PageState.Product, window.result());
    }

    @Test
    void exitEndsTheWizardWithoutAcceptingTheLicence() throws Exception {
        UpdateFlow flow = new UpdateFlow(false);
        StepWindow window = show(flow);
        window.nextPage();
        window.button(0).doClick();
        // A null result means the wizard ends instead of moving to another state.
        assertNull(window.result());
        assertFalse(flow.isLicenseAccepted());
    }
}
