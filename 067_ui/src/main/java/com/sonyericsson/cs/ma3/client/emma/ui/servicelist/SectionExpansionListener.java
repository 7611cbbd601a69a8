package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Updates section when expansion is changed
 */
class SectionExpansionListener extends ExpansionAdapter {

    private final Section section;

    /**
     * Creates a new listener
     *
     * @param section the section to update
     */
    SectionExpansionListener( Section section ) {
        this.section = section;
    }

    @Override
    public void expansionStateChanged( ExpansionEvent e ) {
        section.update();
    }
}
