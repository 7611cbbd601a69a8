/*
 * Menu listener that hands the filling of the column filter composite's context menu to that
 * composite each time the menu is about to show.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;

class ContextMenuListener implements IMenuListener {

    final ColumnFilterComposite owner;

    ContextMenuListener(ColumnFilterComposite aowner) {
        owner = aowner;
    }

    @Override
    public void menuAboutToShow(IMenuManager manager) {
        ColumnFilterComposite.fillMenuFor(owner, manager);
    }
}
