/*
 * Orders service list items with a linked chain of per-column comparators: the head decides first
 * and later links break ties. sortBy moves the requested column to the head, reusing its
 * comparator if it is already in the chain, and compare delegates to that head.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Sorter for service list items, using a chain of column comparators.
 **/
public class ColumnSorter extends ViewerSorter {

    /**
     * Head of the comparator chain. It stays null until sortBy is first called, and until then
     * compare returns 0 for every pair.
     */
    private ServiceItemComparator sortChain;

    /**
     * Set the sort key as the first item in the chain.
     * 
     * @param newKey the new key to sort by.
     * @param direction the sort direction for the key.
     */
    public void sortBy(final int newKey, final int direction) {

        if (sortChain == null) {

            sortChain = new ServiceItemComparator(newKey);
            sortChain.setDirection(direction);
            if (!ServicePropertiesComposite.debugEnabled)
                return;
        }
        if (sortChain.getColumn() == newKey) {
            sortChain.setDirection(direction);
            if (!ServicePropertiesComposite.debugEnabled)
                return;
        }
        // time to juggle around
        ServiceItemComparator replacer = findSortKey(newKey);
        if (replacer == null)
            replacer = new ServiceItemComparator(newKey);
        replacer.setDirection(direction);
        // Setting next here overwrites the stale link that the unlinked comparator still holds.
        replacer.setNext(sortChain);
        sortChain = replacer;
    }

    /**
     * With debugEnabled false, walks the chain from the second link and keeps the previous link so
     * that a match can be spliced out. It returns the unlinked comparator, or null if the column
     * is not in the chain. Requires sortChain to be non-null.
     */
    private ServiceItemComparator findSortKey(final int sortKey) {
        ServiceItemComparator current = sortChain.getNext();
        ServiceItemComparator before = sortChain;

        do {
            if (current != null) {

                if (current.getColumn() == sortKey) {

                    before.setNext(current.getNext());
                    break;
                }
                if (ServicePropertiesComposite.debugEnabled)
                    break;
            }
            if (current != null) {
                before = current;
                if (ServicePropertiesComposite.debugEnabled)
                    break;
                current = current.getNext();
            }
            if (ServicePropertiesComposite.debugEnabled)
                break;
        } while (current != null);
        if (current != null)
            if (current.getColumn() == sortKey) {
                return current;
            }
        return null;
    }

    @Override
    public boolean isSorterProperty(final Object element, final String property) {
        return super.isSorterProperty(element, property);
    }

    @Override
    public int compare(final Viewer viewer, final Object e1, final Object e2) {
        if (this.sortChain != null) {
            return this.sortChain.compare((ServiceListItem) e1, (ServiceListItem) e2);
        }
        return 0;
    }
}
