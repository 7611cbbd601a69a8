/*
 * Abstract base for pages: transparent Swing panels that are each given a PageHost and report a
 * title.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public abstract class BasePage extends JPanel {

    protected BasePage(LayoutManager layout) {
        super(layout);
        // Not opaque, so the container's background shows through the page.
        setOpaque(false);
    }

    public abstract void setHost(PageHost host);

    public abstract String getTitle();

    private static final long serialVersionUID = 1L;
    public static int pageLoads = 0;
}
