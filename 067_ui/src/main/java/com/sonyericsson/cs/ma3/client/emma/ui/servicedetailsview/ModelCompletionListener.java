/*
 * Callback a form invokes after its pending choice finishes or is cleared.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview;

interface ModelCompletionListener {

  public void onCompleted();

}
