/*
 * Handles keys pressed in the product table. Enter confirms the choice only when the selected cell
 * holds a Product. Tab and Shift+Tab move focus out of the table to fixed components instead of
 * between cells. Both keys are consumed, and other keys pass through untouched.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.product;

import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.updateservice.model.ConfirmAction;
import com.sonyericsson.cs.ma3.updateservice.ui.page.product.gallery.ProductTableModel;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ProductKeyListener extends KeyAdapter {

    private final ProductTableModel table;
    final ProductSelectPage page;

    ProductKeyListener(final ProductSelectPage page, final ProductTableModel table) {
        this.page = page;
        this.table = table;
    }

    @Override
    public void keyPressed(final KeyEvent event) {
        int keyCode = event.getKeyCode();

        if (keyCode == KeyEvent.VK_ENTER) {
            // The event is consumed before the check, so the table's own Enter handling never
            // runs, even when the cell holds no Product.
            event.consume();
            int col = ProductSelectPage.getProductTable(page).getSelectedColumn();
            int row = ProductSelectPage.getProductTable(page).getSelectedRow();

            // A cell holding anything other than a Product leaves the page as it is.
            if (!(table.getValueAt(row, col) instanceof Product)) {
                return;
            }

            ProductSelectPage.getPageModel(page).callback(ConfirmAction.Next);
            return;
        }

        if (keyCode == KeyEvent.VK_TAB) {
            if (event.isShiftDown()) {
                ProductSelectPage.getMarketNameCombo(page).requestFocusInWindow();

            } else {
                ProductSelectPage.getPreviousButton(page).requestFocusInWindow();
            }

            // Consuming the key stops the default focus traversal from acting on it as well.
            event.consume();
        }
    }

    @Override
    public void keyReleased(final KeyEvent event) {
        // nothing happens on this event
    }
}
