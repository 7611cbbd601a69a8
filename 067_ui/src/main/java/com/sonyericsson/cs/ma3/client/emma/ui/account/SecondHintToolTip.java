package com.sonyericsson.cs.ma3.client.emma.ui.account;

import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

/**
 * A tool tip showing the rules text of the owning change password dialog.
 */
class SecondHintToolTip extends ToolTip {
    final ChangePasswordDialog owner;

    SecondHintToolTip(ChangePasswordDialog owner, Control control) {
        super(control);
        this.owner = owner;
    }

    /**
     * Creates the actual content and message area for the tool tip. This data is provided by the
     * owning dialog.
     */
    protected @Override Composite createToolTipContentArea(Event event, Composite parent) {
        return ChangePasswordDialog.createMessageArea(owner, parent,
                ChangePasswordDialog.getRulesText(owner));
    }

    /**
     * Calculates the location of the tooltip. This simply adds a specific offset from the mouse
     * pointer.
     */
    public @Override Point getLocation(Point point, Event event) {
        Point loc = super.getLocation(point, event);
        loc.x += 15;
        loc.y += 30;
        return loc;
    }
}
