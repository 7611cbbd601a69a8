/*
 * Refreshes a context-menu action's enabled state each time its menu is about to show by asking
 * the MenuActionSource. Enablement therefore follows the current state rather than the state when
 * the menu was built. Registered by ClipboardMenuBuilder.createContextMenu.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.widgets;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;

/**
 * Listener handling enabling based on parameter.
 */
class MenuEnableListener implements IMenuListener
{
    @Override
    public void menuAboutToShow(IMenuManager manager)
    {
        action.setEnabled(source.isEnabled());
    }

    private final MenuActionSource source;

    private final IAction action;

    final ClipboardMenuBuilder owner;

    MenuEnableListener(ClipboardMenuBuilder owner, IAction action, MenuActionSource source)
    {
        super();
        this.owner = owner;
        this.action = action;
        this.source = source;
    }
}
