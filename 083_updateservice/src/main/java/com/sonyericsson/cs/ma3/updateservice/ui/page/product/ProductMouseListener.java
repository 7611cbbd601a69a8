/*
 * A double click on a table cell confirms the product in that cell by sending Next to the page
 * model. Single clicks, and clicks on cells without a Product, do nothing.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.product;

import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.updateservice.model.ConfirmAction;
import com.sonyericsson.cs.ma3.updateservice.ui.page.product.gallery.ProductTableModel;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ProductMouseListener extends MouseAdapter {

    final ProductSelectPage page;
    private final ProductTableModel table;
    ProductMouseListener(final ProductSelectPage page, final ProductTableModel table) {
        this.page = page;
        this.table = table;
    }

    @Override
    public void mouseClicked(final MouseEvent event) {
        if (event.getClickCount() == 2) {
            // Row and column come from the click position, not from the current selection, so the
            // cell under the pointer decides the outcome.
            int row = ProductSelectPage.getProductTable(page).rowAtPoint(new Point(event.getX(), event.getY()));
            int col = ProductSelectPage.getProductTable(page).columnAtPoint(new Point(event.getX(), event.getY()));

            if (!(table.getValueAt(row, col) instanceof Product)) {
                return;
            }

            ProductSelectPage.getPageModel(page).callback(ConfirmAction.Next);
        }
    }
}
