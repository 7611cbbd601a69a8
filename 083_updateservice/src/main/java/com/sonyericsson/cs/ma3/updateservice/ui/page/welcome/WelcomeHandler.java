package com.sonyericsson.cs.ma3.updateservice.ui.page.welcome;

import com.sonyericsson.cs.ma3.updateservice.model.Callback;
import com.sonyericsson.cs.ma3.updateservice.model.ConfirmAction;

import java.util.Locale;

/**
 * What the welcome page asks of its presenter: the user's answer to the licence agreement, the language chosen, and
 * the step taken (Next or Back).
 */
interface WelcomeHandler extends Callback<ConfirmAction> {

    /**
     * @param locale the language the user chose
     */
    void setLocale(Locale locale);

    /**
     * @param isAccepted <code>true</code> if the user accepted the licence agreement
     */
    void setLicenseAccepted(boolean isAccepted);
}
