package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProduct;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The table for storing the fetched product information in the local database.
 *
 */
public class ProductTable extends LocalDbBase {
    public static final int INVALID_ID = -1;

    /**
     * Gets product from the local database. If given product does not exist in the
     * database an empty (null) DataProduct is returned. If any database related
     * problems occur an SQLException is thrown.
     * @param pProductDbId the product id in local db.
     * @return the fetched DataProduct.
     * @throws SQLException in case of errors.
     */
    private static DataProduct loadProduct(final int pProductDbId)
            throws SQLException {
        final String query = getStatement("SELECT_PRODUCT");
        PreparedStatement statement = null;
        ResultSet product = null;

        try {
            statement = getConnection().prepareStatement(query);
            DataProduct result = null;

            if (pProductDbId != INVALID_ID) {
                statement.setInt(1, pProductDbId);
                product = statement.executeQuery();

                if (product.next()) {
                    result = new DataProduct(
                            product.getLong(1),             // aId
                            product.getLong(2),             // aProductVersionNumber
                            product.getLong(3),             // aProductLastUpdated
                            product.getString(4),           // aDisplayName
                            product.getLong(5),             // aIconId
                            loadModelIdentifiers(pProductDbId),   // aModelIdentifiers
                            new DataIdentifier(
                                    product.getString(6),   // aIdentifierCategory
                                    product.getString(7)),  // aIdentifierValue
                            product.getString(8),           // aProductTypeTag
                            product.getString(9),           // aFormFactorTag
                            loadConnectionTypeTags(pProductDbId),    // aConnectionTypeTags
                            product.getLong(10)             // aRTLDate
                            );
                }
            }

            return result;

        } finally {
            DbUtils.close(statement); // also closes the result set.
        }
    }

    /**
     * Fetches model identifiers for the product from local database. If any
     * database related problems occur an SQLException is thrown.
     * @param pDbId database id of the product on local database.
     * @return the fetched identifiers, or an empty array in case no matching content was found.
     * @throws SQLException in case of errors.
     */
    private static DataIdentifier[] loadModelIdentifiers(final int pDbId) throws SQLException {
        final String query = getStatement("SELECT_IDENTIFIERS");
        PreparedStatement statement = null;
        ResultSet identifiers = null;
        final ArrayList<DataIdentifier> list = new ArrayList<DataIdentifier>();
        DataIdentifier current;

        try {
            statement = getConnection().prepareStatement(query);
            statement.setInt(1, pDbId);
            identifiers = statement.executeQuery();

            while (identifiers.next()) {
                current = new DataIdentifier(identifiers.getString(1), identifiers.getString(2));
                list.add(current);
            }

            final DataIdentifier[] result = new DataIdentifier[list.size()];
            list.toArray(result);
            return result;

        } finally {
            DbUtils.close(identifiers);
            DbUtils.close(statement);
        }
    }

    /**
     * Fetches connection type tags for the product from local database. If any
     * database related problems occur an SQLException is thrown.
     * @param pDbId database id of the product on local database.
     * @return the fetched tags, or an empty array in case no matching content was found.
     * @throws SQLException in case of errors.
     */
    private static String[] loadConnectionTypeTags(final int pDbId) throws SQLException {
        final String query = getStatement("SELECT_CONN_TYPES");
        PreparedStatement statement = null;
        ResultSet tags = null;
        final ArrayList<String> list = new ArrayList<String>();
        String current;

        try {
            statement = getConnection().prepareStatement(query);
            statement.setInt(1, pDbId);
            tags = statement.executeQuery();

            while (tags.next()) {
                current = tags.getString(1);
                list.add(current);
            }

            final String[] result = new String[list.size()];
            list.toArray(result);
            return result;

        } finally {
            DbUtils.close(tags);
            DbUtils.close(statement);
        }
    }

    /**
     * Inserts connecting identifiers to local db for given product.
     * @param pProductIdentifier database id of product that is being inserted.
     * @param pIdentifiers the identifiers of the product which get written to local database.
     * @throws SQLException in case of errors.
     */
    private static void insertIdentifiers(final int pProductIdentifier,
            final DataIdentifier[] pIdentifiers) throws SQLException {
        final String query = getStatement("INSERT_IDENTIFIERS");
        PreparedStatement statement = null;

        if (pIdentifiers != null && pIdentifiers.length != 0) {
            for (int i = 0; i < pIdentifiers.length; i++) {
                synchronized (getLock()) {
                    try {
                        statement = getConnection().prepareStatement(query);
                        statement.setInt(1, pProductIdentifier);
                        statement.setString(2, pIdentifiers[i].aIdentifierCategory);
                        statement.setString(3, pIdentifiers[i].aIdentifierValue);

                        statement.execute();
                    } finally {
                        DbUtils.close(statement);
                    }
                }
            }
        }
    }

