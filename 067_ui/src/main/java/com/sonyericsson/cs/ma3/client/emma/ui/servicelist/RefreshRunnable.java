/*
 * Wraps a ColumnWidthAdjuster so that its fitToArea call can run wherever a Runnable is accepted.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

class RefreshRunnable implements Runnable {

    final ColumnWidthAdjuster adjuster;

    RefreshRunnable(final ColumnWidthAdjuster theAdjuster) {
        adjuster = theAdjuster;
    }

    @Override
    public void run() {
        this.adjuster.fitToArea();
    }

}
