/*
 * Focus listener that asks the owning UserDataComposite to rerun validation whenever a watched
 * control loses focus. Focus gains keep FocusAdapter's empty default and trigger nothing.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.userdata;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

/**
 * Listener notifying UserDataComposite when a field loses focus.
 */
class FocusLostHandler extends FocusAdapter
{
    @Override
    public void focusLost(FocusEvent event)
    {
        UserDataComposite.triggerValidation(owner);
    }

    final UserDataComposite owner;

    FocusLostHandler(UserDataComposite owner)
    {
        super();
        this.owner = owner;
    }
}
