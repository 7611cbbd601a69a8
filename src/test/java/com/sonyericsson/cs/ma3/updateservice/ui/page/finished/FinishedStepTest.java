/*
 * Shows the finished step in a StepWindow for a product whose picture is an 8x8 PNG written to a
 * temp folder, then clicks one button and reads the window's result. show builds a fresh flow,
 * presenter and window on each call, so each of the two clicks acts on a window nothing else has
 * touched. Button 1 leaves a null result and button 0 gives the Product state.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.finished;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sonyericsson.cs.ma.domain.product.FormFactor;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.updateservice.model.PageState;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateFlow;
import com.sonyericsson.cs.ma3.updateservice.ui.page.StepWindow;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.Date;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The finished step: Exit ends the wizard, Update more leads back to the product step.
 */
class FinishedStepTest {

    @TempDir
    File folder;

    private StepWindow show() throws Exception {
        File image = new File(folder, "phone.png");
        // A real PNG file is needed because the product takes its picture from a URL; blank
        // transparent pixels are enough.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), "png", image);
        UpdateFlow flow = new UpdateFlow(false);
        flow.setProduct(new Product(1L, "U1", Collections.emptyList(), null, new Date(1), null, FormFactor.Slider,
                image.toURI().toURL(), null, false));
        // The usage logger ignores every name and value it is given.
        FinishedPresenter presenter = new FinishedPresenter(flow, StepWindow.DIALOGS, (name, values) -> { });
        StepWindow window = new StepWindow().run(presenter::showStep);
        // nextPage shows the step's page; the buttons are read only after this call.
        window.nextPage();
        return window;
    }

    @Test
    void exitEndsTheWizardAndUpdateMoreLeadsToTheProductStep() throws Exception {
        StepWindow window = show();
        window.button(1).doClick();
        assertNull(window.result());

        window = show();
        window.button(0).doClick();
        assertEquals(PageState.Product, window.result());
    }
}
