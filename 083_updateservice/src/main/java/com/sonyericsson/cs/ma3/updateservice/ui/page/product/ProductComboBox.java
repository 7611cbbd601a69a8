/*
 * Builds a drop-down with a prompt entry first, followed by the given market names in list order,
 * using the font from FontFactory.getFont(13).
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.product;

import com.sonyericsson.cs.ma.fc.domain.product.MarketName;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.ui.util.FontFactory;

import java.util.List;

import javax.swing.JComboBox;

class ProductComboBox extends JComboBox {

    private static final long serialVersionUID = 1L;

    ProductComboBox(final List<MarketName> marketNames) {
        super();
        this.setFont(FontFactory.getFont(13));

        // The prompt always sits at index 0, so with three market names those names take indices 1
        // to 3.
        addItem(USMessages.Product_Select_Model);

        for (MarketName marketName : marketNames) {
            addItem(marketName);
        }
    }

    /**
     * Resets the box to the prompt entry, not to any market name.
     */
    void selectFirst() {
        setSelectedIndex(0);
    }
}
