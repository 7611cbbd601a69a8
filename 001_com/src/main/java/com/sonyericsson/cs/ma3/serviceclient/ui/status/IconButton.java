/*
 * Makes a transparent panel holding an icon label act as a button: a mouse click becomes an
 * ActionEvent for each added listener, but only while the panel is enabled.
 */
package com.sonyericsson.cs.ma3.serviceclient.ui.status;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A field of the status bar that shows an icon and tells its listeners when it is clicked while enabled.
 */
class IconButton extends JPanel {

   private static final long serialVersionUID = 1L;

   private final JLabel label = new JLabel();

   IconButton() {
      super(new BorderLayout());
      // The panel is not opaque, so the status bar's background shows around the icon.
      setOpaque(false);
      add(label, BorderLayout.CENTER);
   }

   IconButton(ImageIcon icon) {
      // Builds the layout through the no-argument constructor first, so the label exists before
      // the icon is set.
      this();
      setButtonIcon(icon);
   }

   void setButtonIcon(ImageIcon icon) {
      label.setIcon(icon);
   }

   void addClickListener(final ActionListener listener) {
      addMouseListener(new MouseAdapter() {
         @Override
         public void mouseClicked(MouseEvent event) {
            // The check runs at click time, so disabling the panel later also silences listeners
            // that were added earlier.
            if (isEnabled()) {
               // The panel itself is the event's source, and the command string is null.
               listener.actionPerformed(new ActionEvent(IconButton.this, ActionEvent.ACTION_PERFORMED, null));
            }
         }
      });
   }
}
