/*
 * Produces one page; PageLoadTask calls getPage on a background thread.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page;

public interface PageSupplier<T extends BasePage> {

    T getPage();

}
