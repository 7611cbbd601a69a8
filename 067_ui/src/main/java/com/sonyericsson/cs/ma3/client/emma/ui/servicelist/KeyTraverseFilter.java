/*
 * Vetoes Escape traversal on the control it listens to by clearing the event's doit flag; every
 * other traversal kind passes unchanged.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

class KeyTraverseFilter implements TraverseListener {

    final ColumnFilterComposite owner;

    KeyTraverseFilter(ColumnFilterComposite owner) {
        this.owner = owner;
    }

    public void keyTraversed(TraverseEvent e) {
        if (e.detail == SWT.TRAVERSE_ESCAPE) {
            e.doit = false;
        }
    }

}
