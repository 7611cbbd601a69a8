/*
 * Hands out a new WelcomePage bound to the same presenter on each getPage call, so every page gets
 * fresh components.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.welcome;

import com.sonyericsson.cs.ma3.updateservice.ui.page.PageSupplier;

class WelcomePageFactory implements PageSupplier<WelcomePage> {
    final WelcomePresenter presenter;

    WelcomePageFactory(final WelcomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public WelcomePage getPage() {
        return new WelcomePage(presenter);
    }
}
