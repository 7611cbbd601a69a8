/*
 * Records the size of each script row, keyed by row number in ascending order, with a subscript
 * row holding a nested SizeTracker instead of a number. addSize and addChild add to a running
 * total as entries arrive. prune later walks forward through executed rows, removing entries for
 * rows passed or skipped and returning the skipped amount, while the total is left unchanged.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.runner;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;

import java.util.SortedMap;
import java.util.TreeMap;

public class SizeTracker {
    private static Logger2 log = Log.getDefaultLogger();
    /**
     * Sum of every amount added, child totals included; prune never lowers it.
     */
    private long totalSize;
    /**
     * Last row given to prune; starts at -1 so pruning row 0 counts as consecutive.
     */
    private long lastRow;
    /**
     * Row number to either a Long size or a child SizeTracker, sorted by LongComparator.
     */
    private SortedMap sizes;

    private static final String[] TEXTS = { decode(""), decode("") };

    public SizeTracker() {

        this.totalSize = 0;
        this.lastRow = -1;
        this.sizes = new TreeMap(new LongComparator(this));
    }

    /**
     * Replacing an existing row keeps both amounts in the total.
     */
    public void addSize(final long theRowNumber, final long theSize) {

        this.totalSize += theSize;

        this.sizes.put(new Long(theRowNumber), new Long(theSize));
    }

    /**
     * Adds the child's total as it is now; later additions to the child are not reflected here.
     */
    public void addChild(final long theRowNumber, final SizeTracker theChild) {

        this.totalSize += theChild.totalSize;
        this.sizes.put(new Long(theRowNumber), theChild);
    }

    /**
     * Discards the sizes of the rows skipped before the given row, and the size of the given row itself, and returns
     * the total of the skipped sizes.
     */
    public long prune(final long theRow, final TagProvider theProcessIdentifier) {
        long savedSize = 0;
        Long firstKey;
        // Only a jump past lastRow + 1 triggers the sweep of earlier rows.
        if (this.lastRow + 1 != theRow) {
            if (!this.sizes.isEmpty()) {
                String message = TEXTS[1] + this.lastRow + TEXTS[0] + theRow;
                log.logDebug(message, theProcessIdentifier);
                // Removes entries from the smallest row upward while the row is below theRow,
                // adding a number or a child's total. Example: lastRow 0 with entries 1:10,
                // 2:child of 5, 3:7, 5:2, prune(3) removes rows 1 and 2 for 15, then drops row 3
                // uncounted and keeps row 5.
                for (firstKey = (Long) this.sizes.firstKey(); firstKey < theRow; firstKey = (Long) this.sizes
                        .firstKey()) {
                    if (!(this.sizes.get(firstKey) instanceof Long)) {
                        SizeTracker child = (SizeTracker) this.sizes.remove(firstKey);
                        savedSize += child.totalSize;
                    } else {
                        Long size = (Long) this.sizes.remove(firstKey);
                        savedSize += size.longValue();
                    }
                    // firstKey throws on an empty map, so the loop stops once nothing is left.
                    if (this.sizes.isEmpty()) {
                        break;
                    }
                }

            }
        }
        // The given row's own entry is dropped without adding to the result.
        if (this.sizes.containsKey(new Long(theRow))) {
            this.sizes.remove(new Long(theRow));
        }
        this.lastRow = theRow;
        return savedSize;
    }

    /**
     * Returns null when nothing is stored for the row.
     */
    public SizeTracker getChild(final long theRowNumber) {

        SizeTracker child = (SizeTracker) this.sizes.get(new Long(theRowNumber));
        return child;
    }

    public long getTotalSize() {

        return this.totalSize;
    }

    /**
     * Each character is XORed with one of five keys chosen by its index modulo 5, and the result
     * is interned.
     */
    private static String decode(final String theText) {
        final char[] chars = theText.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 101;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
