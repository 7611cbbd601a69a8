/*
 * Stores and reads product records in a SQL database through the connection returned by
 * getConnection(), keeping each product's connection-type tags and model identifiers in separate
 * rows keyed by the product's row id. A static table of fourteen statement strings is built once
 * at class load, and every method picks its SQL from it by position. insertProduct writes the
 * product row and then its child rows while holding getLock(). loadAllProducts reads the id column
 * and rebuilds each DataProduct, child arrays included. deleteProduct removes the child rows
 * before the product row, and the find-by methods load every product and scan them in memory.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.cache;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProduct;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ProductDatabase extends DbConnection {
    /**
     * Sentinel row id. findProductId returns it when no row matches, and hasProduct and
     * loadProduct check for it.
     */
    public static final int INVALID_ID = -1;

    /**
     * SQL texts used by position: 0 tag select, 1 product insert, 2 product select, 3 model
     * identifier select, 4 product delete, 5 model identifier delete, 6 tag delete, 7 product id
     * select, 8 tag insert, 9 model identifier insert, 10 id lookup, and 11 to 13 table creation.
     */
    private static final String[] statements;
    static {
        String[] database = new String[14];
        // Starting at -1 sends the first pass to the default branch, which stores slot 0 and moves
        // on to id 0 and slot 1.
        int id = -1;
        int i = 0;
        String str = "";
        decode:
        for (;;) {
            // XOR-decode the current entry with a five-value rotating key
            char[] chars = str.toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int key;
                // The key repeats every five characters, so character 7 uses 7 % 5 = 2, which is
                // key 10.
                switch (k % 5) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 1;
                    break;
                default:
                    key = 49;
                    break;
                }
                chars[k] = (char)(chars[k] ^ key);
            }
            // Interning makes equal entries share one String instance.
            str = new String(chars).intern();
            // Each case n stores slot n + 1, then sets id to n + 1 and the slot to n + 2. The
            // default branch stores slot 0 and case 12 stores slot 13, so fourteen passes fill the
            // whole array. Resetting str gives the next pass its own text to decode.
            switch(id) {
            case 0:
                database[i] = str;
                id = 1;
                str = "";
                i = 2;
                break;
            case 1:
                database[i] = str;
                id = 2;
                str = "";
                i = 3;
                break;
            case 2:
                database[i] = str;
                id = 3;
                str = "";
                i = 4;
                break;
            case 3:
                database[i] = str;
                id = 4;
                str = "";
                i = 5;
                break;
            case 4:
                database[i] = str;
                id = 5;
                str = "";
                i = 6;
                break;
            case 5:
                database[i] = str;
                id = 6;
                str = "";
                i = 7;
                break;
            case 6:
                database[i] = str;
                id = 7;
                str = "";
                i = 8;
                break;
            case 7:
                database[i] = str;
                id = 8;
                str = "";
                i = 9;
                break;
            case 8:
                database[i] = str;
                id = 9;
                str = "";
                i = 10;
                break;
            case 9:
                database[i] = str;
                id = 10;
                str = "";
                i = 11;
                break;
            case 10:
                database[i] = str;
                id = 11;
                str = "";
                i = 12;
                break;
            case 11:
                database[i] = str;
                id = 12;
                str = "";
                i = 13;
                break;
            case 12:
                database[i] = str;
                // The labelled break leaves the outer loop. A plain break would only leave the
                // switch, and the loop would never end.
                break decode;
            default:
                database[i] = str;
                id = 0;
                str = "";
                i = 1;
                break;
            }
        }
        statements = database;
    }

    /**
     * Binds the ten product columns in the same order that loadProduct reads them back, so the two
     * methods must change together. Returns the id obtained after the insert.
     */
    public static int insertProduct(DataProduct product) throws SQLException {
        Connection conn = getConnection();
        PreparedStatement productStatement = null;
        int productId = -1;

        try {
            String sql = statements[1];

            // The insert, the id read-back and both child inserts run under one lock. Without it,
            // another locked insert could run between execute and queryCount, and the children
            // would be attached to the wrong id.
            synchronized (getLock()) {
                productStatement = conn.prepareStatement(sql);

                productStatement.setLong(1, product.aId);
                productStatement.setLong(2, product.aProductVersionNumber);
                productStatement.setLong(3, product.aProductLastUpdated);
                productStatement.setString(4, product.aDisplayName);
                productStatement.setLong(5, product.aIconId);
                // The instruction identifier is split into category and value columns. A null
                // aInstructionIdentifier throws NullPointerException here, after the statement has
                // been prepared, and the finally block still closes it.
                productStatement.setString(6, product.aInstructionIdentifier.aIdentifierCategory);
                productStatement.setString(7, product.aInstructionIdentifier.aIdentifierValue);
                productStatement.setString(8, product.aProductTypeTag);
                productStatement.setString(9, product.aFormFactorTag);
                productStatement.setLong(10, product.aRTLDate);

                productStatement.execute();

                // The result of queryCount is used directly as the new row's id for the child
                // inserts and as the return value.
                productId = queryCount(); // Fetch just inserted product id

                // Insert the connectionTypeTag
                insertConnectionTypeTags(productId, product.aConnectionTypeTags);

                // Insert the model identifier
                insertModelIdentifiers(productId, product.aModelIdentifiers);
            }
        } finally { // Make sure the statement is always closed right away
            closeStatement(productStatement);
        }

        return productId;
    }

    /**
     * Inserts one row per identifier, each with its own statement that is prepared and closed
     * inside the lock. A null or empty array inserts nothing.
     */
    private static void insertModelIdentifiers(final int productId, final DataIdentifier[] modelIdentifiers)
            throws SQLException {
        String sql = statements[9];

        if (modelIdentifiers != null && modelIdentifiers.length != 0) {
            for (int j = 0; j < modelIdentifiers.length; ++j) {
                PreparedStatement modelStatement = null;
                synchronized (getLock()) {
                    try {
                        modelStatement = getConnection().prepareStatement(sql);
                        modelStatement.setInt(1, productId);
                        modelStatement.setString(2, modelIdentifiers[j].aIdentifierCategory);
                        modelStatement.setString(3, modelIdentifiers[j].aIdentifierValue);

                        modelStatement.execute();
                    } finally {
                        closeStatement(modelStatement);
                    }
                }
            }
        }

    }

    /**
     * Uses the same per-row pattern as insertModelIdentifiers. The SQL is only looked up when
     * there is at least one tag.
     */
    private static void insertConnectionTypeTags(final int productId, final String[] connectionTypeTags)
            throws SQLException {
        if (connectionTypeTags != null && connectionTypeTags.length != 0) {
            String connectionTagSql = statements[8];

            for (int i = 0; i < connectionTypeTags.length; ++i) {
                synchronized (getLock()) {
                    PreparedStatement connectionTagStatement = null;
                    try {
                        connectionTagStatement = getConnection().prepareStatement(connectionTagSql);
                        connectionTagStatement.setInt(1, productId);
                        connectionTagStatement.setString(2, connectionTypeTags[i]);

                        connectionTagStatement.execute();
                    } finally {
                        closeStatement(connectionTagStatement);
                    }
                }
            }
        }
    }

    /**
     * Returns null for INVALID_ID or when no row matches. The statement is prepared before the
     * INVALID_ID check, and finally closes it on every path.
     */
    private static DataProduct loadProduct(int productId) throws SQLException {
        String sql = statements[2];

        PreparedStatement productStatement = null;
        try {
            productStatement = getConnection().prepareStatement(sql);
            if (productId == INVALID_ID) {
                return null;
            }
            productStatement.setInt(1, productId);
            ResultSet productResult = productStatement.executeQuery();

            // Only the first row is used. Columns 6 and 7 rebuild the instruction identifier, and
            // the two child arrays come from separate queries on the same id.
            if (productResult.next()) {
                return new DataProduct(
                        productResult.getLong(1), // getDLId
                        productResult.getLong(2), // getDLVersionNr
                        productResult.getLong(3), // getDLLastUpdated
                        productResult.getString(4), // getDLDisplayName
                        productResult.getLong(5), // getDLIconId
                        loadModelIdentifiers(productId), // getModelIdentifierList
                        new DataIdentifier(productResult.getString(6), // getIdentifierCategory
                                productResult.getString(7)), // getIdentifierValue
                                productResult.getString(8), // getProductTypeTag
                                productResult.getString(9), // getFormFactorTag
                                loadConnectionTypeTags(productId), // getConnectionTypeTag
                                productResult.getLong(10) // RTL date
                        );
            } else {
                return null;
            }
        } finally {
            closeStatement(productStatement);
        }
    }

    /**
     * Collects column 1 of every matching row. A product without tags yields an empty array rather
     * than null.
     */
    private static String[] loadConnectionTypeTags(int productId) throws SQLException {
        String sql = statements[0];
        List<String> tempResults = new ArrayList<String>();

        PreparedStatement connectionStatement = null;
        ResultSet connectionResult = null;
        try {
            connectionStatement = getConnection().prepareStatement(sql);
            connectionStatement.setInt(1, productId);

            connectionResult = connectionStatement.executeQuery();

            while (connectionResult.next()) {
                tempResults.add(connectionResult.getString(1));
            }
        } finally {
            // The result set is closed before the statement that produced it.
            closeResultSet(connectionResult);
            closeStatement(connectionStatement);
        }

        String[] results = new String[tempResults.size()];
        tempResults.toArray(results);
        return results;
    }

    /**
     * Builds one DataIdentifier per row, with column 1 as the category and column 2 as the value.
     * No rows gives an empty array.
     */
    private static DataIdentifier[] loadModelIdentifiers(int productId) throws SQLException {
        String sql = statements[3];

        PreparedStatement modelIdentifierStatement = null;
        ResultSet modelIdentifiersResult = null;
        List<DataIdentifier> tempResults = new ArrayList<DataIdentifier>();
        try {
            modelIdentifierStatement = getConnection().prepareStatement(sql);
            modelIdentifierStatement.setInt(1, productId);

            modelIdentifiersResult = modelIdentifierStatement.executeQuery();

            while (modelIdentifiersResult.next()) {
                tempResults.add(new DataIdentifier(modelIdentifiersResult.getString(1), modelIdentifiersResult
                        .getString(2)));
            }
        } finally {
            closeResultSet(modelIdentifiersResult);
            closeStatement(modelIdentifierStatement);
        }

        DataIdentifier[] results = new DataIdentifier[tempResults.size()];
        tempResults.toArray(results);
        return results;
    }

    /**
     * Returns column 1 of every row the id select produces, read through ColumnQuery.
     */
    static int[] loadProductIds() throws SQLException {
        String sql = statements[7];

        return ColumnQuery.queryIntColumn(sql, 1);
    }

    /**
     * True only when one row matches the id, the version and the last-updated value together. A
     * product stored under another version counts as absent.
     */
    public static boolean hasProduct(long productId, long versionNr, long mappedLastUpdated) throws SQLException {
        return findProductId(productId, versionNr, mappedLastUpdated) != INVALID_ID;
    }

    /**
     * Returns the int in column 1 of the first matching row, or INVALID_ID when nothing matches.
     */
    static int findProductId(long productId, long versionNr, long mappedLastUpdated) throws SQLException {
        String sql = statements[10];

        PreparedStatement productStatement = null;
        ResultSet productResult = null;
        try {
            productStatement = getConnection().prepareStatement(sql);
            productStatement.setLong(1, productId);
            productStatement.setLong(2, versionNr);
            productStatement.setLong(3, mappedLastUpdated);
            productResult = productStatement.executeQuery();

            if (productResult.next()) {
                return productResult.getInt(1);
            }

            return INVALID_ID;
        } finally {
            closeResultSet(productResult);
            closeStatement(productStatement);
        }
    }

    /**
     * Deletes model identifiers, then tags, then the product row, which is the reverse of the
     * order insertProduct writes them. All three deletes run under one lock so no locked insert
     * can interleave.
     */
    static void deleteProduct(int productId) throws SQLException {
        String sql = statements[4];
        String connectionTypeTagsSql = statements[6];
        String modelIdentifiersSql = statements[5];

        PreparedStatement deleteStatement = null;
        try {
            synchronized (getLock()) {
                deleteStatement = getConnection().prepareStatement(modelIdentifiersSql);

                deleteStatement.setInt(1, productId);
                deleteStatement.execute();
                // Each intermediate statement is closed before the variable is reused, because the
                // finally block only sees the last one.
                closeStatement(deleteStatement);

                deleteStatement = getConnection().prepareStatement(connectionTypeTagsSql);

                deleteStatement.setInt(1, productId);
                deleteStatement.execute();
                closeStatement(deleteStatement);

                deleteStatement = getConnection().prepareStatement(sql);

                deleteStatement.setInt(1, productId);
                deleteStatement.execute();
            }
        } finally {
            closeStatement(deleteStatement);
        }
    }

    /**
     * Issues one id query plus three queries per product (row, identifiers and tags), so five
     * products cost 1 + 15 = 16 queries. An entry is null if loadProduct finds no row for its id.
     */
    public static DataProduct[] loadAllProducts() throws SQLException {
        int[] tempProducts = loadProductIds();
        DataProduct[] fullProducts = new DataProduct[tempProducts.length];

        for (int i = 0; i < tempProducts.length; ++i) {
            fullProducts[i] = loadProduct(tempProducts[i]);
        }

        return fullProducts;
    }

    /**
     * Resolves the database row id from the product's id, version and last-updated value, then
     * deletes that row and its children.
     */
    public static void removeProduct(DataProduct product) throws SQLException {
        deleteProduct(findProductId(product.aId, product.aProductVersionNumber, product.aProductLastUpdated));
    }

    /**
     * The three creation statements run in the order 12, 13, 11 on the caller's connection, not
     * the one from getConnection().
     */
    public static void createTables(Connection conn) throws SQLException {
        SchemaManager.createTables(new String[]{statements[12], statements[13], statements[11] }, conn);
    }

    /**
     * Compares only the identifier value, not its category. Returns the first match in
     * loadAllProducts order, or null. Each call reloads every product.
     */
    public static DataProduct findProductByModel(String modelIdentifier)
            throws SQLException {
        DataProduct[] allProducts = ProductDatabase.loadAllProducts();
        for (int i = 0; i < allProducts.length; i++) {
            for (int j = 0; j < allProducts[i].aModelIdentifiers.length; j++) {
                if (allProducts[i].aModelIdentifiers[j].aIdentifierValue.equals(modelIdentifier)) {
                    return allProducts[i];
                }
            }
        }
        return null;
    }

    /**
     * Matches the display name exactly and case-sensitively through equals. Returns the first hit,
     * or null.
     */
    public static DataProduct findProductByName(String displayName) throws SQLException {
        DataProduct[] allProducts = ProductDatabase.loadAllProducts();
        for (int i = 0; i < allProducts.length; i++) {
            if (allProducts[i].aDisplayName.equals(displayName)) {
                return allProducts[i];
            }
        }
        return null;
    }
}
