/*
 * Hyperlink listener that asks the properties composite's controller to show file information when
 * a link is activated.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;

class LinkActivationListener extends HyperlinkAdapter {

    final ServicePropertiesComposite owner;

    LinkActivationListener(ServicePropertiesComposite aowner) {
        owner = aowner;
    }

    @Override
    public void linkActivated( HyperlinkEvent e ) {
        // While no controller is set, activating the link does nothing; the getter is called again
        // instead of reusing its result.
        if ( ServicePropertiesComposite.getController(owner) != null ) {
            ServicePropertiesComposite.getController(owner).showFileInfo();
        }
    }
}
