package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

/**
 * Sets the sales items text of the properties panel and resizes it.
 */
class PanelTextUpdater implements Runnable {

    final ServicePropertiesComposite panel;
    private final String text;

    PanelTextUpdater( ServicePropertiesComposite panel, String text ) {
          this.panel = panel;
          this.text = text;
     }

    @Override
    public void run() {
          ServicePropertiesComposite.getSalesItemsLabel(this.panel).setText(this.text);
          ServicePropertiesComposite.resize(this.panel);
     }
}
