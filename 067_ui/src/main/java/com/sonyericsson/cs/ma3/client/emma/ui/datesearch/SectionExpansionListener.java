/*
 * On each expand or collapse of the date section, asks it to update so pending repaints are
 * flushed. It reaches the private section through SearchInputComposite.getDateSection.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;

class SectionExpansionListener
        extends ExpansionAdapter {
    final SearchInputComposite composite;
    
    SectionExpansionListener(SearchInputComposite composite) {
        super();
        this.composite = composite;
    }
    
    public void expansionStateChanged(final ExpansionEvent e) {
        SearchInputComposite.getDateSection(this.composite).update();
    }
}
