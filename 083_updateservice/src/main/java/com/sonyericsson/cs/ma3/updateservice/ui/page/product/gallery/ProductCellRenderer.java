/*
 * Builds the component for each table cell. Empty grid cells, which the model reports as null, get
 * a blank label, and each product gets a new card inside a transparent panel.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.product.gallery;

import com.sonyericsson.cs.ma.fc.domain.product.Product;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer for JTable.
 */
class ProductCellRenderer implements TableCellRenderer
{
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column)
    {
        if (value == null)
        {
            return new JLabel();
        }
        
        Product product = (Product) value;
        ProductCard productCard = new ProductCard(product, isSelected, hasFocus);
        
        // The panel's default flow layout centres the card, and because the panel is not opaque,
        // the table background shows around the card.
        final JPanel panel = new JPanel();
        panel.setOpaque(false);
        panel.add(productCard);
        return panel;
    }
}
