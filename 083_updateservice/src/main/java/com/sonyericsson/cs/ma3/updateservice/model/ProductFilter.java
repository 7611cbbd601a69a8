package com.sonyericsson.cs.ma3.updateservice.model;

import com.sonyericsson.cs.ma.fc.domain.product.Product;

/**
 * ProductFilter is an interface for checking if specified product is supported by any instance of
 * derived class or not.
 */
public interface ProductFilter
{
    /**
     * Tells whether the provided product is supported by this filter instance or not.
     * 
     * @param product the product which is supposed to be checked
     * @return <code>true</code> if product is supported, <code>false</code> otherwise.
     */
     boolean isSupported(Product product);
}
