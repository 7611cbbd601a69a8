/*
 * Drives the product selection step. showStep clears earlier service and storage choices in
 * UpdateFlow, builds the page, preselects the product saved in preferences and shows the page,
 * then returns the ResultSlot result. The page's listeners call callback, which saves the current
 * product, logs usage and sets the result to Connect for Next or to Welcome otherwise. Both paths
 * share the page field, so callback needs showStep to have run first.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.product;

import com.google.inject.Inject;
import com.sonyericsson.cs.generic.annotation.PresenterAnnotation;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.core.usage.UsageLogger;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.updateservice.model.Callback;
import com.sonyericsson.cs.ma3.updateservice.model.ConfirmAction;
import com.sonyericsson.cs.ma3.updateservice.model.PageState;
import com.sonyericsson.cs.ma3.updateservice.model.PreferenceContext;
import com.sonyericsson.cs.ma3.updateservice.model.ProductList;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateFlow;
import com.sonyericsson.cs.ma3.updateservice.prefs.PreferenceStore;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageController;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageLoader;
import com.sonyericsson.cs.ma3.updateservice.ui.page.ResultSlot;
import com.sonyericsson.cs.ma3.updateservice.ui.page.StepDisplayer;

import java.io.IOException;

@PresenterAnnotation
public class ProductPresenter extends ResultSlot implements StepDisplayer, Callback<ConfirmAction> {
    private static LoggerInterface logger = LoggingHandler.createLogger();
    static boolean stepEnabled;

    private static final String[] STRINGS;

    static {
        STRINGS = new String[] { decode(""), decode(""), decode(""), decode("") };
    }

    private final UpdateFlow flow;
    private final UsageLogger usageLogger;

    private final ProductList service;
    private final PreferenceStore preferences;
    private ProductSelectPage page;

    @Inject
    ProductPresenter(final ProductList productList, final UpdateFlow updateFlow,
            final PreferenceStore preferences,
            final UsageLogger logger) {

        this.service = productList;
        this.flow = updateFlow;
        this.preferences = preferences;
        this.usageLogger = logger;
    }

    /** Reverses the XOR scrambling of the stored string constants (five-value repeating key). */
    private static String decode(final String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public PageState showStep(final PageController controller) {
        // Choices made on later steps are cleared, so none carry over from an earlier pass through
        // the flow.
        flow.setSelectedService(null);
        flow.setUserConfirmedStorage(null);

        page = createProductPage();

        String productKey = preferences.get(PreferenceContext.PRODUCT_KEY);
        // A stored key equal to the preference default means no product was saved, so the page
        // keeps its initial selection.
        if (!productKey.equals(PreferenceContext.PRODUCT_KEY.getDefaultValue())) {
            page.selectProduct(productKey);
        }

        controller.setPage(page, true);
        // ResultSlot supplies this value, and callback is what fills it through setResult.
        return getResult();
    }

    /**
     * Each call builds a new page through PageLoader, using a ProductPageFactory that reads this
     * presenter's product list.
     */
    ProductSelectPage createProductPage() {
        return new PageLoader<ProductSelectPage>().loadPage(new ProductPageFactory(this));
    }

    @Override
    public void callback(final ConfirmAction action) {
        // The selected product is saved whenever there is one, for Back as well as for Next, so
        // showStep can reselect it on a later visit.
        Product product = page.getSelectedProduct();

        if (product != null) {
            saveSelectedProduct(product);
        }

        PageState nextAction;
        // Any action other than Next, Back included, leads to the Welcome state.
        if (action == ConfirmAction.Next) {
            flow.setProduct(product);

            logger.info(STRINGS[2] + product);
            usageLogger.logUsage(STRINGS[3], product.getProductName());

            nextAction = PageState.Connect;
        } else {
            usageLogger.logUsage(STRINGS[1]);
            nextAction = PageState.Welcome;
        }

        // Setting the result hands the chosen PageState to whatever reads getResult.
        setResult(nextAction);
    }

    private void saveSelectedProduct(final Product product) {
        // The product name stored here is the key that showStep later passes to
        // page.selectProduct.
        preferences.put(PreferenceContext.PRODUCT_KEY, product.getProductName());

        // A failed flush is only logged at debug level; the value put above stays in the store and
        // the step carries on.
        try {
            preferences.flush();

        } catch (IOException e) {
            logger.debug(STRINGS[0] + e.getMessage());
        }
    }

    /**
     * Static accessor that lets ProductPageFactory read the private product list.
     */
    static ProductList getProductList(final ProductPresenter presenter) {
        return presenter.service;
    }
}
