/*
 * Builds a new ProductSelectPage on each getPage call, from the presenter's product list and the
 * presenter itself.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.product;

import com.sonyericsson.cs.ma3.updateservice.ui.page.PageSupplier;

class ProductPageFactory implements PageSupplier<ProductSelectPage> {
    final ProductPresenter presenter;

    ProductPageFactory(final ProductPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public ProductSelectPage getPage() {
        return new ProductSelectPage(ProductPresenter.getProductList(presenter), presenter);
    }
}
