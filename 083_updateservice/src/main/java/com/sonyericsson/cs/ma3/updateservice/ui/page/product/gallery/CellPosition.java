/*
 * Holds a fixed row and column pair; ProductTableModel.findCell returns one and
 * ProductTable.selectProduct reads it to choose which cell to select.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.product.gallery;

/**
 * Encapsulate a row-column position. 
 */
class CellPosition {
    private final int row;
    private final int column;

    CellPosition(int row, int column) {
        this.row = row;
        this.column = column;
    }
    
    int getRow() {
        return row;
    }
    
    int getColumn() {
        return column;
    }
}
