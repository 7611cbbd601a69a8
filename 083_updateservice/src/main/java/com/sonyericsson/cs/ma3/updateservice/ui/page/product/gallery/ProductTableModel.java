package com.sonyericsson.cs.ma3.updateservice.ui.page.product.gallery;

import com.sonyericsson.cs.ma.fc.domain.product.Product;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * TableModel laying out products in a grid of six columns.
 */
public class ProductTableModel extends AbstractTableModel
{
    /** The serial ID. **/
    private static final long serialVersionUID = 1L;

    /** The list of products represented in the table. */
    private List<Product> products;

    /** Shared flag steering the control flow of the table classes. */
    public static boolean sharedFlag = false;
    
    /**
     * Creates a new {@code ProductTableModel} object.
     * 
     * @param products the products to represent in the table.
     */
    public ProductTableModel(List<Product> products)
    {
            this.products = products;
    }
    
    @Override
    public int getColumnCount()
    {
        return 6;
    }

    @Override
    public int getRowCount()
    {
        // number of products rounded up to full rows of 6 columns to simulate a grid
        double numberOfRows = products.size() / 6.0;
        return (int) Math.ceil(numberOfRows);
    }

    /**
     * Set (new) list of products to be represented in the table.
     * 
     * @param products The products to represent
     */
    public void setProducts(List<Product> products)
    {
        this.products = products;
        // update table
        fireTableDataChanged();
    }

    @Override
    public Object getValueAt(int row, int column)
    {
        Object value = null;

        int index = (row * 6) + column;

        // only return a value if it exists
        if (index < products.size())
        {
            value = products.get(index);
        }

        return value;
    }

    @Override
    public Class<?> getColumnClass(int column)
    {
        // there is only one type or product that we represent
        return Product.class;
    }
    
    /**
     * Find a cell in this model holding the provided product
     * 
     * @param product Product to find 
     * @return The cell's position or null if the product isn't in the table
     *         before the first empty cell
     */
    CellPosition findCell(Product product) {
        int rowCount = getRowCount();
        int columnCount = getColumnCount();
        
        for (int currentRow = 0; currentRow < rowCount; currentRow++) {
            for (int currentColumn = 0; currentColumn < columnCount; currentColumn++) {
                Object value = getValueAt(currentRow, currentColumn);
                if (!(value instanceof Product)) {
                    return null;
                }
                Product cellProduct = (Product) value;
                if (cellProduct.equals(product)) {
                    return new CellPosition(currentRow, currentColumn);
                }
            }
        }
        
        return null;
    }
}
