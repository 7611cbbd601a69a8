/*
 * Collapses the owning SearchInputComposite's date section on every selection of the widget this
 * listener is added to.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SearchButtonListener extends SelectionAdapter {
    final SearchInputComposite owner;

    SearchButtonListener(SearchInputComposite searchInputComposite) {
        this.owner = searchInputComposite;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        SearchInputComposite.getDateSection(owner).setExpanded(false);
    }
}
