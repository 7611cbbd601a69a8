/*
 * Returns one DataProduct from the server after a product edit. getEditedProduct hands back the
 * exact reference given to the constructor, null included.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataProduct;

public class EditProductResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;
    
    private DataProduct aEditedProduct;
    
    public EditProductResponse(DataProduct editedProduct) {
        aEditedProduct = editedProduct;
    }
    
    public DataProduct getEditedProduct() {
        return aEditedProduct;
    }

}
