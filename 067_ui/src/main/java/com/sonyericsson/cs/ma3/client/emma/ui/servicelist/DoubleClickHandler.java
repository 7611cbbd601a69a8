/*
 * Passes every double-click in a JFace viewer to its owner's toggle method and ignores the event
 * details.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;

class DoubleClickHandler implements IDoubleClickListener {

    final ColumnToggleHandler owner;

    DoubleClickHandler(ColumnToggleHandler owner) {
        this.owner = owner;
    }


    public void doubleClick(DoubleClickEvent event) {
        owner.toggle();
    }

}
