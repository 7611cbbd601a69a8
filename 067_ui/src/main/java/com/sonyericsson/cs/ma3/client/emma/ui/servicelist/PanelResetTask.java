/*
 * Puts the properties panel back into its empty state. Each widget is changed only if it is not
 * yet disposed, so running after the panel has been closed skips those widgets instead of raising
 * SWT's disposed-widget error.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;

/**
 * Resets the labels of the properties panel that are not yet disposed.
 */
class PanelResetTask implements Runnable {

    final ServicePropertiesComposite panel;

    PanelResetTask( ServicePropertiesComposite panel ) {
          this.panel = panel;
     }

     @Override
     public void run() {
          if (!ServicePropertiesComposite.getDescriptionLabel(this.panel).isDisposed()) {
             ServicePropertiesComposite.getDescriptionLabel(this.panel).setText("");
          }

          if (!ServicePropertiesComposite.getFileInfoLabel(this.panel).isDisposed()) {
             ServicePropertiesComposite.getFileInfoLabel(this.panel).setText("");
             // The file info label is left visible with empty text, while the link that reveals
             // file info is hidden below.
             ServicePropertiesComposite.getFileInfoLabel(this.panel).setVisible(true);
          }

          if (!ServicePropertiesComposite.getTestVersionLabel(this.panel).isDisposed()) {
             ServicePropertiesComposite.getTestVersionLabel(this.panel).setText("");
          }

          if (!ServicePropertiesComposite.getSizeLabel(this.panel).isDisposed()) {
             // The size label is not blanked; it goes back to its bare size caption.
             ServicePropertiesComposite.getSizeLabel(this.panel).setText(Messages.ServiceListPropertiesComspoite_Size);
          }

          if (!ServicePropertiesComposite.getShowFileInfoLink(this.panel).isDisposed()) {
             ServicePropertiesComposite.getShowFileInfoLink(this.panel).setVisible(false);
          }

          if (!ServicePropertiesComposite.getSalesItemsLabel(this.panel).isDisposed()) {
             ServicePropertiesComposite.getSalesItemsLabel(this.panel).setText("");
          }

          // The resize always runs, even when some or all widgets were skipped as disposed.
          ServicePropertiesComposite.resize(this.panel);
     }
}
