package com.sonyericsson.cs.ma3.updateservice.model;

import com.sonyericsson.cs.ma.fc.domain.product.Product;

import java.util.Comparator;

/**
 * Comparator which can compare product names.
 */
class ProductNameComparator implements Comparator<Product>
{
    final ProductList productList;

    /**
     * Creates a new instance.
     * 
     * @param list
     *            The parent product list.
     */
    ProductNameComparator(final ProductList list)
    {
        productList = list;
    }

    @Override
    public int compare(final Product arg0, final Product arg1)
    {
        String name0 = arg0.getProductName();
        String name1 = arg1.getProductName();
        return name0.compareTo(name1);
    }
}
