package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import java.util.List;

class ListRefresher implements Runnable {

    final ColumnToggleHandler owner;

    private final List items;

    private final boolean needSelection;

    /**
     * Creates a task that refreshes the list of the owner.
     *
     * @param owner the owner column toggle handler.
     * @param relatedItems the items to refresh.
     * @param reqSelection the flag passed on to the refresh.
     */
    ListRefresher( ColumnToggleHandler owner, List relatedItems, boolean reqSelection ) {
        this.owner = owner;
        items = relatedItems;
        needSelection = reqSelection;

    }

    @Override
    public void run() {
        owner.refreshList( items, needSelection );
    }
}
