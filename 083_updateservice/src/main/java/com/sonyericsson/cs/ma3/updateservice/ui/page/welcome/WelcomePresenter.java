/*
 * Runs the welcome step of the update flow. showStep shows a WelcomePage built through PageLoader
 * when the product list has entries and returns the result that callback stored. With no products,
 * it shows a message, logs debug and usage entries, and returns null instead. callback maps Next
 * to PageState.Product and Back to null. setLocale switches messages and fonts and saves language
 * and country to the preference store. setLicenseAccepted forwards the user's choice to
 * UpdateFlow, and static accessors hand the flow, navigator and usage logger to other classes in
 * the package.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.welcome;

import com.google.inject.Inject;
import com.sonyericsson.cs.generic.annotation.PresenterAnnotation;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.core.usage.UsageLogger;
import com.sonyericsson.cs.ma3.updateservice.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.model.ConfirmAction;
import com.sonyericsson.cs.ma3.updateservice.model.PageState;
import com.sonyericsson.cs.ma3.updateservice.model.PreferenceContext;
import com.sonyericsson.cs.ma3.updateservice.model.ProductList;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateFlow;
import com.sonyericsson.cs.ma3.updateservice.prefs.PreferenceStore;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogTask;
import com.sonyericsson.cs.ma3.updateservice.ui.util.FontFactory;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageController;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageLoader;
import com.sonyericsson.cs.ma3.updateservice.ui.page.ResultSlot;
import com.sonyericsson.cs.ma3.updateservice.ui.page.StepDisplayer;

import java.io.IOException;
import java.util.Locale;

@PresenterAnnotation
public class WelcomePresenter extends ResultSlot implements WelcomeHandler, StepDisplayer {

    /**
     * The preferences to update on language change.
     */
    private final PreferenceStore settings;
    /**
     * The model to write license permission to.
     */
    private final UpdateFlow flow;
    /**
     * A model to check if there are any products.
     */
    private final ProductList licenseModel;
    private final UsageLogger usageLogger;
    /**
     * Navigation.
     */
    private final DialogTask navigator;

    /**
     * When true, callback logs its warning even after handling Next or Back, so every action is
     * reported; when false, only other actions, including null, are warned about.
     */
    public static boolean suppressCallbacks;

    /**
     * Not final, but assigned only at the end of the static initializer, after the string table is
     * complete.
     */
    private static LoggerInterface logger;
    /**
     * Six entries used for log text, the empty-list message and usage records; written only by the
     * static initializer.
     */
    private static final String[] strings;
    // decodes the string table
    static {
        // Six slots, indices 0 to 5, each filled by one pass of the outer loop in ascending order.
        String[] strs = new String[6];
        String[] target = strs;
        int stringIndex = 0;
        String string = "";
        // -1 routes the first pass to the default branch, writing slot 0; state k then writes slot
        // k+1, ending with state 4 writing slot 5.
        int nextState = -1;
        decode: while (true) {
            int state = nextState;
            char[] charArray = string.toCharArray();
            int length = charArray.length;
            int charIndex = 0;
            int remaining = length;
            char[] chars = charArray;
            int phase;
            // Both branches pick phase 1, so each pass starts at the completion check and an empty
            // input is stored at once.
            if (length <= 1) {
                phase = 1;
            } else {
                phase = 1;
            }
            while (true) {
                // Phase 0 rewrites one character in place, XORing it with one of five keys
                // selected by its index modulo 5.
                if (phase == 0) {
                    char[] buffer = chars;
                    int position = charIndex;
                    while (true) {
                        char ch = buffer[position];
                        int key;
                        switch (charIndex % 5) {
                        case 0:
                            key = 36;
                            break;
                        case 1:
                            key = 15;
                            break;
                        case 2:
                            key = 79;
                            break;
                        case 3:
                            key = 114;
                            break;
                        default:
                            key = 50;
                            break;
                        }
                        buffer[position] = (char) (ch ^ key);
                        charIndex++;
                        if (remaining != 0) {
                            break;
                        }
                        buffer = chars;
                        position = remaining;
                    }
                    phase = 1;
                    continue;
                }
                // Only once all characters are processed is the buffer interned and stored in the
                // current slot.
                if (remaining <= charIndex) {
                    String decoded = new String(chars).intern();
                    switch (state) {
                    case 0:
                        target[stringIndex] = decoded;
                        target = strs;
                        stringIndex = 2;
                        string = "";
                        nextState = 1;
                        continue decode;
                    case 1:
                        target[stringIndex] = decoded;
                        target = strs;
                        stringIndex = 3;
                        string = "";
                        nextState = 2;
                        continue decode;
                    case 2:
                        target[stringIndex] = decoded;
                        target = strs;
                        stringIndex = 4;
                        string = "";
                        nextState = 3;
                        continue decode;
                    case 3:
                        target[stringIndex] = decoded;
                        target = strs;
                        stringIndex = 5;
                        string = "";
                        nextState = 4;
                        continue decode;
                    // Final state: slot 5 is stored, then the table is published and the logger
                    // created, so neither exists before the table is full.
                    case 4:
                        target[stringIndex] = decoded;
                        strings = strs;
                        logger = LoggingHandler.createLogger();
                        break decode;
                    default:
                        target[stringIndex] = decoded;
                        target = strs;
                        stringIndex = 1;
                        string = "";
                        nextState = 0;
                        continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

    /**
     * Guice supplies all collaborators; productsModel is kept as licenseModel, whose emptiness
     * decides which branch showStep takes.
     */
    @Inject
    WelcomePresenter(PreferenceStore settings, UpdateFlow flow, ProductList productsModel, DialogTask navigator,
        UsageLogger usageLogger) {
        this.settings = settings;
        this.flow = flow;
        this.navigator = navigator;
        licenseModel = productsModel;
        this.usageLogger = usageLogger;
    }

    @Override
    public void setLocale(Locale locale) {
        // messages
        USMessages.setLocale(locale);

        // UI fonts
        FontFactory.setLocale(locale, USMessages.getAllStrings());

        // set preferences
        String language = locale.getLanguage();
        // Locale returns an empty string when a part is absent, so Locale.ENGLISH stores language
        // "en" and an empty country.
        String country = locale.getCountry();
        settings.put(PreferenceContext.LANGUAGE, language);
        settings.put(PreferenceContext.COUNTRY, country);
        try {
            // A flush failure is only warned about under EC_B6_000; the in-memory locale change
            // made above stays in effect.
            settings.flush();
        } catch (IOException e) {
            logger.warn(ErrorCodes.EC_B6_000, strings[1] + e.getMessage(), e);
        }
    }

    /**
     * @param action Next, or back
     */
    @Override
    public void callback(ConfirmAction action) {
        // The static flag is read once, so both checks below see the same value. Example: Next
        // with the flag false stores Product and returns; with it true, it stores Product and then
        // still logs strings[0] plus the action.
        boolean suppress = suppressCallbacks;
        if (action == ConfirmAction.Next) {
            setResult(PageState.Product);
            if (!suppress) {
                return;
            }
        }
        if (action == ConfirmAction.Back) {
            setResult(null);
            if (!suppress) {
                return;
            }
        }
        logger.warn(ErrorCodes.EC_B6_004, strings[0] + action);
    }

    /**
     * Each call builds a new loader and factory; the factory receives this presenter so the page
     * can reach it.
     */
    WelcomePage createWelcomePage() {
        PageLoader<WelcomePage> loader = new PageLoader<WelcomePage>();
        return loader.loadPage(new WelcomePageFactory(this));
    }

    @Override
    public PageState showStep(PageController controller) {
        PageState state = null;
        if (!licenseModel.isEmpty()) {
            controller.setPage(createWelcomePage(), true);
            // Returns whatever callback has stored by the time setPage returns; if no action has
            // arrived yet, this is the ResultSlot's current value.
            state = getResult();
        } else {
            // just show and inform and quit.
            controller.showMessage(strings[4], strings[2]);
            logger.debug(strings[5]);
            usageLogger.logUsage(strings[3]);
            // Stores null as the result; with suppressCallbacks true this also logs the warning.
            callback(ConfirmAction.Back);
        }
        return state;
    }

    @Override
    public void setLicenseAccepted(boolean isAccepted) {
        // Only forwards to the flow; the presenter keeps no copy of the flag.
        flow.setLicenseAccepted(isAccepted);
    }

    /**
     * Static accessors let package classes read the private collaborators of a given presenter
     * without widening field visibility.
     */
    static UpdateFlow getFlow(WelcomePresenter presenter) {
        return presenter.flow;
    }

    static DialogTask getNavigator(WelcomePresenter presenter) {
        return presenter.navigator;
    }

    static UsageLogger getUsageLogger(WelcomePresenter presenter) {
        return presenter.usageLogger;
    }
}
