/*
 * Cancels Escape traversal for the attached control by setting doit to false. The key then goes to
 * the control's key listeners instead of closing the shell; other traversals are untouched.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

class TraverseBlockListenerAlt implements TraverseListener {
    final SearchInputComposite owner;

    TraverseBlockListenerAlt(SearchInputComposite owner) {
        this.owner = owner;
    }

    public void keyTraversed(TraverseEvent e) {
        if (e.detail == SWT.TRAVERSE_ESCAPE) {
            e.doit = false;
        }
    }
}
