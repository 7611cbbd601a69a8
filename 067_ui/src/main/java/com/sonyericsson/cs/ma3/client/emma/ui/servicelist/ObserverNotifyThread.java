package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import java.util.Iterator;

/**
 * Refreshes the refreshables of a ConnectorActions on another thread.
 */
class ObserverNotifyThread extends Thread {

    final ConnectorActions observable;

    ObserverNotifyThread( ConnectorActions ob ) {
          this.observable = ob;
     }

    @Override
    public void run() {
          Iterator iterator = ConnectorActions.getRefreshables(this.observable).iterator();

          while (iterator.hasNext()) {
             Refreshable val = (Refreshable)iterator.next();
             val.refresh();
          }

     }
}
