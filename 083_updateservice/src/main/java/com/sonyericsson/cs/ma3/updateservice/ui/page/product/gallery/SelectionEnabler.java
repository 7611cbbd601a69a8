package com.sonyericsson.cs.ma3.updateservice.ui.page.product.gallery;

import com.sonyericsson.cs.ma3.updateservice.ui.components.ActionButton;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Enables an action button when a product cell has been selected. 
 */
public class SelectionEnabler implements ListSelectionListener {
    
    private final JTable table;
    private final ActionButton action;
    
    /**
     * Creates a new {@code SelectionEnabler} object.
     * @param table The table to be watched, used for checking current selection
     * @param action The action to enable when a selection has been made
     */
    public SelectionEnabler(JTable table, ActionButton action) {
        this.table = table;
        this.action = action;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        int selectedCol = table.getSelectedColumn();
        int selectedRow = table.getSelectedRow();
        boolean valueSelected = false;
        if (selectedCol != -1 && selectedRow != -1 && table.getValueAt(selectedRow, selectedCol) != null) {
            valueSelected = true;
        }
        
        if (action.isEnabled() != valueSelected) {
            action.setEnabled(valueSelected);
        }
    }
}
