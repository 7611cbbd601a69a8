/*
 * Runnable that calls SearchInputComposite.refreshSearchButton for its owner each time it runs.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

class OnlineStateRunnable implements Runnable {
    final SearchInputComposite owner;

    OnlineStateRunnable(SearchInputComposite searchInputComposite) {
        this.owner = searchInputComposite;
    }

    @Override
    public void run() {
        SearchInputComposite.refreshSearchButton(owner);
    }
}
