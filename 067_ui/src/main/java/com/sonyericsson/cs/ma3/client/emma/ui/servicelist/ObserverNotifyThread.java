/*
 * Refreshes every Refreshable listener of a ColumnStates on a separate thread. The listener
 * collection is read when the thread runs, and refresh is called on each listener in that
 * collection's iteration order.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import java.util.Iterator;

/**
 * Refreshes the refreshables of a ColumnStates.
 */
class ObserverNotifyThread extends Thread {

    final ColumnStates observable;

    ObserverNotifyThread( ColumnStates ob ) {
          this.observable = ob;
     }

    @Override
    public void run() {
          Iterator iterator = ColumnStates.getListeners(this.observable).iterator();

          while (iterator.hasNext()) {
             Refreshable val = (Refreshable)iterator.next();
             val.refresh();
          }

     }
}
