package com.sonyericsson.cs.ma3.updateservice.ui.components;

import java.awt.Color;

import javax.swing.border.LineBorder;

/**
 * A one pixel frame in the given colour around the page area.
 */
public class FramedBorder extends LineBorder {
    private static final long serialVersionUID = 1L;

    public FramedBorder(final Color color) {
        super(color);
    }
}
