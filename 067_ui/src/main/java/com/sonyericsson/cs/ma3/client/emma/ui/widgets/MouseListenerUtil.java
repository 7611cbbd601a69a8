package com.sonyericsson.cs.ma3.client.emma.ui.widgets;

import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Helper class for adding mouse listener to whole widget tree.
 */
public class MouseListenerUtil
{

    /**
     * Convenience method for adding mouse listener recursively
     * 
     * @param listener all mouse events for composite and children
     * @param local control to add listener
     */
    public static void addMouseListenerRecursive(MouseListener listener, Control local)
    {
        local.addMouseListener(listener);
        if (local instanceof Composite)
        {
            for (Control child : ((Composite) local).getChildren())
            {
                addMouseListenerRecursive(listener, child);
            }
        }
    }

    private MouseListenerUtil()
    {
        super();
    }
}
