package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import java.util.Iterator;

/**
 * Notifies the change listeners of the table of a selected item on another
 * thread.
 */
class ItemSelectionNotifier extends Thread {

    final ServiceListTableComposite list;
    private final ServiceListItem item;

    ItemSelectionNotifier( ServiceListTableComposite list, ServiceListItem item ) {
          this.list = list;
          this.item = item;
     }

    @Override
    public void run() {
          Iterator iterator = ServiceListTableComposite.getChangeListeners(this.list).iterator();

          while (iterator.hasNext()) {
             ItemCallback callback = (ItemCallback)iterator.next();
             callback.accept(this.item);
          }

     }
}
