/*
 * Records the outcome of one product synch. It keeps the product synch it was built from, the icon
 * secure and error lists it inherits, and a completion flag that callers set and read.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProductSynch;

public class ProductSynchResult extends SynchResultBase {

    private final DataProductSynch productSynch;
    private boolean complete;

    /**
     * Constructor!
     * 
     * @param productSynch the product synch
     */
    public ProductSynchResult(DataProductSynch productSynch) {
        super.initLists();
        this.productSynch = productSynch;
    }

    @Override
    public boolean hasErrors() {
        // Only the inherited icon error list decides the result; the secure list and the
        // completion flag do not.
        if (errorCount() > 0) {
            return true;
        }
        return false;
    }

    public DataProductSynch getProductSynch() {
        return this.productSynch;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public boolean getComplete() {
        return this.complete;
    }
}
