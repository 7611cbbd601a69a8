/*
 * Feeds a List of ServiceListItem to a TableViewer and keeps a running count of all items and of
 * selected ones. When the input is set it registers itself with each item. Each item change then
 * refreshes that row and adjusts the selected count. Counts go to SizeListeners through a new
 * SizeNotifyThread for each notification, and only while enabled.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider for service list viewer.
 * Listens to changes in {@link ServiceListItem}s.
 * 
 */
public class ListContentProvider implements IStructuredContentProvider, ServiceItemListener {

    private TableViewer viewer;
    /**
     * Set from the list size whenever a List input arrives or refresh runs.
     */
    private int elementCount;
    /**
     * Recounted from scratch on new input and on refresh, and otherwise adjusted by one per
     * itemChanged call.
     */
    private int checkedCount;
    /**
     * Holds no duplicates, because addListener checks with equals first.
     */
    private final List<SizeListener> listeners;
    /**
     * While false, counts are still tracked but not reported.
     */
    private boolean enabled;

    public ListContentProvider(final TableViewer viewer) {
        this.viewer = viewer;
        this.listeners = new ArrayList<SizeListener>();

        this.elementCount = 0;
        this.checkedCount = 0;
        this.enabled = true;
    }

    @Override
    public Object[] getElements(final Object inputElement) {
        // Any input that is not a List fails here with a ClassCastException.
        List<ServiceListItem> input = (List<ServiceListItem>)inputElement;
        return input.toArray();
    }

    @Override
    public void dispose() {
    }

    @Override
    public void inputChanged(final Viewer inputViewer, final Object oldInput, final Object newInput) {
        // The do/while(false) wrapper lets break leave the block early. This first block detaches
        // from the old input's items.
        do {
            if (oldInput != null) {
                if (oldInput instanceof ServiceListItem) {
                    ((ServiceListItem)newInput).removeListener(this);
                    if (!ServicePropertiesComposite.debugEnabled) {
                        break;
                    }
                }
                if (oldInput instanceof List) {
                    for (ServiceListItem item : ((List<ServiceListItem>)oldInput)) {
                        item.removeListener(this);
                    }
                }
            }
        } while (false);
        // For a List input, registers with each item and recounts; three items with one selected
        // report (3, 1).
        do {
            if (newInput != null) {
                if (newInput instanceof ServiceListItem) {
                    ((ServiceListItem)newInput).addListener(this);
                    if (!ServicePropertiesComposite.debugEnabled) {
                        break;
                    }
                }
                if (newInput instanceof List) {
                    final List<ServiceListItem> theList = ((List<ServiceListItem>)newInput);
                    this.elementCount = theList.size();
                    this.checkedCount = 0;
                    for (ServiceListItem item : theList) {
                        item.addListener(this);
                        if (item.isSelected()) {
                            this.checkedCount++;
                        }
                    }
                    notifyCounts(this.elementCount, this.checkedCount);
                }
            }
        } while (false);
    }

    @Override
    public void itemChanged(final ServiceListItem item) {
        // A null property array makes the viewer refresh the whole row for this item.
        this.viewer.update(item, null);
        // Each change counts as a toggle: a selected item adds one, and a deselected item removes
        // one.
        if (item.isSelected()) {
            this.checkedCount++;
            if (ServicePropertiesComposite.debugEnabled) {
                this.checkedCount--;
            }
        } else {
            this.checkedCount--;
        }
        notifyCounts(this.elementCount, this.checkedCount);
    }

    /**
     * Recounts from the viewer's current input and registers with each item again, which covers
     * items added since the input was set.
     */
    public void refresh() {
        final Object input = this.viewer.getInput();
        if (input instanceof List) {
            final List<ServiceListItem> theList = ((List<ServiceListItem>)input);
            this.elementCount = theList.size();
            this.checkedCount = 0;
            for (ServiceListItem item : theList) {
                item.addListener(this);
                if (item.isSelected()) {
                    this.checkedCount++;
                }
            }
            notifyCounts(this.elementCount, this.checkedCount);
        }
    }

    public void addListener(final SizeListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(final SizeListener listener) {
        this.listeners.remove(listener);
    }

    public void setEnabled(final boolean value) {
        this.enabled = value;
    }

    /**
     * Each call starts its own thread, so listeners hear about counts away from the caller's
     * thread.
     */
    private void notifyCounts(final int elements, final int checked) {
        if (this.enabled) {
            new SizeNotifyThread(this, elements, checked).start();
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    static List getListeners(final ListContentProvider provider) {
        return provider.listeners;
    }
}
