package com.sonyericsson.cs.ma3.updateservice.model;

import com.sonyericsson.cs.ma.fc.domain.product.Product;

import java.util.Comparator;
import java.util.Date;

/**
 * Comparator which can compare RTL dates.
 */
class RtlDateComparator implements Comparator<Product>
{
    final ProductList productList;

    /**
     * Creates a new instance.
     * 
     * @param list
     *            The parent product list.
     */
    RtlDateComparator(final ProductList list)
    {
        productList = list;
    }

    @Override
    public int compare(final Product arg0, final Product arg1)
    {
        Date first = arg0.getRTLDate();
        Date second = arg1.getRTLDate();
        return second.compareTo(first);
    }
}
