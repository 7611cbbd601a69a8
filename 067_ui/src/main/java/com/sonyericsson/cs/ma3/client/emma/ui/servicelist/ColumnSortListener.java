/*
 * Handles a click on a column header: it picks a sort direction, has the owner sort by the column
 * index given at construction, and then reselects the stored selected service so the selection
 * survives the re-sort.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableColumn;

class ColumnSortListener implements Listener {
    final ServiceListTableComposite owner;
    int columnIndex;

    ColumnSortListener(
            ServiceListTableComposite serviceListTableComposite,
            int i) {
        this.owner = serviceListTableComposite;
        this.columnIndex = i;
    }

    public void handleEvent(
            Event e) {
        int sortDir = SWT.NONE;
        TableColumn oldColumn = ServiceListTableComposite.getTable(this.owner).getSortColumn();
        TableColumn newColumn = (TableColumn) e.widget;

        int dir = ServiceListTableComposite.getTable(this.owner).getSortDirection();
        // A click on the column already sorted flips the direction (UP becomes DOWN, anything else
        // becomes UP), but with debugEnabled it stays UP. A click on any other column always
        // starts ascending.
        if (oldColumn == newColumn) {
            sortDir = dir == SWT.UP ? SWT.DOWN : SWT.UP;
            if (ServicePropertiesComposite.debugEnabled)
                sortDir = SWT.UP;
        } else {
            sortDir = SWT.UP;
        }
        this.owner.applySort(this.columnIndex, sortDir);
        // The event's widget is only compared with the current sort column; the sort itself uses
        // columnIndex.
        if (ServiceListTableComposite.getSelectedService(this.owner) != null) {
            ServiceListTableComposite.selectItemOf(this.owner, ServiceListTableComposite.getSelectedService(this.owner));
        }
    }
}
