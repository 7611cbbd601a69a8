/*
 * Toggles one column filter on or off. Each run reads the boolean stored under filterId in the
 * filter bar's column model and writes back its negation, so two runs in a row restore the first
 * state.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import org.eclipse.jface.action.Action;

/**
 * Action for the column filtering
 */
class FilterAction extends Action {

    private final int filterId;
    final ColumnFilterComposite filterBar;

    public FilterAction( ColumnFilterComposite filterBar, int filterId, String label ) {
          super(label);
          this.filterBar = filterBar;
          this.filterId = filterId;
     }

    @Override
    public void run() {
          ColumnFilterComposite.getColumnModel(this.filterBar).setState(this.filterId, !ColumnFilterComposite.getColumnModel(this.filterBar).getState(this.filterId));
     }
}
