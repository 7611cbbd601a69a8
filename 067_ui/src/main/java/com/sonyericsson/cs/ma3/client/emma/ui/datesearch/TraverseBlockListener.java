/*
 * Traverse listener that cancels Escape traversal by clearing doit, so Escape does not close the
 * enclosing shell; SWT then delivers the key to the control, where key listeners see it.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

class TraverseBlockListener implements TraverseListener {
    final SearchInputComposite owner;

    TraverseBlockListener(SearchInputComposite owner) {
        this.owner = owner;
    }

    public void keyTraversed(TraverseEvent e) {
        if (e.detail == SWT.TRAVERSE_ESCAPE) {
            e.doit = false;
        }
    }
}
