package com.sonyericsson.cs.ma3.updateservice.ui.page.product.gallery;

/**
 * Helper to deal with cell selection. 
 */
class SelectCellTask implements Runnable {
    
    /** The table whose selection to update. */
    final ProductTable table;
    
    /** The row to select. */
    private final int row;
    
    /** The column to select. */
    private final int column;
    
    /**
     * Creates a new {@code SelectCellTask} object.
     * @param table The table to update
     * @param row The row to select
     * @param column The column to select
     */
    SelectCellTask(ProductTable table, int row, int column) {
        this.table = table;
        this.row = row;
        this.column = column;
    }
    
    @Override
    public void run() {
        table.changeSelection(row, column, false, false);
    }
}
