/*
 * Keeps two adjacent table columns sharing the width that is left after the fixed icon and status
 * columns. As a control listener, it answers a resize of the first managed column by giving the
 * second column whatever remains. Any other resize source triggers layoutColumns, which recomputes
 * the available width and either keeps the stored ratio or splits it in half. restoreState loads
 * both widths from a memento and flags them so the next layout applies them; saveState writes them
 * back under the same keys.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.connectoroverview;

import com.sonyericsson.cs.ma3.client.emma.ui.MementoUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IMemento;

/**
 * Controls the widths of the table columns. Restores the column widths from memento and saves them. Keeps the widths
 * either fixed or resizes the columns when the table is resized.
 *
 *
 */
public class ColumnWidthController extends ControlAdapter {

    // INSTANCE VARIABLES
    private final Table table;
    /**
     * Pixels shared by the two managed columns. Only layoutColumns sets it, so it is zero until
     * the first layout, and resizeColumns relies on a layout having run before it.
     */
    private int availableWidth;
    private int secondColumnWidth;
    /**
     * These hold the last applied or restored widths, and their ratio drives the next proportional
     * layout.
     */
    private int firstColumnWidth;
    private final TableColumn firstColumn;
    private final TableColumn secondColumn;
    /**
     * Set by restoreState so that the next layoutColumns applies the widths even when the computed
     * values equal the stored ones; layoutColumns clears it.
     */
    private boolean widthsRestored;
    /**
     * Memento keys: index 0 is for the first column width and index 1 for the second.
     */
    private static final String[] lookupKeys;
    static {
        lookupKeys = new String[2];
        final char[][] lookupKeysEncoded = { "".toCharArray(),

        "".toCharArray() };
        // Decode the keys with a repeating five character XOR key
        for (int i = 0; i < lookupKeysEncoded.length; i++) {
            // Each character is XORed with one of five values chosen by its position modulo 5, so
            // position 7 uses the case 2 value.
            for (int j = 0; j < lookupKeysEncoded[i].length; j++) {
                final char key;
                switch (j % 5) {
                    case 0:
                        key = 47;
                        break;
                    case 1:
                        key = 74;
                        break;
                    case 2:
                        key = 45;
                        break;
                    case 3:
                        key = 119;
                        break;
                    default:
                        key = 21;
                        break;
                }
                lookupKeysEncoded[i][j] ^= key;
            }
            lookupKeys[i] = new String(lookupKeysEncoded[i]).intern();
        }
    }

    // CONSTRUCTORS

    /**
     * Create a new instance.
     *
     * @param myTable
     *            The table which is managed.
     * @param myFirstColumn
     *            The first column to manage.
     * @param myColumn
     *            The second column to manage.
     */
    protected ColumnWidthController(Table myTable, TableColumn myFirstColumn, TableColumn myColumn) {
        table = myTable;
        // Both widths start at 40, so without restored state the first layout keeps a 40:40 ratio
        // and splits the space evenly.
        firstColumnWidth = 40;
        secondColumnWidth = 40;
        firstColumn = myFirstColumn;
        secondColumn = myColumn;
    }

    // METHODS

    protected void resizeColumns() {
        // Clamps a dragged first column to availableWidth and gives the remainder to the second.
        // With 300 available, a drag to 350 gives 300 and 0, and a drag to 120 gives 120 and 180.
        firstColumnWidth = firstColumn.getWidth();
        if (firstColumnWidth > availableWidth) {
            firstColumnWidth = availableWidth;
            firstColumn.setWidth(firstColumnWidth);
        }
        secondColumnWidth = availableWidth - firstColumnWidth;
        if (secondColumn.getWidth() != secondColumnWidth) {
            secondColumn.setWidth(secondColumnWidth);
        }
    }

    @Override
    public void controlResized(final ControlEvent event) {
        // A resize of the first column first redistributes space. When ModelUpdater.mode is 0 the
        // handling stops there; otherwise a full layout follows.
        if (event.getSource() == firstColumn) {
            resizeColumns();
            if (ModelUpdater.mode == 0) {
                return;
            }
        }
        layoutColumns();
    }

    protected void layoutColumns() {
        final int flag = ModelUpdater.mode;
        Rectangle clientArea = table.getParent().getClientArea();
        final Point preferredSize = table.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        // Border width is removed on both sides.
        int width = clientArea.width - 2 * table.getBorderWidth();
        // A preferred height beyond the client area plus the header means the rows overflow, so a
        // vertical scrollbar will take width.
        if (preferredSize.y > clientArea.height + table.getHeaderHeight()) {
            // Subtract the scrollbar width from the total column width
            // if a vertical scrollbar will be required
            final Point vBarSize = table.getVerticalBar().getSize();
            width -= vBarSize.x;
        }
        final Point oldSize = table.getSize();
        // Removes the fixed icon (30) and status (80) columns, so 500 pixels leaves 390.
        availableWidth = width - ConnectorListView.ICON_COLUMN_WIDTH - ConnectorListView.STATUS_COLUMN_WIDTH;
        int newFirstColumnWidth;
        int newSecondColumnWidth;
        if (secondColumnWidth > 0 && firstColumnWidth > 0) {
            // Keeps the previous ratio: widths 100 and 300 with 390 available give round(0.25 *
            // 390) = 98 and 292.
            newFirstColumnWidth = Math.round((float) firstColumnWidth / (firstColumnWidth + secondColumnWidth)
                    * availableWidth);
            newSecondColumnWidth = availableWidth - newFirstColumnWidth;
            // A non-zero mode drops the ratio and splits evenly, with the odd pixel going to the
            // second column, so 391 gives 195 and 196.
            if (flag != 0) {
            	newFirstColumnWidth = availableWidth / 2;
            	newSecondColumnWidth = availableWidth - newFirstColumnWidth;
            }
        } else {
            // A zero or negative stored width cannot form a ratio, so the space is halved.
            newFirstColumnWidth = availableWidth / 2;
            newSecondColumnWidth = availableWidth - newFirstColumnWidth;
        }
        // The widgets are touched only when a width changes or restored widths still need
        // applying.
        if (secondColumnWidth != newSecondColumnWidth || firstColumnWidth != newFirstColumnWidth || widthsRestored) {
            widthsRestored = false;
            secondColumnWidth = newSecondColumnWidth;
            firstColumnWidth = newFirstColumnWidth;
            // When the table is wider than its client area, the columns are narrowed before the
            // table shrinks. With mode 0 it ends there; otherwise the size and widths are set
            // again in the opposite order.
            if (oldSize.x > clientArea.width) {
                firstColumn.setWidth(newFirstColumnWidth);
                secondColumn.setWidth(newSecondColumnWidth);
                table.setSize(clientArea.width, clientArea.height);
                if (flag == 0) {
                    return;
                }
            }
            table.setSize(clientArea.width, clientArea.height);
            firstColumn.setWidth(newFirstColumnWidth);
            secondColumn.setWidth(newSecondColumnWidth);
        }
    }

    protected void restoreState(IMemento memento) {
        // 40 is passed as the fallback, matching the constructor defaults.
        secondColumnWidth = MementoUtil.readInt(memento, lookupKeys[1], 40);
        firstColumnWidth = MementoUtil.readInt(memento, lookupKeys[0], 40);
        widthsRestored = true;
    }

    protected void saveState(IMemento memento) {
        // Writes the last computed widths under the keys restoreState reads.
        memento.putInteger(lookupKeys[1], secondColumnWidth);
        memento.putInteger(lookupKeys[0], firstColumnWidth);
    }

}
