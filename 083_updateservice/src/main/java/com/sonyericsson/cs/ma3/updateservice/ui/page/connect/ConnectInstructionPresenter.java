package com.sonyericsson.cs.ma3.updateservice.ui.page.connect;

import com.google.inject.Inject;
import com.sonyericsson.cs.generic.annotation.PresenterAnnotation;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.product.ConnectionType;
import com.sonyericsson.cs.ma.fc.core.procedure.ProcedureFactory;
import com.sonyericsson.cs.ma.fc.core.procedure.ProcedureStep;
import com.sonyericsson.cs.ma.fc.core.procedure.UpdateProcedure;
import com.sonyericsson.cs.ma.fc.core.service.CoreServices;
import com.sonyericsson.cs.ma.fc.core.service.Severity;
import com.sonyericsson.cs.ma.fc.core.usage.UsageLogger;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma.fc.domain.product.ProductInfo;
import com.sonyericsson.cs.ma3.updateservice.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.model.PageState;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateFlow;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.Scene;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.scenes.SceneFactory;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageController;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageLoader;
import com.sonyericsson.cs.ma3.updateservice.ui.page.StepDisplayer;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.MessageDialog;

import java.util.List;

@PresenterAnnotation
public class ConnectInstructionPresenter implements StepDisplayer {

    private final CoreServices deviceManager;
    private final UpdateFlow updateFlow;
	private static LoggerInterface logger;
    private PageController host;
    private final UsageLogger usageLogger;
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("") };

    @Inject
    ConnectInstructionPresenter(final CoreServices dm, final UpdateFlow uf, final UsageLogger ul) {
        deviceManager = dm;
        updateFlow = uf;
        usageLogger = ul;
    }

    @Override
    public PageState showStep(final PageController pageHost) {
        host = pageHost;
        host.setBusy(true);
        Product product = updateFlow.getProduct();
        boolean isX1 = isX1(product);
        FeatureFlags newPage = createConnectPage(product);

        if (deviceManager.getDeviceManager()
                .start(true, true, isX1)
                .isFailed()) {
            host.setBusy(false);
            usageLogger.logUsage(STRINGS[6]);
            MessageDialog dialog = new MessageDialog(
                    Severity.INFORMATION,
                    STRINGS[4],
                    STRINGS[5]);
            host.showDialog(dialog);
            return null;
        }

        UpdateProcedure updateProcedure = getUpdateProcedure(product);
        updateFlow.setUpdateProcedure(updateProcedure);
        host.setPage(newPage, false);
        host.setBusy(false);
        if (updateProcedure == null) {
            usageLogger.logUsage(STRINGS[3], product.getProductName());
            host.showMessage(USMessages.Connect_UnsupportedProduct, USMessages.Connect_UnsupportedProductInfo);
            return stopDMAndReturnToProductPage();
        }

        List<ProcedureStep> steps = updateProcedure.getSteps();
        if (!steps.isEmpty()) {
            ProductInfo info = product.getConnectionInfo();
            ConnectionType connection = info.getConnectionType();
            ConnectorWaiter connectorWaiter =
                    new ConnectorWaiter(updateProcedure.getRequiredConnection(), deviceManager.getDeviceWatcher(), connection);
            if (!connectorWaiter.isConnected()) {
                Scene s = SceneFactory.createScene(info);
                newPage.showSteps(steps);
                if (s != null) {
                    newPage.showScene(s);
                }
                newPage.setConnectorWaiter(connectorWaiter);
                if (!connectorWaiter.waitForConnection()) {
                    return stopDMAndReturnToProductPage();
                }
            }
        }
        return new ConnectPage(host, updateFlow, newPage, deviceManager).execute();
    }

    private PageState stopDMAndReturnToProductPage() {
        host.setBusy(true);
        deviceManager.getDeviceManager().stop();
        host.setBusy(false);
        return PageState.Product;
    }

    private FeatureFlags createConnectPage(final Product product) {
        return new PageLoader<FeatureFlags>()
                .loadPage(new ConnectPageFactory(this, product));
    }

    boolean isX1(final Product product) {
        String producrName = product.getProductName().trim();
        return STRINGS[2].equalsIgnoreCase(producrName);
    }

    private UpdateProcedure getUpdateProcedure(final Product product) {
        ProcedureFactory factory = deviceManager.getProcedureFactory();
        factory.setLocale(USMessages.getLocale());
        UpdateProcedure updateProcedure = factory.create(product);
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
