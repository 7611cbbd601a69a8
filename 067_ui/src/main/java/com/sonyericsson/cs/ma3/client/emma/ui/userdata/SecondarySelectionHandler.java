/*
 * Selection listener that calls triggerStateUpdate, rather than triggerValidation as
 * SelectionChangeHandler does, on the owning UserDataComposite when a combo selection changes.
 * Default selections are ignored.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.userdata;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listener notifying UserDataComposite of changes in combos.
 */
class SecondarySelectionHandler extends SelectionAdapter
{
    @Override
    public void widgetSelected(SelectionEvent event)
    {
        UserDataComposite.triggerStateUpdate(owner);
    }

    final UserDataComposite owner;

    SecondarySelectionHandler(UserDataComposite owner)
    {
        super();
        this.owner = owner;
    }
}
