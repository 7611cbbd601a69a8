package com.sonyericsson.cs.ma3.client.emma;

import com.sonyericsson.cs.ma3.client.emma.ui.connectordetailsview.ConnectorDetailsView;
import com.sonyericsson.cs.ma3.client.emma.ui.connectoroverview.ConnectorListView;
import com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview.ServiceDetailsView;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The workbench's one perspective (the initial perspective the workbench advisor names): the connector list at the
 * left with the details of the selected connector below it, and the service details of the selected connector in
 * the rest of the window. There is no editor area.
 */
public class Perspective implements IPerspectiveFactory {

    @Override
    public void createInitialLayout(IPageLayout layout) {
        String editorArea = layout.getEditorArea();
        layout.setEditorAreaVisible(false);
        IFolderLayout left = layout.createFolder(ConnectorListView.class.getName() + ".folder", IPageLayout.LEFT, //$NON-NLS-1$
                0.3f, editorArea);
        left.addView(ConnectorListView.class.getName());
        layout.addStandaloneView(ConnectorDetailsView.ID, false, IPageLayout.BOTTOM, 0.6f,
                ConnectorListView.class.getName() + ".folder"); //$NON-NLS-1$
        layout.addStandaloneView(ServiceDetailsView.ID, false, IPageLayout.RIGHT, 0.3f, editorArea);
    }
}