    /**
     * Inserts connecting tags to local db for given product.
     * @param pProductIdentifier database id of product that is being inserted.
     * @param pTags the connection type tags of the product which get written to local database.
     * @throws SQLException in case of errors.
     */
    private static void insertTags(final int pProductIdentifier,
            final String[] pTags) throws SQLException {
        final String query = getStatement("INSERT_CONN_TYPES");
        PreparedStatement statement = null;

        if (pTags != null && pTags.length != 0) {
            for (int i = 0; i < pTags.length; i++) {
                synchronized (getLock()) {
                    try {
                        statement = getConnection().prepareStatement(query);
                        statement.setInt(1, pProductIdentifier);
                        statement.setString(2, pTags[i]);

                        statement.execute();
                    } finally {
                        DbUtils.close(statement);
                    }
                }
            }
        }
    }

    /**
     * Fetches all product ids in local table. If any
     * database related problems occur an SQLException is thrown.
     * @return a list of fetched product ids. In case of no results, an empty or not
     * existing value is returned.
     * @throws SQLException in case of errors.
     */
    static int[] loadProductIds() throws SQLException {
        final String query = getStatement("SELECT_IDS");

        return IntQuery.queryInts(query, 1);
    }

    /**
     * Inserts product to local db. If any database related problems occur an SQLException is
     * thrown.
     * @param pProduct the DataProduct which get written to local database.
     * @return the database identifier of inserted product.
     * @throws SQLException in case of errors.
     */
    public static int insert(final DataProduct pProduct)
            throws SQLException {
        final Connection con = getConnection();
        final String query = getStatement("INSERT_PRODUCT");
        int id = -1;
        PreparedStatement statement = null;

        try {
            synchronized (getLock()) {
                statement = con.prepareStatement(query);

                statement.setLong(1, pProduct.aId);
                statement.setLong(2, pProduct.aProductVersionNumber);
                statement.setLong(3, pProduct.aProductLastUpdated);
                statement.setString(4, pProduct.aDisplayName);
                statement.setLong(5, pProduct.aIconId);
                statement.setString(6, pProduct.aInstructionIdentifier.aIdentifierCategory);
                statement.setString(7, pProduct.aInstructionIdentifier.aIdentifierValue);
                statement.setString(8, pProduct.aProductTypeTag);
                statement.setString(9, pProduct.aFormFactorTag);
                statement.setLong(10, pProduct.aRTLDate);

                statement.execute();

                id = countRows();

                insertTags(id, pProduct.aConnectionTypeTags);
                insertIdentifiers(id, pProduct.aModelIdentifiers);
            }
        } finally {
            DbUtils.close(statement);
        }

        return id;
    }

    /**
     * Checks whether a product identified by aId, version and last updated
     * timestamp exists in local db. If any database related problems occur an
     * SQLException is thrown.
     * @param pProductId the id of DataProduct which get searched from local database.
     * @param pProductVersionNumber the version number of DataProduct which get searched from
     * local database.
     * @param pProductLastUpdated the date of last update for the DataProduct which get searched
     * from local database.
     * @return true the id exists.
     * @throws SQLException in case of errors.
     */
    public static boolean exists(final long pProductId, final long pProductVersionNumber,
            final long pProductLastUpdated) throws SQLException {

        if (findProductId(pProductId, pProductVersionNumber, pProductLastUpdated) == INVALID_ID) {
            return false;
        }

        return true;
    }

    /**
     * Searches for a product identified by aId, version and last updated timestamp and
     * returns product id if exists.
     * If any database related problems occur an SQLException is thrown.
     * @param pProductId the id of DataProduct which get searched from local database.
     * @param pProductVersionNumber the version number of DataProduct which get searched from
     * local database.
     * @param pProductLastUpdated the date of last update for the DataProduct which get searched
     * from local database.
     * @return id the DataProduct if exists and INVALID_ID otherwise.
     * @throws SQLException in case of errors.
     */
    static int findProductId(final long pProductId, final long pProductVersionNumber,
            final long pProductLastUpdated) throws SQLException {

        final String query = getStatement("EXIST_PRODUCT");

        PreparedStatement statement = null;
        ResultSet result = null;

        try {
            statement = getConnection().prepareStatement(query);

            statement.setLong(1, pProductId);
            statement.setLong(2, pProductVersionNumber);
            statement.setLong(3, pProductLastUpdated);

            result = statement.executeQuery();

            if (result.next()) {
                return result.getInt(1);
            } else {
                return INVALID_ID;
            }
        } finally {
            DbUtils.close(result);
            DbUtils.close(statement);
        }
    }

