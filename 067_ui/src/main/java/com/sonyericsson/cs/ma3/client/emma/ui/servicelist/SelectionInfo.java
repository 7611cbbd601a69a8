/*
 * Supplies the clipboard context menu with its enabled state and its text, both taken from the
 * logic's currently selected item. The text is the item's labelled fields followed by the
 * properties panel's own clipboard text.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.widgets.MenuActionSource;

class SelectionInfo implements MenuActionSource {
   final ServiceListLogic logic;

   SelectionInfo(ServiceListLogic logic) {
      this.logic = logic;
   }

   @Override
   public boolean isEnabled() {
      // The menu entry is enabled only while an item is selected.
      return ServiceListLogic.getSelectedItem(this.logic) != null;
   }

   @Override
   public String getLabel() {
      if (ServiceListLogic.getSelectedItem(this.logic) != null) {
         // The array alternates caption and value: service name with getTitle, service type with
         // getStartTime, and domain with getEndTime. formatPairs turns these three pairs into the
         // text.
         String[] fields = new String[]{Messages.ServiceListLogic_ServiceName, ServiceListLogic.getSelectedItem(this.logic).getTitle(), Messages.ServiceListLogic_ServiceType, ServiceListLogic.getSelectedItem(this.logic).getStartTime(), Messages.ServiceListLogic_Domain, ServiceListLogic.getSelectedItem(this.logic).getEndTime()};
         String text = com.sonyericsson.cs.common.utils.TextUtils.formatPairs(fields);
         String clipboardText = ServiceListLogic.getPropertiesPanel(this.logic).getClipboardText();
         return text + clipboardText;
      } else {
         return null;
      }
   }
}
