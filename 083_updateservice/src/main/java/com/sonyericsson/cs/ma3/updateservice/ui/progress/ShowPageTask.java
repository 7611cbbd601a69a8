/*
 * Runnable that sets the busy state on the window's main page, shows the given page as its
 * content, and then makes that main page the page's host.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.progress;

import com.sonyericsson.cs.ma3.updateservice.ui.page.BasePage;

class ShowPageTask implements Runnable {

    final UpdateWindow window;
    private final boolean busy;
    private final BasePage page;

    ShowPageTask(UpdateWindow window, boolean busy, BasePage page) {
        this.window = window;
        this.busy = busy;
        this.page = page;
    }

    @Override
    public void run() {
        UpdateWindow.getPage(window).setBusy(busy);
        UpdateWindow.getPage(window).showContent(page);
        page.setHost(UpdateWindow.getPage(window));
    }
}
