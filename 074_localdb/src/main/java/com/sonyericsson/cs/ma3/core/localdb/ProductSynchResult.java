package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProductSynch;

/**
 * Synch result for one product.
 */
public class ProductSynchResult extends IconSynchResult {

    /** Product synched. */
    private final DataProductSynch product;

    /** The enabled state. */
    private boolean enabled;

    /**
     * Constructor.
     * 
     * @param prod the product
     */
    public ProductSynchResult(final DataProductSynch prod) {
        super.initLists();
        product = prod;
    }

    /**
     * Returns the product this result is for.
     * 
     * @return the product
     */
    public DataProductSynch getProduct() {
        return product;
    }

    /**
     * Returns whether there are errors.
     */
    @Override
    public boolean hasErrors() {
        return getErrorCount() > 0 ? true : false;
    }

    /**
     * Set enabled.
     */
    public void setEnabled(final boolean visible) {
        enabled = visible;
    }

    /** 
     * Return the enabled status of the product.
     * 
     * @return the enabled state
     */
    public boolean getEnabled() {
        return enabled;
    }
}
