/*
 * Wraps the selection of one product in the page's table as a Runnable, so the selection can be
 * queued and run later instead of at construction.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.product;

import com.sonyericsson.cs.ma.fc.domain.product.Product;

class SelectProductTask implements Runnable {
    final ProductSelectPage page;

    private final Product product;

    SelectProductTask(final ProductSelectPage page, final Product product) {
        this.page = page;
        this.product = product;
    }

    @Override
    public void run() {
        ProductSelectPage.getProductTable(page).selectProduct(product);
    }
}
