/*
 * Key listener that empties the owner's service text on Escape and starts the owner's search on
 * Enter. The two tests are independent, and other keys do nothing.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class SearchKeyListener extends KeyAdapter {
    final SearchInputComposite owner;

    SearchKeyListener(SearchInputComposite owner) {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent event) {
        if (event.keyCode == SWT.ESC) {
            SearchInputComposite.getServiceText(owner).setText(""); //$NON-NLS-1$
        }
        if (event.keyCode == SWT.CR) {
            SearchInputComposite.triggerSearch(owner);
        }
    }
}
