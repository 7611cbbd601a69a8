package com.sonyericsson.cs.ma3.client.emma.ui.connectoroverview;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Listener class that helps in sorting the column files when the column
 * headings are clicked
 */
class ColumnSortListener implements Listener {
    ConnectorSorter sorter;
    final ConnectorListView owner;

    /**
     * Create a listener instance connected to the given owner for the given sort column.
     *
     * @param ownerInstance The object that owns this listener.
     * @param column The column to sort by.
     */
    ColumnSortListener(ConnectorListView ownerInstance, int column) {
        owner = ownerInstance;
        sorter = new ConnectorSorter(column, SWT.DOWN);
    }

    /**
     * This is the method that we need to implement
     * to make the table sort when the column headings are clicked
     */
    @Override
    public void handleEvent(Event event) {

        TableColumn selectedColumn = ConnectorListView.getTableOf(owner).getSortColumn();
        TableColumn currentColumn = (TableColumn) event.widget;
        int dir = ConnectorListView.getTableOf(owner).getSortDirection();

        if (selectedColumn == currentColumn) {
            dir = (dir == SWT.UP) ? SWT.DOWN : SWT.UP;
        } else {
            ConnectorListView.getTableOf(owner).setSortColumn(currentColumn);
            dir = SWT.UP;
        }

        sorter.setSortDirection(dir);
        ConnectorListView.getTableOf(owner).setSortDirection(dir);
        ConnectorListView.getViewerOf(owner).setSorter(sorter);
        ConnectorListView.getViewerOf(owner).refresh();
    }
}
