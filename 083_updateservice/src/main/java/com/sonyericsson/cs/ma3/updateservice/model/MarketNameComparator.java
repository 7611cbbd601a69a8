package com.sonyericsson.cs.ma3.updateservice.model;

import com.sonyericsson.cs.ma.fc.domain.product.MarketName;

import java.util.Comparator;

/**
 * Comparator which can compare market names.
 */
class MarketNameComparator implements Comparator<MarketName>
{
    final ProductList productList;

    /**
     * Creates a new instance.
     * 
     * @param list
     *            The caller.
     */
    MarketNameComparator(final ProductList list)
    {
        productList = list;
    }

    @Override
    public int compare(final MarketName arg0, final MarketName arg1)
    {
        String name0 = arg0.getName();
        String name1 = arg1.getName();
        return name0.compareTo(name1);
    }

}
