/*
 * Holds one product synch record together with the inherited secure and error lists, plus a flag
 * that callers set and read. hasResults reports true only when errors were added; secures alone do
 * not count.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.cache;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProductSynch;

public class ProductSynchResult extends SynchResultBase{

    /** Synch product */
    private DataProductSynch product;

    private boolean flagged;

    public ProductSynchResult(DataProductSynch product) {
        // The base lists start out null, so they must be created here before any add or count
        // call.
        super.initLists();

        this.product = product;
    }

    public DataProductSynch getProduct() {
        return product;
    }

    @Override
    public boolean hasResults() {
        boolean result = getErrorCount() > 0;
        return result;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    /** Returns flag */
    public boolean isFlagged() {
        return flagged;
    }
}
