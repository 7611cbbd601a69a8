package com.sonyericsson.cs.ma.fc.domain.product;

import com.sonyericsson.cs.ma.domain.device.ModelNumber;

import java.util.List;

/**
 * The product catalogue.
 */
public interface ProductInfo {

    /**
     * @return all products.
     */
    List<Product> getProducts();

    /**
     * @param modelIdentifier the model identifier a device reported.
     * @return the product with that model identifier, or null.
     */
    Product findByModelIdentifier(ModelIdentifier modelIdentifier);

    /**
     * @param modelNumber a model number.
     * @return the product with that model number, or null.
     */
    Product findByModelNumber(ModelNumber modelNumber);
}
