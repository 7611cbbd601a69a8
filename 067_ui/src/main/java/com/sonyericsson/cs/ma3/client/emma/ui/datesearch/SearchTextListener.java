/*
 * Modify listener that asks the owning SearchInputComposite to refresh its search button after
 * every text change in the widget it is attached to.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class SearchTextListener implements ModifyListener {
    final SearchInputComposite owner;

    SearchTextListener(SearchInputComposite owner) {
        this.owner = owner;
    }

    public void modifyText(ModifyEvent e) {
        SearchInputComposite.refreshSearchButton(owner);
    }
}
