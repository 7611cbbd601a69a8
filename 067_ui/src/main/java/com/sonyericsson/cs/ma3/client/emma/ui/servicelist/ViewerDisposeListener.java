package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import com.sonyericsson.cs.ma3.client.emma.ui.widgets.ClipboardMenuBuilder;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

/**
 * Dispose listener that disposes the clipboard menu builder together with
 * the widget.
 */
class ViewerDisposeListener implements DisposeListener {


    private final ClipboardMenuBuilder f_resourceToDispose;

   /**
    * Creates new disposer for servicelist viewer
    *
    * @param resource
    *           Represents object to dispose
    */
    ViewerDisposeListener( ClipboardMenuBuilder resource ) { this.f_resourceToDispose = resource; }

    public void widgetDisposed( DisposeEvent event ) {
          this.f_resourceToDispose.dispose();
     }
}
