package com.sonyericsson.cs.ma3.serviceclient.gui.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.table.DefaultTableModel;

import com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow;
import com.sonyericsson.cs.ma3.serviceclient.gui.swing.text.Localizer;
import com.sonyericsson.cs.ma3.serviceclient.data.ScriptDescriptor;

public class RecordTableModel extends DefaultTableModel {
	
    /** Generated serial id */
    private static final long serialVersionUID = 1L;
	
    /**
     * Create a new table model wrapping the given script descriptors. All rows
     * are shown initially; the visible row list can later be sorted or
     * filtered without touching the unfiltered copy.
     * 
     * @param tableData
     *            the original pre-converted records
     */
    public RecordTableModel(ArrayList tableData) {
    	
        super();
        // Convert source file set
        allRows = wrapRows(tableData);
        // Default to show all
        resetRows();
        
        // Table column headers
        Localizer localizer = ClientWindow.getInstance().getLocalizer();
        columnNames = new String[] { 
            localizer.getText(strings[7]), 
            localizer.getText(strings[4]), 
            localizer.getText(strings[3]), 
            localizer.getText(strings[9]), 
            localizer.getText(strings[6]), 
            localizer.getText(strings[5]), 
            localizer.getText(strings[8]), 
        };
    }


    /* (non-Javadoc)
     * @see javax.swing.table.DefaultTableModel#isCellEditable(int, int)
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }


    /* (non-Javadoc)
     * @see javax.swing.table.DefaultTableModel#getColumnCount()
     */
    @Override
    public int getColumnCount() {
    	
        int result = 0;
        if (rows == null) {
        	return 0;
        }
        if (!rows.isEmpty()) {
        	return 4;
        } 
		return result;
    }


    /* (non-Javadoc)
     * @see javax.swing.table.DefaultTableModel#getRowCount()
     */
    @Override
    public int getRowCount() {
    	
        if (rows == null) {
            return 0;
        } 
        
        return rows.size();
    }
  
    
    /* (non-Javadoc)
     * @see javax.swing.table.DefaultTableModel#getColumnName(int)
     */
    @Override
    public String getColumnName(int columnIndex) {
    	
    	if (columnIndex < 4) {
    		return columnNames[columnIndex];
    	}
        return columnNames[columnNames.length - 1];
    }


    /* (non-Javadoc)
     * @see javax.swing.table.DefaultTableModel#getColumnClass(int)
     */
    @Override
    public Class getColumnClass(int columnIndex) {
        // All strings, that's ok.
    	return String.class;
    }


    /* (non-Javadoc)
     * @see javax.swing.table.DefaultTableModel#getValueAt(int, int)
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
    	
        String column[] = null;
    	column = ((ResultRow) rows.get(rowIndex)).getValues();
        if (columnIndex >= 4) {
        	return "";
        }
        
    	// Rows flagged in value 7 get their cell text wrapped
    	boolean deprecated = column[7].equals(strings[2]);
    	String value;
    	if (deprecated) {
    		value = strings[1] + column[columnIndex] + strings[0];
		} else {
            value = (String) column[columnIndex];
        }
    	
        return value;
    }

    
    /* (non-Javadoc)
     * @see javax.swing.table.DefaultTableModel#setValueAt(java.lang.Object, int, int)
     */
    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        // Nothing to do here. This is a read-only table.
    }

    /**
     * Perform a full sorting of all rows accessible from the current table. This
     * is done by invoking the built-in {@code java.util.Collections.sort}
     * algorithm. When the sort has completed {@code fireTableDataChanged} is
     * invoked to emit an update event to registered listeners.
     * 
     * @param c the comparator to use.
     */
    public void sortRows(Comparator c) {
        Collections.sort(rows, c);
        this.fireTableDataChanged();
    }
    
    /**
     * Restore the table model contents to show all available rows.
     */
    public void resetRows() {
    	rows = allRows;
        this.fireTableDataChanged();
    }

    
    /**
     * Provide a wrapper for quickly accessing a single cell from the dataset.
     * 
     * @param row the row index
     * @param column the column index
     * @return the cell value
     */
    public String getValue(int row, int column) {
        ResultRow entry = (ResultRow) rows.get(row);
        return (entry.getValues())[column];
    }

    
    /**
     * Give access to the requested rows of the target table as script
     * descriptors.
     * 
     * @param indices
     *            the record indices.
     * @return an array of selected descriptors, or null if any index is out
     *         of range
     */
    public ScriptDescriptor[] getRecords(int[] indices) {
        if ((indices == null) || (indices.length < 1)) {
            return null;
        }
        ScriptDescriptor[] outcome = new ScriptDescriptor[indices.length];
        for (int n = 0; n < indices.length; n++) {
            if (indices[n] >= rows.size()) {
                return null;
            }
            outcome[n] = ResultRow.toDescriptor((ResultRow) rows.get(indices[n]));
        }
        return outcome;
    }
    
    
    /**
     * Give access to a single row of the target table as a script descriptor.
     * 
     * @param row the row index
     * @return the ScriptDescriptor object
     */
    public ScriptDescriptor getRecord(int row) {
    	
    	if (rows == null || row < 0 || row >= rows.size()) {
    		return null;
    	}
    	
        return ResultRow.toDescriptor((ResultRow) rows.get(row));
    }
    
    /**
     * Filter the target table data per a HashMap criteria. A null or empty
     * criteria shows all rows again.
     * 
     * @param criteria the compiled criteria
     */
    public void applyFilter(HashMap criteria) {
    	
    	if (criteria == null) {
    		resetRows();
    		return;
    	}
    	
    	if (criteria.isEmpty()) {
    		resetRows();
    		return;
    	}
    	
        ArrayList stageBox = new ArrayList();
        int count = (allRows == null) ? 0 : allRows.size();
        for (int n = 0; n < count; n++) {
            boolean visible = ((ResultRow) allRows.get(n)).matches(criteria);
            if (visible) {
                stageBox.add(allRows.get(n));
            }
        }
        rows = stageBox;

        this.fireTableDataChanged();
    }

    
    /**
     * Convert a array of data descriptor objects into in-model row collection.
     * 
     * @param orig
     *            the source row collection
     * @return the converted row collection
     */
    private ArrayList wrapRows(ArrayList orig) {
        ArrayList outcome = new ArrayList();
        Iterator it = orig.iterator();
        while (it.hasNext()) {
            outcome.add(new ResultRow(this, (ScriptDescriptor) it.next()));
        }
        return outcome;
    }


    /** Column names collection */
    private String columnNames[];
    
    /** Currently visible rows */
    private ArrayList rows = new ArrayList();;
    /** Cached copy of unfiltered rows */
    private ArrayList allRows;
	private static final String[] strings;

	static {
		// XOR-decode the embedded strings with a repeating five-step key
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		String[] out = new String[10];
		for (int s = 0; s < out.length; s++) {
			char[] chars = encoded[s].toCharArray();
			int s0 = 0;
			while (s0 < chars.length) {
				switch (s0 % 5) {
					case 0: chars[s0] ^= 0x32; break;
					case 1: chars[s0] ^= 0x5c; break;
					case 2: chars[s0] ^= 0x63; break;
					case 3: chars[s0] ^= 0x06; break;
					default: chars[s0] ^= 0x78; break;
				}
				s0++;
			}
			out[s] = new String(chars).intern();
		}
		strings = out;
	}

    
    
}
