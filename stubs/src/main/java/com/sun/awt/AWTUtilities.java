/*
 * Stand-in for com.sun.awt.AWTUtilities, the old JDK 6 window-shaping class that later JDKs dropped.
 * Only the member the code calls; it hands on to java.awt.Window.setShape.
 */
package com.sun.awt;

import java.awt.Shape;
import java.awt.Window;

public final class AWTUtilities {

    private AWTUtilities() {
    }

    /**
     * Sets the shape of the window.
     *
     * @param window the window
     * @param shape the shape, or null for the plain rectangle
     */
    public static void setWindowShape(Window window, Shape shape) {
        window.setShape(shape);
    }
}
