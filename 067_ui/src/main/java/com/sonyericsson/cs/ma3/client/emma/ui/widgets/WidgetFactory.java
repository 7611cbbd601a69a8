package com.sonyericsson.cs.ma3.client.emma.ui.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Text;

/**
 * Utility class to generate widgets with handy defaults.
 */
public class WidgetFactory
{
    /**
     * Creates a radio button with the given text.
     * 
     * @param parent the parent component in which the button should be added.
     * @param text the text of the button to create.
     * @return the button.
     */
    public static Button createButton(Composite parent, String text)
    {
        Button button = new Button(parent, SWT.RADIO);
        button.setText(text);
        Layout parentLayout = parent.getLayout();
        button.setLayoutData(new GridData(SWT.FILL, SWT.LEFT, true, false,
                ((GridLayout) parentLayout).numColumns, 1));
        return button;
    }

    /**
     * Creates a text box of the same width as <code>textColumns</code>.
     * 
     * @param parent the parent composite where the text box is added.
     * @param textColumns the width of the box in characters.
     * @return the text box.
     */
    public static Text createText(Composite parent, int textColumns)
    {
        Text textBox = new Text(parent, SWT.BORDER | SWT.SINGLE);
        GC gc = new GC(textBox);
        FontMetrics fontMetrics = gc.getFontMetrics();
        int textWidth = textColumns * fontMetrics.getAverageCharWidth();
        int textHeight = fontMetrics.getHeight();
        gc.dispose();

        Point size = textBox.computeSize(textWidth, textHeight);
        textBox.setSize(size);

        textBox.setLayoutData(new GridData(textWidth, textHeight));
        return textBox;
    }

    private WidgetFactory()
    {
        super();
    }
}
