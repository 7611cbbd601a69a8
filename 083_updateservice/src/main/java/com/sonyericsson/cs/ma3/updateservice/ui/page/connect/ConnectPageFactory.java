/*
 * PageSupplier that ConnectInstructionPresenter hands to PageLoader; each getPage call builds a
 * new FeatureFlags page for the stored product.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.connect;

import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageSupplier;

class ConnectPageFactory implements PageSupplier<FeatureFlags> {
    private final Product product;
    final ConnectInstructionPresenter presenter;

    ConnectPageFactory(final ConnectInstructionPresenter presenter,
            final Product product) {
        this.presenter = presenter;
        this.product = product;
    }

    @Override
	public FeatureFlags getPage() {
		// Creates a new page on every call; nothing is cached.
		return new FeatureFlags(product);
	}
}
