package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * Scrolled composite that always reports a fixed height.
 **/
public class ScrollingComposite extends ScrolledComposite {

    private final int fixedHeight;

    /**
     * Construct and keep a fixed height.
     * 
     * @param parent the parent
     * @param style style for the composite
     * @param fixedHeight the fixed height to use
     */
    public ScrollingComposite(final Composite parent, final int style, final int fixedHeight) {
        super(parent, style);
        final ScrollBar vertical = getVerticalBar();
        this.fixedHeight = fixedHeight;
        if (vertical != null)
            vertical.setIncrement(10);
        final ScrollBar horizontal = getHorizontalBar();
        if (horizontal != null)
            horizontal.setIncrement(10);
    }

    @Override
    public Point computeSize(final int wHint, final int hHint, final boolean changed) {
        final Point p = super.computeSize(wHint, hHint, changed);
        p.y = this.fixedHeight;
        return p;
    }
}