    /**
     * Deletes product from local db. This is done by deleting entries from tags,
     * identifiers and product tables.
     * @param pProductDbIdentifier the identifiers of DataProduct which get removed from local
     * database.
     * @throws SQLException If any database related problems occur.
     */
    static void deleteProductById(final int pProductDbIdentifier) throws SQLException {
        final String deleteConn = getStatement("DELETE_CONN_TYPES");
        final String deleteId = getStatement("DELETE_IDENTIFIERS");
        final String deleteProd = getStatement("DELETE_PRODUCT");

        PreparedStatement statement = null;

        try {
            synchronized (getLock()) {

                statement = getConnection().prepareStatement(deleteProd);
                statement.setInt(1, pProductDbIdentifier);
                statement.execute();
                DbUtils.close(statement);

                statement = getConnection().prepareStatement(deleteId);
                statement.setInt(1, pProductDbIdentifier);
                statement.execute();
                DbUtils.close(statement);

                statement = getConnection().prepareStatement(deleteConn);
                statement.setInt(1, pProductDbIdentifier);
                statement.execute();
            }

        } finally {
            DbUtils.close(statement);
        }
    }

    /**
     * Loads all available products with objects inside.
     * @return array of DataProducts which exist in local database.
     * @throws SQLException If any database related problems occur.
     */
    public static DataProduct[] loadAllProducts() throws SQLException {
        final int[] ids = loadProductIds();
        final DataProduct[] result = new DataProduct[ids.length];

        for (int i = 0; i < ids.length; i++) {
            result[i] = loadProduct(ids[i]);
        }

        return result;
    }

    /**
     * Deletes product from local db. This is done by deleting entries from tags,
     * identifiers and product tables.
     * @param pProduct the DataProduct which get removed from local database.
     * @throws SQLException If any database related problems occur.
     */
    public static void deleteProduct(final DataProduct pProduct) throws SQLException {
        final int id = findProductId(pProduct.aId, pProduct.aProductVersionNumber,
                pProduct.aProductLastUpdated);

        deleteProductById(id);
    }

    /**
     * Creates products table on a connection.
     * @param pConnection the connection on which the table should be created.
     * @throws SQLException in case of error.
     */
    public static void createTables(final Connection pConnection) throws SQLException {
        final String query = getStatement("CREATE_TABLE");
        final String indexMa3 = getStatement("CREATE_INDEX_MODELS");
        final String indexProduct = getStatement("CREATE_INDEX_PRODUCTS");

        SchemaCreator.executeAll(new String[] {query, indexMa3, indexProduct}, pConnection);
    }

    /**
     * Try to find product with a model name. An exact match of a model identifier
     * is preferred; otherwise the first identifier containing the name is used.
     * @param pModel model name to be searched.
     * @return DataProduct that matches value.
     * @throws SQLException in case of errors.
     */
    public static DataProduct findByModel(final String pModel) throws SQLException {
        final DataProduct[] productArray = loadAllProducts();

        int i = 0;
        int j = 0;

        for (i = 0; i < productArray.length; i++) {

            for (j = 0; j < productArray[i].aModelIdentifiers.length; j++) {

                if (productArray[i].aModelIdentifiers[j].aIdentifierValue.equals(pModel)) {
                    return productArray[i];
                }
            }
        }

        for (i = 0; i < productArray.length; i++) {

            for (j = 0; j < productArray[i].aModelIdentifiers.length; j++) {

                if (productArray[i].aModelIdentifiers[j].aIdentifierValue.contains(pModel)) {
                    return productArray[i];
                }
            }
        }

        return null;
    }

    private static final String[] statements;

    // The statement strings are stored XOR-masked and unmasked when the class is loaded.
    static {
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        final String[] decoded = new String[encoded.length];

        for (int n = 0; n < encoded.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            int i = 0;

            while (i < chars.length) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 57;
                        break;
                    case 1:
                        key = 65;
                        break;
                    case 2:
                        key = 24;
                        break;
                    case 3:
                        key = 30;
                        break;
                    default:
                        key = 34;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            }

            decoded[n] = new String(chars).intern();
        }

        statements = decoded;
    }

    /**
     * Retrives query strings from array.
     * @param pQuery identifier.
     * @return the statement, or null for an unknown identifier.
     */
    private static String getStatement(final String pQuery) {
        if (pQuery == "SELECT_PRODUCT") {
            return statements[0];
        } else if (pQuery == "EXIST_PRODUCT") {
            return statements[1];
        } else if (pQuery == "INSERT_PRODUCT") {
            return statements[2];
        } else if (pQuery == "DELETE_PRODUCT") {
            return statements[3];
        } else if (pQuery == "DELETE_IDENTIFIERS") {
            return statements[5];
        } else if (pQuery == "DELETE_CONN_TYPES") {
            return statements[4];
        } else if (pQuery == "INSERT_IDENTIFIERS") {
            return statements[6];
        } else if (pQuery == "CREATE_INDEX_MODELS") {
            return statements[7];
        } else if (pQuery == "CREATE_INDEX_PRODUCTS") {
            return statements[8];
        } else if (pQuery == "CREATE_TABLE") {
            return statements[9];
        } else if (pQuery == "SELECT_IDS") {
            return statements[10];
        } else if (pQuery == "SELECT_IDENTIFIERS") {
            return statements[12];
        } else if (pQuery == "SELECT_CONN_TYPES") {
            return statements[11];
        } else if (pQuery == "INSERT_CONN_TYPES") {
            return statements[13];
        }
        return null;
    }
}
