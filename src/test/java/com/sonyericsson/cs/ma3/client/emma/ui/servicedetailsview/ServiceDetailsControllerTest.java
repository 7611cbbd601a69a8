package com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ProgressModel;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.jupiter.api.Test;

/**
 * Run a service on a device: the engine reports the run's progress to the service details view through its progress
 * monitor, and the view's progress model shows the steps, the work done and the end. Opens an SWT shell (xvfb-run).
 */
class ServiceDetailsControllerTest {

    @Test
    void engineProgressShowsInTheDetailsView() {
        Display display = Display.getDefault();
        Shell shell = new Shell(display);
        FormToolkit toolkit = new FormToolkit(display);
        try {
            ProgressModel model = new ProgressModel();
            ServiceDetailsController controller = new ServiceDetailsController(model,
                    new ProgressPanel(toolkit, shell, "details"), null);
            ProgressMonitor monitor = controller;

            monitor.beginTask("Flash", 200, true);
            monitor.worked(50);
            monitor.subTask("Erasing");
            assertEquals(200, model.getTotal());
            assertEquals(50, model.getCurrent());
            assertEquals(50, monitor.getTotalWorked());
            assertEquals("Erasing", model.getLabel());
            assertTrue(monitor.isCancelable());

            assertFalse(monitor.isCanceled());
            monitor.setCanceled(true);
            assertTrue(monitor.isCanceled());

            assertFalse(controller.isDone());
            monitor.done();
            assertTrue(controller.isDone());
        } finally {
            toolkit.dispose();
            shell.dispose();
        }
    }
}
