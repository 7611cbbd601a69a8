/*
 * Holds fixed AWT colours as public constants for the wizard's components. ChoiceDialog, for
 * example, switches a label between TEXT and SELECTED_TEXT, and ButtonBar draws its message in
 * MUTED_COLOR. The private constructor keeps the class from being instantiated.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.util;

import java.awt.Color;

/**
 * The colours of the update wizard, in their plainest form: dark text on light panels, blue links and selection.
 * Several names of one role stand side by side because the pages use them so.
 */
public final class ColorScheme {

    /**
     * All eight are white, so any component painted with one of them matches the others.
     */
    public static final Color BACKGROUND = Color.WHITE;
    public static final Color PANEL_BACKGROUND = Color.WHITE;
    public static final Color DIALOG_BACKGROUND = Color.WHITE;
    public static final Color TEXT_BACKGROUND = Color.WHITE;
    public static final Color FILLER = Color.WHITE;
    public static final Color IMAGE_BACKGROUND = Color.WHITE;
    public static final Color IMAGE_COLOR = Color.WHITE;
    public static final Color IMAGE_EFFECT = Color.WHITE;

    /**
     * Every name in this group is black; changing one changes only the components that use that
     * name.
     */
    public static final Color FOREGROUND = Color.BLACK;
    public static final Color TEXT = Color.BLACK;
    public static final Color TEXT_COLOR = Color.BLACK;
    public static final Color TEXT_FOREGROUND = Color.BLACK;
    public static final Color DEFAULT_TEXT = Color.BLACK;
    public static final Color HEADING = Color.BLACK;
    public static final Color HEADING_COLOR = Color.BLACK;
    public static final Color titleText = Color.BLACK;

    /**
     * Only innerBorder and headerBackground are light grey; the rest of this group is grey.
     */
    public static final Color MUTED_COLOR = Color.GRAY;
    public static final Color DISABLED_FOREGROUND = Color.GRAY;
    public static final Color FRAME_BORDER = Color.GRAY;
    public static final Color outerBorder = Color.GRAY;
    public static final Color innerBorder = Color.LIGHT_GRAY;
    public static final Color headerBackground = Color.LIGHT_GRAY;

    /**
     * All five share blue, so a selected language label looks like a link.
     */
    public static final Color LINK = Color.BLUE;
    public static final Color HOVER = Color.BLUE;
    public static final Color SELECTED_TEXT = Color.BLUE;
    public static final Color SELECTION_BORDER = Color.BLUE;
    public static final Color FOCUS_BORDER = Color.BLUE;

    private ColorScheme() {
    }
}
