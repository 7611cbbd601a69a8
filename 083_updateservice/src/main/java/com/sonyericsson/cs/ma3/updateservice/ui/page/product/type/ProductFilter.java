package com.sonyericsson.cs.ma3.updateservice.ui.page.product.type;

import com.sonyericsson.cs.ma.domain.product.FormFactor;
import com.sonyericsson.cs.ma.fc.domain.product.Product;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Sorts products by their form factor, for the form-factor filter of the product page.
 */
public final class ProductFilter {

    private ProductFilter() {
    }

    /**
     * @param products the products to look at
     * @return the form factors that at least one of the products has
     */
    public static Set<FormFactor> getFormFactors(final List<Product> products) {
        final Set<FormFactor> formFactors = EnumSet.noneOf(FormFactor.class);
        for (final Product product : products) {
            if (product.getFormFactor() != null) {
                formFactors.add(product.getFormFactor());
            }
        }
        return formFactors;
    }
}
