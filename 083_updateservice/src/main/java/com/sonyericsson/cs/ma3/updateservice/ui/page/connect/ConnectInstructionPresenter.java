/*
 * Runs the connect step of the update flow: it activates the device manager, looks up the
 * instruction set for the chosen product and, when needed, shows connect steps and waits for the
 * phone. Each branch turns the host's busy state on and off around long calls and returns the next
 * PageState. If activation fails, a dialog is shown and null is returned. A missing instruction
 * set or an abandoned wait deactivates the device manager and returns Product; otherwise control
 * passes to ConnectPage.begin. The host given to showStep is kept in a field for
 * stopDMAndReturnToProductPage.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.connect;

import com.google.inject.Inject;
import com.sonyericsson.cs.generic.annotation.PresenterAnnotation;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.product.CommunicationMode;
import com.sonyericsson.cs.ma.fc.core.api.DeviceManagerFacade;
import com.sonyericsson.cs.ma.fc.core.device.DeviceContext;
import com.sonyericsson.cs.ma.fc.core.instruction.Instruction;
import com.sonyericsson.cs.ma.fc.core.instruction.InstructionService;
import com.sonyericsson.cs.ma.fc.core.instruction.InstructionSet;
import com.sonyericsson.cs.ma.fc.core.reporting.Severity;
import com.sonyericsson.cs.ma.fc.core.usage.UsageLogger;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma.fc.domain.product.HardwareSpec;
import com.sonyericsson.cs.ma3.updateservice.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.model.PageState;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateFlow;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.Scene;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageController;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageLoader;
import com.sonyericsson.cs.ma3.updateservice.ui.page.StepDisplayer;
import com.sonyericsson.cs.ma3.updateservice.ui.product.ViewFactory;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.MessageDialog;

import java.util.List;

@PresenterAnnotation
public class ConnectInstructionPresenter implements StepDisplayer {

    private final DeviceContext deviceManager;
    private final UpdateFlow updateFlow;
	/**
	 * Shared by all instances and assigned in the static block; getUpdateProcedure uses it.
	 */
	private static LoggerInterface logger;
    private PageController host;
    private final UsageLogger usageLogger;
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("") };

    @Inject
    ConnectInstructionPresenter(final DeviceContext dm, final UpdateFlow uf, final UsageLogger ul) {
        deviceManager = dm;
        updateFlow = uf;
        usageLogger = ul;
    }

    @Override
    public PageState showStep(final PageController pageHost) {
        // Saved first because stopDMAndReturnToProductPage reads this field.
        host = pageHost;
        host.setBusy(true);
        Product product = updateFlow.getProduct();
        boolean isX1 = isX1(product);
        // The page is built before activation, even if activation then fails.
        FeatureFlags newPage = createConnectPage(product);

        // The third argument is the result of the isX1 name check.
        if (deviceManager.getService(DeviceManagerFacade.class)
                .activate(true, true, isX1)
                .isFailed()) {
            host.setBusy(false);
            usageLogger.logUsage(STRINGS[6]);
            MessageDialog dialog = new MessageDialog(
                    Severity.INFORMATION,
                    STRINGS[4],
                    STRINGS[5]);
            host.showDialog(dialog);
            // Returns null instead of a PageState after the dialog is shown.
            return null;
        }

        InstructionSet updateProcedure = getUpdateProcedure(product);
        // Stored in the flow even when it is null.
        updateFlow.setUpdateProcedure(updateProcedure);
        // The new page is set before the null check, so it is shown in both outcomes.
        host.setPage(newPage, false);
        host.setBusy(false);
        if (updateProcedure == null) {
            usageLogger.logUsage(STRINGS[3], product.getProductName());
            host.showMessage(USMessages.Connect_UnsupportedProduct, USMessages.Connect_UnsupportedProductInfo);
            return stopDMAndReturnToProductPage();
        }

        List<Instruction> steps = updateProcedure.getConnectSteps();
        // An empty connect-step list skips the wait entirely.
        if (!steps.isEmpty()) {
            HardwareSpec info = product.getConnectionInfo();
            CommunicationMode connection = info.getConnectionType();
            ConnectorWaiter connectorWaiter =
                    new ConnectorWaiter(updateProcedure.getConnectorType(), deviceManager.getConnector(), connection);
            // Steps and scene are shown only when the phone is not already connected; the scene
            // may be null for this hardware.
            if (!connectorWaiter.isConnected()) {
                Scene s = ViewFactory.createView(info);
                newPage.showSteps(steps);
                if (s != null) {
                    newPage.showScene(s);
                }
                // The waiter is given to the page before waitForConnection is called; a false
                // result deactivates the device manager and returns to the product page.
                newPage.setConnectorWaiter(connectorWaiter);
                if (!connectorWaiter.waitForConnection()) {
                    return stopDMAndReturnToProductPage();
                }
            }
        }
        return new ConnectPage(host, updateFlow, newPage, deviceManager).begin();
    }

    /**
     * Deactivation runs between busy on and busy off, and Product is returned whatever deactivate
     * reports.
     */
    private PageState stopDMAndReturnToProductPage() {
        host.setBusy(true);
        deviceManager.getService(DeviceManagerFacade.class).deactivate();
        host.setBusy(false);
        return PageState.Product;
    }

    private FeatureFlags createConnectPage(final Product product) {
        return new PageLoader<FeatureFlags>()
                .loadPage(new ConnectPageFactory(this, product));
    }

    boolean isX1(final Product product) {
        // The name is trimmed and compared ignoring case, so a name with extra spaces or different
        // letter case still matches STRINGS[2].
        String producrName = product.getProductName().trim();
        return STRINGS[2].equalsIgnoreCase(producrName);
    }

    private InstructionSet getUpdateProcedure(final Product product) {
        InstructionService factory = deviceManager.getService(InstructionService.class);
        // The locale from USMessages is applied before createInstructionFor is called.
        factory.applyLocale(USMessages.getLocale());
        InstructionSet updateProcedure = factory.createInstructionFor(product);
        // A null set is logged with error code EC_B6_002, the product name and its connection
        // info, and is then still returned.
        if (updateProcedure == null) {
			logger.error(ErrorCodes.EC_B6_002,
					new StringBuilder(STRINGS[1]).append(
							product.getProductName()).append(STRINGS[0]).append(
							product.getConnectionInfo()).toString());
		}
        return updateProcedure;
    }
    
    static {
    	logger = LoggingHandler.createLogger();
    }
    
    // Decodes an XOR-masked string constant.
    private static String decode(final String input) {
        String xor = "";
        char[] chars = input.toCharArray();
        int length = chars.length;
        for (int index = 0; index < length; index++) {
            char thisC = chars[index];
            int rnd;
            switch (index % 5) {
                // The key is chosen by index % 5; index 3 gives '9', and so does index 8.
                case 0: rnd = ':'; break;
                case 1: rnd = '%'; break;
                case 2: rnd = '@'; break;
                case 3: rnd = '9'; break;
                default: rnd = 102; break;
            }
            xor += (char)(thisC ^ rnd);
        }
        return xor.intern();
    }
}
