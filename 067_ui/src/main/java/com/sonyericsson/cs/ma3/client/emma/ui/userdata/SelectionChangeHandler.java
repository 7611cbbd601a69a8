/*
 * Selection listener that reruns the owning UserDataComposite's validation when a registered
 * combo's selection changes. widgetDefaultSelected keeps SelectionAdapter's empty behaviour, so
 * default selections trigger nothing.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.userdata;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listener notifying UserDataComposite of changes in combos.
 */
class SelectionChangeHandler extends SelectionAdapter
{
    @Override
    public void widgetSelected(SelectionEvent event)
    {
        UserDataComposite.triggerValidation(owner);
    }

    final UserDataComposite owner;

    SelectionChangeHandler(UserDataComposite owner)
    {
        super();
        this.owner = owner;
    }
}
