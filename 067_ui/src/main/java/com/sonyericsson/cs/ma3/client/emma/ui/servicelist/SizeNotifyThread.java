/*
 * Calls onSizeChanged on every size listener of a ListContentProvider on a separate thread. The
 * listener collection is read when the thread runs.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import java.util.Iterator;

/**
 * Notifies the size listeners of a ListContentProvider on another thread.
 */
class SizeNotifyThread extends Thread {

    final ListContentProvider label;
    private final int width;
    private final int height;

    SizeNotifyThread( ListContentProvider label, int width, int height ) {
          this.label = label;
          this.width = width;
          this.height = height;
     }

    @Override
    public void run() {
          Iterator iterator = ListContentProvider.getListeners(this.label).iterator();

          while (iterator.hasNext()) {
             SizeListener slistener = (SizeListener)iterator.next();
             // width is passed as the count argument and height as the tagCount argument.
             slistener.onSizeChanged(this.width, this.height);
          }

     }
}
