package com.sonyericsson.cs.ma3.updateservice;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.sonyericsson.cs.generic.progress.SilentProgressMonitor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.core.adapter.clientevent.log.UsageEventLoggerUtil;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.ServiceUtil;
import com.sonyericsson.cs.ma.fc.core.adapter.product.ProductAdapter;
import com.sonyericsson.cs.ma.fc.core.device.DeviceContext;
import com.sonyericsson.cs.ma.fc.core.spi.CoreAdapterService;
import com.sonyericsson.cs.ma.fc.core.usage.UsageLogger;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma.profile.error.ProfileException;
import com.sonyericsson.cs.ma3.updateservice.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.internal.UpdateContext;
import com.sonyericsson.cs.ma3.updateservice.log.UpdateLogger;
import com.sonyericsson.cs.ma3.updateservice.model.PageState;
import com.sonyericsson.cs.ma3.updateservice.model.ProductList;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateFlow;
import com.sonyericsson.cs.ma3.updateservice.prefs.PreferenceStore;
import com.sonyericsson.cs.ma3.updateservice.prefs.PreferenceStoreHolder;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogTask;
import com.sonyericsson.cs.ma3.updateservice.ui.page.ResultSlot;
import com.sonyericsson.cs.ma3.updateservice.ui.page.StepDisplayer;
import com.sonyericsson.cs.ma3.updateservice.ui.page.confirm.ConfirmPresenter;
import com.sonyericsson.cs.ma3.updateservice.ui.page.connect.ConnectInstructionPresenter;
import com.sonyericsson.cs.ma3.updateservice.ui.page.finished.FinishedPresenter;
import com.sonyericsson.cs.ma3.updateservice.ui.page.install.InstallPresenter;
import com.sonyericsson.cs.ma3.updateservice.ui.page.product.ProductPresenter;
import com.sonyericsson.cs.ma3.updateservice.ui.page.welcome.WelcomePresenter;
import com.sonyericsson.cs.ma3.updateservice.ui.progress.UpdateWindow;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * The update wizard's Equinox application: opens the update window and runs the wizard's steps, each through its
 * presenter, from the welcome step (where the licence agreement is accepted) until a step ends the wizard or the
 * window is closed.
 */
public class UpdateServiceApplication implements IApplication {

    private static final LoggerInterface logger = LoggingHandler.createLogger();

    /** The presenter of each step; a step without one ends the wizard. */
    private static final Map<PageState, Class<? extends StepDisplayer>> STEPS =
            new EnumMap<PageState, Class<? extends StepDisplayer>>(PageState.class);

    static {
        STEPS.put(PageState.Welcome, WelcomePresenter.class);
        STEPS.put(PageState.Product, ProductPresenter.class);
        STEPS.put(PageState.Connect, ConnectInstructionPresenter.class);
        STEPS.put(PageState.Confirm, ConfirmPresenter.class);
        STEPS.put(PageState.Install, InstallPresenter.class);
        STEPS.put(PageState.Finished, FinishedPresenter.class);
    }

    private UpdateWindow window;

    /** Logs the start of the update service. */
    private final UpdateLogger updateLogger = new UpdateLogger();

    private volatile ResultSlot currentStep;

    /** The thread that runs the steps, while it runs them. */
    private volatile Thread stepThread;

    @Override
    public Object start(final IApplicationContext context) throws Exception {
        final Bundle bundle = FrameworkUtil.getBundle(getClass());
        final String version = bundle == null ? null : bundle.getVersion().toString();
        final String title = USMessages.USFrame_UpdateService;
        updateLogger.start();
        window = new UpdateWindow();
        window.start(new Context(title, version), title, null);
        window.getFrame().addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(final WindowEvent event) {
                endStep();
            }
        });
        try {
            startCore();
        } catch (final Exception e) {
            close();
            throw e;
        }
        final Injector injector = Guice.createInjector(new UpdateModule(window, loadProducts()));
        PageState state = PageState.Welcome;
        stepThread = Thread.currentThread();
        while (state != null && STEPS.containsKey(state) && window.getFrame().isDisplayable()) {
            final StepDisplayer step = injector.getInstance(STEPS.get(state));
            currentStep = step instanceof ResultSlot ? (ResultSlot) step : null;
            state = step.showStep(window);
        }
        stepThread = null;
        Thread.interrupted();
        close();
        return EXIT_OK;
    }

    @Override
    public void stop() {
        endStep();
        close();
    }

    /**
     * Starts the core that the steps work with: once its session runs, its device tracking, connectors and device
     * unit sessions are registered as services. The wizard holds no download factory of its own: the core's default.
     *
     * @throws ProfileException if the core's session can't be started
     */
    private static void startCore() throws ProfileException {
        final CoreAdapterService core = ServiceUtil.getServices(CoreAdapterService.class).get(0);
        core.initialize(() -> { }, new SilentProgressMonitor(), null);
        core.runDownload(null, new SilentProgressMonitor());
    }

    /**
     * @return the products the wizard can update, from the local product database; none if it can't be read
     */
    private static List<Product> loadProducts() {
        try {
            return new ProductAdapter().getProducts();
        } catch (RuntimeException e) {
            logger.error(ErrorCodes.EC_B6_000, e.getMessage(), e);
            return Collections.emptyList();
        }
    }

    /**
     * Ends the step shown now, as its Back answer does when the wizard is left; a step that waits otherwise (the connect
     * step waits for the connector and the device) is interrupted, which ends its wait.
     */
    private void endStep() {
        final ResultSlot step = currentStep;
        final Thread thread = stepThread;
        if (step != null) {
            step.setResult(null);
        } else if (thread != null) {
            thread.interrupt();
        }
    }

    private void close() {
        updateLogger.stop();
        if (window != null && window.getFrame() != null) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    window.getFrame().closeApplication();
                }
            });
        }
    }

    /**
     * What the window is told about this run: the title and the bundle's version.
     */
    private static final class Context implements UpdateContext {
        private final String title;

        private final String version;

        Context(final String title, final String version) {
            this.title = title;
            this.version = version;
        }

        @Override
        public String getEnvironmentInfo() {
            return version;
        }

        @Override
        public String toString() {
            return title;
        }
    }

    /**
     * What the presenters are given: one update flow for the whole run, the device context, the products, the
     * preferences, the window's dialogs and the usage log.
     */
    private static final class UpdateModule extends AbstractModule {
        private final UpdateWindow window;

        private final List<Product> products;

        UpdateModule(final UpdateWindow window, final List<Product> products) {
            this.window = window;
            this.products = products;
        }

        @Override
        protected void configure() {
            final UpdateFlow flow = new UpdateFlow(false);
            bind(UpdateFlow.class).toInstance(flow);
            bind(DeviceContext.class).toInstance(new WizardDeviceContext(flow));
            bind(ProductList.class).toInstance(new ProductList(products));
            bind(PreferenceStore.class).toInstance(PreferenceStoreHolder.getInstance().getStore());
            bind(DialogTask.class).toInstance(window.getOptions());
            bind(UsageLogger.class).toInstance(new UsageEventLoggerUtil(UpdateServiceApplication.class.getName()));
        }
    }
}
