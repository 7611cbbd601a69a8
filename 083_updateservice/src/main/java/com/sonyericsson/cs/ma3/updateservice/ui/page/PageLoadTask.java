/*
 * SwingWorker that builds a page on a background thread by calling the supplier; get() on the
 * worker then yields that page or the supplier's failure.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page;

import javax.swing.SwingWorker;

class PageLoadTask<T extends BasePage> extends SwingWorker<T, Void> {

    final PageLoader<T> loader;
    private final PageSupplier<T> supplier;

    PageLoadTask(PageLoader<T> loader, PageSupplier<T> supplier) {
        super();
        this.loader = loader;
        this.supplier = supplier;
    }

    @Override
    protected T doInBackground() {
        return supplier.getPage();
    }
}
