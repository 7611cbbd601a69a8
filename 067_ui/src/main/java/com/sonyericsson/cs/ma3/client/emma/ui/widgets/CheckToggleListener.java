/*
 * Mouse listener that lets clicks on a LabelledCheckbox's text toggle its checkbox. On mouse-up it
 * inverts the selection and then dispatches a Selection event itself, because setSelection alone
 * notifies no listeners.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

/**
 * This class adds selection handling of the checkbox when clicking it's text.
 */
class CheckToggleListener implements MouseListener
{
    @Override
    public void mouseUp(MouseEvent arg0)
    {
        LabelledCheckbox.getCheckbox(owner).setSelection(!LabelledCheckbox.getCheckbox(owner).getSelection());
        // Passing null makes SWT build an empty Event for the notified listeners.
        LabelledCheckbox.getCheckbox(owner).notifyListeners(SWT.Selection, null);
    }

    @Override
    public void mouseDown(MouseEvent arg0)
    {
        // Do nothing
    }

    @Override
    public void mouseDoubleClick(MouseEvent arg0)
    {
        // Do nothing
    }

    final LabelledCheckbox owner;

    CheckToggleListener(LabelledCheckbox owner)
    {
        super();
        this.owner = owner;
    }
}
