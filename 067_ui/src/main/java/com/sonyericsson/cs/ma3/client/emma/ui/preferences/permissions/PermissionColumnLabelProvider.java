package com.sonyericsson.cs.ma3.client.emma.ui.preferences.permissions;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Shows a column of the permissions table: the element in the first column,
 * whether the action is granted in the others.
 */
class PermissionColumnLabelProvider extends ColumnLabelProvider {

    private final int column;

    private final Image grantedImage;

    private final Image deniedImage;

    PermissionColumnLabelProvider(final int column, final Image grantedImage, final Image deniedImage) {
        this.column = column;
        this.grantedImage = grantedImage;
        this.deniedImage = deniedImage;
    }

    @Override
    public String getText(final Object element) {
        return column == 0 ? ((PermissionRow) element).getLabel() : null;
    }

    @Override
    public Image getImage(final Object element) {
        if (column == 0) {
            return null;
        }
        return ((PermissionRow) element).getGranted()[column - 1] ? grantedImage : deniedImage;
    }
}
