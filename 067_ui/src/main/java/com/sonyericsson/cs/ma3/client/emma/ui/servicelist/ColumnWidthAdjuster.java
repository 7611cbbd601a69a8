/*
 * Keeps the column widths of an SWT table in step with the table's area, with columns the user
 * drags and with column visibility. Widths and weights are parallel arrays indexed like the
 * columns: column 0 gets a fixed 24 pixels when shown, and the rest share the space by weight. A
 * table resize goes through fitToArea, a column drag through applyWidths, and a visibility change
 * arrives through refresh from the ColumnStates it registers with. Both resize paths compute a new
 * width array and then set it on the columns.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class ColumnWidthAdjuster extends ControlAdapter implements Refreshable {

    private Table table;
    private TableColumn[] columns;
    private int[] widths;
    private double[] weights;
    /**
     * resizing and layingOut guard against re-entry, because the setWidth calls below raise
     * further resize events that land back in controlResized.
     */
    private boolean resizing;
    private boolean layingOut;
    private boolean sizing;
    private int clientWidth;
    private final ColumnStates state;

    protected ColumnWidthAdjuster(
            Table t,
            ColumnStates s) {
        this.table = t;
        this.columns = this.table != null ? this.table.getColumns() : null;
        this.state = s;

        // These seeds only set the starting weights. With five columns, weights become 3/9 for
        // column 1 and 2/9 for each later column, while column 0 has no weight.
        this.widths = new int[ColumnSpec.count()];
        this.widths[0] = 0;
        this.widths[1] = 3;

        for (int i = 2; i < this.widths.length; i++) {
            this.widths[i] = 2;
        }

        this.weights = new double[this.widths.length];
        updateWeights();

        // Registering here makes refresh run on every visibility change.
        this.state.addListener(this);

    }

    public void controlResized(
            ControlEvent e) {
        int index = -1;
        int width = -1;

        for (int i = 0; i < this.columns.length; i++) {
            if (e.getSource() == this.columns[i]) {
                // the event came from one of the columns
                index = i;
                width = this.columns[i].getWidth();
            }
        }

        if (index > -1) {
            // a column was resized
            applyWidths(index, width);
        } else {
            // only the table was resized
            fitToArea();
        }
    }

    protected void applyWidths(
            int index,
            int width) {
        if (!this.resizing && !this.layingOut) {
            this.resizing = true;
            // If the dragged column is hidden or is the last visible one, computeWidths returns
            // the stored array, so the loop below sets the column back to its previous width.
            this.widths = computeWidths(this.widths, index, width);
            updateWeights();
            for (int i = 0; i < this.columns.length; i++) {
                this.columns[i].setWidth(this.widths[i]);
            }
            this.resizing = false;
        }
    }

    protected void fitToArea() {
        if (!this.layingOut) {
            this.layingOut = true;

            Rectangle area = this.table.getParent().getClientArea();
            Point fillSize = this.table.computeSize(SWT.DEFAULT, SWT.DEFAULT);

            // The usable width is the parent's client width minus both borders, and minus the
            // vertical scrollbar when the table's preferred height does not fit.
            this.clientWidth = area.width - (2 * this.table.getBorderWidth());
            if (fillSize.y > (area.height + this.table.getHeaderHeight())) {
                this.clientWidth -= this.table.getVerticalBar().getSize().x;
            }

            int[] current = computeWidths(this.widths, this.clientWidth);

            boolean hasChanges = false;
            int sum = 0;

            for (int i = 0; i < this.widths.length; i++) {
                // sum adds up the old widths before they are replaced.
                sum += this.widths[i];
                if (this.widths[i] != current[i]) {
                    this.widths[i] = current[i];
                    hasChanges = true;
                }
            }

            if (!this.sizing && !hasChanges) {
                // do not size up, as long as layout has not changed

            } else {
                this.sizing = false;
                // When the old total is wider than the area, the columns are narrowed before the
                // table is resized; otherwise the table is resized first. Both loops expect the
                // table to have at least as many columns as the widths array.
                if (sum > area.width) {

                    for (int i = 0; i < this.widths.length; i++) {
                        this.columns[i].setWidth(this.widths[i]);
                    }

                    this.table.setSize(area.width, area.height);
                } else {

                    this.table.setSize(area.width, area.height);

                    for (int i = 0; i < this.widths.length; i++) {
                        this.columns[i].setWidth(this.widths[i]);
                    }
                }
            }

            this.layingOut = false;
        }
    }

    /**
     * Gives the dragged column its new width, at least 15 pixels, and shares what is left among
     * the visible columns after it, in proportion to their old widths. Columns before it keep
     * their widths. Example with widths [24,100,80,60], index 1 and width 150: max 264, min 24,
     * sizable 240-30=210, curr 150, remain 60, factor 60/140, so column 2 becomes 34 and column 3
     * becomes 60-34=26.
     */
    protected int[] computeWidths(
            int[] widthsLocal,
            int index,
            int width) {

        if (widthsLocal[index] <= 0) {
            // column was made hidden, just use the previous state array
            return widthsLocal;
        }

        // i ends on the last nonzero column; the scan stops at 0 without testing it.
        int i = widthsLocal.length - 1;
        for (; i > 0; i--) {
            if (widthsLocal[i] != 0) {
                break;
            }
        }

        if (index >= i) {
            // last visible column was resized. Just use the previous state array
            return widthsLocal;
        }

        int min = 0;
        int max = 0;
        for (int j = 0; j < widthsLocal.length; j++) {
            max += widthsLocal[j];
            if (j < index) {
                min += widthsLocal[j];
            }
        }

        width = Math.max(width, 15);

        int sizable = max - min;
        sizable = sizable - (15 * (i - index));
        int curr = Math.min(width, sizable);

        curr = Math.max(curr, 15);
        int remain = sizable - curr;

        double sum = 0.0d;
        for (int j = index + 1; j <= i; j++) {
            sum += widthsLocal[j];
        }

        double factor = remain / sum;

        // this is the new state list
        int[] state = new int[widthsLocal.length];
        for (int j = 0; j < widthsLocal.length; j++) {
            state[j] = widthsLocal[j];
        }

        state[index] = curr;
        int used = 0;
        for (int j = index + 1; j < i; j++) {
            state[j] = (int) Math.round(factor * widthsLocal[j]);
            used += state[j];
        }

        // The last visible column takes the rounding difference, so columns index+1 to i add up to
        // remain.
        state[i] = remain - used;

        return state;
    }

    /**
     * Below the minimum width (see computeFixedWidth), the visible columns from 1 on split the
     * width equally and column 0 gets nothing. Otherwise column 0 gets 24 and the others share the
     * rest by their stored weights. Flooring leaves a few pixels over, and these go to the split
     * column. Example: width 500 with weights 3/9 and three of 2/9 gives 24, 158 and 105 three
     * times, which is 497, so column 1 becomes 161.
     */
    protected int[] computeWidths(
            int[] widthsLocal,
            int width) {

        int[] state = new int[widthsLocal.length];
        int sum = 0;

        if (width <= computeFixedWidth()) {
            double[] newWeights = computeWeights();
            for (int i = 0; i < this.widths.length; i++) {
                state[i] = this.state.getState(i) ? (int) Math.floor(newWeights[i] * width)
                        : 0;
                sum += state[i];
            }

            int remain = width - sum;
            int index = findSplitIndex(state);
            state[index] += remain;
        } else {
            double[] newWeights = this.weights;
            state[0] = this.state.getState(0) ? 24 : 0;
            sum += state[0];

            int remain = width - sum;
            for (int i = 1; i < this.widths.length; i++) {
                state[i] = this.state.getState(i) ? state[i]
                        = (int) Math.floor(newWeights[i] * remain) : 0;
                sum += state[i];
            }

            int left = width - sum;
            int index = findSplitIndex(state);
            state[index] += left;
        }
        return state;
    }

    /**
     * Expects at least two entries; falls back to the last index when every column from 1 on is
     * zero.
     */
    private int findSplitIndex(
            int[] state) {
        int split = 1;

        // find the first visible column after the first one, or else the last column
        while (state[split] == 0 && split < state.length - 1) {
            split++;
        }

        return split;
    }

    /**
     * Column 0 always keeps weight 0 here.
     */
    private double[] computeWeights() {
        double[] newWeights = new double[this.widths.length];
        int count = 0;
        for (int i = 1; i < this.widths.length; i++) {
            if (this.state.getState(i)) {
                count++;
            }
        }

        double newWeight = 1.0d / count;
        for (int i = 1; i < this.widths.length; i++) {
            newWeights[i] = this.state.getState(i) ? newWeight : 0.0d;
        }

        return newWeights;
    }

    /**
     * Minimum width: 24 for column 0 when shown, plus 15 for each other visible column.
     */
    private int computeFixedWidth() {
        int fixed = this.state.getState(0) ? 24 : 0;
        for (int i = 1; i < this.widths.length; i++) {
            fixed += this.state.getState(i) ? 15 : 0;
        }

        return fixed;
    }

    /**
     * Weights are each visible column's share of the total width of the visible columns from 1 on;
     * hidden columns get 0.
     */
    private void updateWeights() {
        int from = 0;
        for (int i = 1; i < this.widths.length; i++) {
            if (this.state.getState(i)) {
                from += this.widths[i];
            }
        }

        for (int i = 1; i < this.widths.length; i++) {
            this.weights[i] = this.state.getState(i) ? ((double) this.widths[i])
                    / from : 0.0d;
        }
    }

    @Override
    public void refresh() {
        if (!this.table.isDisposed()) {
            int allWidth = 0;
            int visibles = 0;
            for (int i = 0; i < this.widths.length; i++) {
                if (this.state.getState(i)) {
                    if (this.widths[i] > 0) {
                        visibles++;
                        allWidth += this.widths[i];
                    }
                }
            }

            // The average takes in column 0's width as well. Example: widths [24,120,0,80] with
            // column 2 now shown gives 224/3=74 for column 2.
            int avg = allWidth / visibles;

            for (int i = 0; i < this.widths.length; i++) {
                if (this.state.getState(i) && this.widths[i] == 0) {
                    this.widths[i] = i == 0 ? 24 : avg;
                } else if (!this.state.getState(i) && this.widths[i] > 0) {
                    this.widths[i] = 0;
                }
            }

            updateWeights();

            // The columns are updated later on the display thread, through RefreshRunnable, not
            // inside this call.
            this.table.getDisplay().asyncExec(new RefreshRunnable(this));
        }
    }
}
