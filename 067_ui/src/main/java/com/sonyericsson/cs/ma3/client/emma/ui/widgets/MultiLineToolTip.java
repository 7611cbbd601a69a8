/*
 * JFace tooltip that shows each given string as its own label, stacked in a single column. The
 * labels use the platform's tooltip background and foreground colors. The content is rebuilt from
 * the stored lines every time the tooltip opens.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.widgets;

import com.sonyericsson.cs.ma3.client.emma.ui.dialog.ColoredDialog;

import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;

public class MultiLineToolTip extends ToolTip {

    private final String[] lines;

    /**
     * The array is kept as passed, so later changes to its elements show up the next time the
     * tooltip opens.
     */
    public MultiLineToolTip(Control control, String[] lines) {
        super(control);
        this.lines = lines;
    }

    @Override
    protected Composite createToolTipContentArea(Event event, Composite parent) {
        boolean debugFlag = WidgetData.tracing;
        Composite inner = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        layout.horizontalSpacing = 0;
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.verticalSpacing = 0;
        // All spacing is zero except the outer margins: 4 pixels at the top, bottom and right, and
        // 12 at the left.
        layout.marginTop = 4;
        layout.marginLeft = 12;
        layout.marginBottom = 4;
        layout.marginRight = 4;
        inner.setLayout(layout);

        // System colors are owned by the Display, so they are used here without being disposed.
        Color color = parent.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND);
        Color text = parent.getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND);
        inner.setBackground(color);

        String[] texts = lines;
        int count = texts.length;
        int i = 0;

        // when tracing, the first pass skips the bounds check
        boolean skipCheck = false;
        if (debugFlag) {
            ColoredDialog.counter++;
            skipCheck = true;
        }

        while (skipCheck || i < count) {
            skipCheck = false;
            String s = texts[i];
            // One label per line, all in the single column, with background and text colors
            // matching the container.
            Label label = new Label(inner, SWT.NONE);
            label.setText(s);
            label.setBackground(color);
            label.setForeground(text);
            i++;
        }
        return inner;
    }
}
