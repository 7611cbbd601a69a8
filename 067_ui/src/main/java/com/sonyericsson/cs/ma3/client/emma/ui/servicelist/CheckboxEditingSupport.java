/*
 * Lets a column viewer toggle a service list item's selection with a checkbox cell editor. canEdit
 * decides which rows can change, getValue feeds the item's current selection into the editor, and
 * setValue writes the edited Boolean back to the item.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;

public class CheckboxEditingSupport extends EditingSupport {

    public CheckboxEditingSupport(final ColumnViewer viewer) {
        super(viewer);
    }

    @Override
    protected boolean canEdit(final Object element) {
        // Only items that are neither local nor remote are editable, and any other element type is
        // refused.
        if (element instanceof ServiceListItem) {
            if (((ServiceListItem) element).isLocal())
                return false;
            if (((ServiceListItem) element).isRemote())
                return false;
            return true;
        }
        return false;
    }

    @Override
    protected CellEditor getCellEditor(final Object element) {
        return new CheckboxCellEditor();
    }

    @Override
    protected Object getValue(final Object element) {
        if (element instanceof ServiceListItem) {
            return ((ServiceListItem) element).isSelected();
        }
        return Boolean.FALSE;
    }

    @Override
    protected void setValue(final Object element, final Object value) {
        // Values that are not Boolean are ignored, so the item keeps its current selection.
        if (element instanceof ServiceListItem && value instanceof Boolean) {
            ((ServiceListItem) element).setSelected(((Boolean) value).booleanValue());
        }
    }
}
