/*
 * Supplies table rows from a ModelHandler input. getElements returns that handler's connectors,
 * and any other input yields an empty array, so the viewer shows no rows instead of failing.
 * inputChanged records the viewer and the model when they have the expected types, and dispose
 * drops both references.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.connectoroverview;

import com.sonyericsson.cs.ma3.client.emma.ui.model.ModelHandler;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;

/**
 * Provides the connectors of a ModelHandler input as content.
 */
public class ConnectorContentProvider implements IStructuredContentProvider {

    /**
     * Set by inputChanged only when the viewer is a TableViewer; a viewer of another type leaves
     * the earlier value in place.
     */
    TableViewer viewer;
    ModelHandler model;

    // @see org.eclipse.jface.viewers.IContentProvider#dispose()
    @Override
    public void dispose() {
        model = null;
        viewer = null;
    }

    // @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
    @Override
    public Object[] getElements(Object inputElement) {
        if (inputElement instanceof ModelHandler) {
            return ((ModelHandler) inputElement).getConnectors();
        }
        return new Object[0];
    }

    // @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer,
    // java.lang.Object, java.lang.Object)
    @Override
    public void inputChanged(Viewer inputViewer, Object oldInput, Object newInput) {
        if (inputViewer instanceof TableViewer) {
            viewer = (TableViewer) inputViewer;
        }

        // A null or non-ModelHandler new input leaves the previous model reference in place rather
        // than clearing it.
        if (newInput instanceof ModelHandler) {
            model = (ModelHandler) newInput;
        }
    }
}
