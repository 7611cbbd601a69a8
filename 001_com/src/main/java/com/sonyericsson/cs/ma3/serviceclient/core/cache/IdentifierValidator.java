package com.sonyericsson.cs.ma3.serviceclient.core.cache;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProduct;

import java.sql.SQLException;

/**
 * Tells whether an identifier is known to the client: the identifiers the client keeps are the model
 * identifiers of the products in its local database ({@link ProductDatabase}).
 */
public class IdentifierValidator {

    private IdentifierValidator() {
    }

    /**
     * @param identifier an identifier (category and value)
     * @return true if a product of the local database holds an identifier of that category and value; false
     *         if none does or the database can't be read
     */
    public static boolean exists(DataIdentifier identifier) {
        try {
            DataProduct[] allProducts = ProductDatabase.loadAllProducts();
            for (int i = 0; i < allProducts.length; i++) {
                DataIdentifier[] known = allProducts[i].aModelIdentifiers;
                for (int j = 0; known != null && j < known.length; j++) {
                    if (known[j].aIdentifierValue.equals(identifier.aIdentifierValue)
                            && known[j].aIdentifierCategory.equals(identifier.aIdentifierCategory)) {
                        return true;
                    }
                }
            }
        } catch (SQLException e) {
            return false;
        }
        return false;
    }
}
