package com.sonyericsson.cs.ma3.updateservice.ui.page.product.gallery;

import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.updateservice.ui.page.BasePage;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/**
 * Table to represent all products, giving the impression of a gallery of icons.
 */
public class ProductTable extends JTable
{
    /** the serial ID. */
    private static final long serialVersionUID = 1L;
    
    /** The table's model. */
    private final TableModel tableModel;

    /**
     * Creates a new {@code ProductTable} object.
     * 
     * @param tableModel the model of the JTable
     */
    public ProductTable(TableModel tableModel)
    {
        super(tableModel);

        boolean flag = ProductTableModel.sharedFlag;
        
        this.tableModel = tableModel;
        super.setName(tableName);

        // allow single selection only
        super.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        super.setCellSelectionEnabled(true);

        // override default heigth of a row, default is 16 pixels.
        super.setRowHeight(160);

        // use the ProductCellRenderer to render our cells
        ProductCellRenderer renderer = new ProductCellRenderer();
        super.setDefaultRenderer(Product.class, renderer);

        // no header
        super.setTableHeader(null);
        super.setOpaque(true);
        // allow column selection
        super.setColumnSelectionAllowed(true);
        super.setRowSelectionAllowed(true);
        
        if (BasePage.pageLoads != 0)
        {
            ProductTableModel.sharedFlag = !flag;
        }
    }
    
    /**
     * Select the provided product.
     * 
     * @param product Product to select
     */
    public void selectProduct(Product product) {
        ProductTableModel model = (ProductTableModel) getModel();
        CellPosition position = model.findCell(product);
        int row = position.getRow();
        int column = position.getColumn();
        SwingUtilities.invokeLater(new SelectCellTask(this, row, column));
    }

    /**
     * Returns the associated table model.
     * 
     * @return The associated table model
     */
    public TableModel getTableModel()
    {
        return tableModel;
    }
    
    /** The name of this table. */
    private static final String tableName = "";
}
