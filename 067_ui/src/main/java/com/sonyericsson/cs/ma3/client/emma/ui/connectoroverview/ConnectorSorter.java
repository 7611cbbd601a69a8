package com.sonyericsson.cs.ma3.client.emma.ui.connectoroverview;

import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectedDevice;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectorElement;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ServiceExecution;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;

/**
 * The sorter used to sort the connection table
 */
public class ConnectorSorter extends ViewerSorter {

    /** Column to sort on */
    private int sortColumn;
    /** Direction of the sort */
    private int sortDirection = SWT.DOWN;

    /**
     *
     * @param column
     *            The column to sort
     * @param theDirection
     *            The sorting order: SWT.UP or SWT.DOWN
     */
    public ConnectorSorter(final int column, final int theDirection) {
        this.sortColumn = column;
        this.sortDirection = theDirection;
    }

    /**
     * Sets the sorting mode
     *
     * @param direction
     *            the sorting order SWT.UP or SWT.DOWN
     */
    public void setSortDirection(final int direction) {
        this.sortDirection = direction;
    }

    /**
     * Compares the model of two devices
     *
     * @param arg1
     *            One device
     * @param arg2
     *            Another device
     * @return Ordering
     */
    int compareDevices(final ConnectedDevice arg1, final ConnectedDevice arg2) {
        if (arg1 == null && arg2 == null) {
            return 0;
        }
        if (arg2 == null) {
            return 1;
        }
        if (arg1 == null) {
            return -1;
        }
        return arg1.getModel().compareToIgnoreCase(arg2.getModel());
    }

    /**
     * Compares service states
     *
     * @param anElement1
     *            One element
     * @param anElement2
     *            Another element
     * @return Ordering
     */
    protected int compareServiceStates(final ConnectedDevice anElement1, final ConnectedDevice anElement2) {
        ServiceExecution execution1 = null;
        ServiceExecution execution2 = null;
        if (anElement1 != null) {
            execution1 = anElement1.getServiceExecution();
        }
        if (anElement2 != null) {
            execution2 = anElement2.getServiceExecution();
        }

        if (execution1 == null && execution2 == null) {
            return 0;
        }
        if (execution2 == null) {
            return 1;
        }
        if (execution1 == null) {
            return -1;
        }
        return execution1.getState().compareTo(execution2.getState());
    }

    @Override
    public int compare(final Viewer viewer, final Object o1, final Object o2) {
        int result = 0;
        final ConnectorElement element1 = (ConnectorElement)o1;
        final ConnectorElement element2 = (ConnectorElement)o2;

        // Sort connector type
        if (sortColumn == 0) {
            result = element1.getConnectorTypeName().compareTo(element2.getConnectorTypeName());
        }

        // Sort connector name
        else if (sortColumn == 1) {
            result = element1.getName().compareToIgnoreCase(element2.getName());
        }
        // Sort device/service state
        else {
            final ConnectedDevice anElement1 = element1.getConnectedDevice();
            final ConnectedDevice anElement2 = element2.getConnectedDevice();
            if (sortColumn == 2) {
                result = compareDevices(anElement1, anElement2);
            } else {
                result = compareServiceStates(anElement1, anElement2);
            }
        }

        // Descending order
        if (sortDirection == SWT.DOWN) {
            result = -result;
        }

        return result;
    }

}
