package com.sonyericsson.cs.ma3.client.emma.ui.preferences.permissions;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Gives the element column of the permissions table the width the action
 * columns leave when the table is resized.
 */
class TableResizeListener extends ControlAdapter {

    private final Table table;

    TableResizeListener(final Table table) {
        this.table = table;
    }

    @Override
    public void controlResized(final ControlEvent event) {
        final TableColumn[] columns = table.getColumns();
        if (columns.length == 0) {
            return;
        }
        int width = table.getClientArea().width;
        for (int i = 1; i < columns.length; i++) {
            width -= columns[i].getWidth();
        }
        if (width > 0) {
            columns[0].setWidth(width);
        }
    }
}
