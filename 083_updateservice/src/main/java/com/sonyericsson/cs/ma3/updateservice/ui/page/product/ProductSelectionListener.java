/*
 * Reacts to a form factor change on the page's type selector by refilling the product table with
 * that form factor's products. When no list is mapped for it, the table gets the full list from
 * sortedByRtlDate instead.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.product;

import com.sonyericsson.cs.ma.domain.product.FormFactor;
import com.sonyericsson.cs.ma3.updateservice.ui.page.product.gallery.ProductTableModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

class ProductSelectionListener implements PropertyChangeListener {

    final ProductSelectPage page;
    ProductSelectionListener(final ProductSelectPage page) {
        this.page = page;
    }

    @Override
    public void propertyChange(final PropertyChangeEvent event) {

        // An event with no old value, such as a first assignment, is ignored.
        if (event.getOldValue() == null) {
            return;
        }

        FormFactor type = ProductSelectPage.getTypeSelector(page).getSelectedFormFactor();

        if (type != null) {
            ProductSelectPage.getSelection(page).setProductDetails(type);
        }

        // A null form factor, or one missing from the map, yields null here, and the fallback
        // below replaces it.
        ProductSelectPage.setFilteredProducts(page, (List) ProductSelectPage.getProductsByFormFactor(page).get(type));

        if (ProductSelectPage.getFilteredProducts(page) == null) {
            ProductSelectPage.setFilteredProducts(page, ProductSelectPage.getProductModel(page).sortedByRtlDate());
        }

        ProductTableModel model = (ProductTableModel) ProductSelectPage.getProductTable(page).getTableModel();

        // The combo and the table selection are reset before the new products are set, so no
        // earlier choice stays selected against the new list.
        ProductSelectPage.getMarketNameCombo(page).selectFirst();
        ProductSelectPage.getProductTable(page).clearSelection();
        model.setProducts(ProductSelectPage.getFilteredProducts(page));
    }
}
