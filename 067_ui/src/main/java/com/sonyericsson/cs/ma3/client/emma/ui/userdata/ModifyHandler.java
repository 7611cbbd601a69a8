/*
 * Modify listener that reruns the owning UserDataComposite's validation on every modify event from
 * a text field it is registered on.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.userdata;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Listener notifying UserDataComposite of changes in text fields.
 */
class ModifyHandler implements ModifyListener
{
    @Override
    public void modifyText(ModifyEvent event)
    {
        UserDataComposite.triggerValidation(owner);
    }

    final UserDataComposite owner;

    ModifyHandler(UserDataComposite owner)
    {
        super();
        this.owner = owner;
    }
}
