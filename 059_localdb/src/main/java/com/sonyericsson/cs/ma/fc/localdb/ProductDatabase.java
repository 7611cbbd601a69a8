/*
 * Stores DataProduct records in a local SQL database over the JDBC connection from DatabaseBase,
 * and reads them back. insertProduct writes a main row, then the identifier rows and two linked
 * lists (ProductLinkStore and FormulaProductStore) under the new database id. getAllProducts
 * rebuilds each product from its row plus those same three sources. Callers refer to a product by
 * its id, version number and last-updated triple, which findIdByKey maps to the internal id that
 * removeProduct passes to deleteProduct. Statement text and column labels come from the strings
 * table, which the static initializer fills when the class loads.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.core.exception.LocalStorageException;
import com.sonyericsson.cs.ma.domain.EnumUtils;
import com.sonyericsson.cs.ma.domain.product.CommunicationMode;
import com.sonyericsson.cs.ma.domain.product.FlashModeButton;
import com.sonyericsson.cs.ma.domain.product.FormFactor;
import com.sonyericsson.cs.ma.domain.product.InstructionType;
import com.sonyericsson.cs.ma.domain.product.PhysicalLayout;
import com.sonyericsson.cs.ma.domain.product.SocketPlacement;
import com.sonyericsson.cs.ma.domain.product.SocketType;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProduct;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ProductDatabase extends DatabaseBase {

    /**
     * Indexed by the methods: entries 0 and 7 to 13 are passed to prepareStatement, entries 1 to 6
     * and 8 are used as result-set column labels, and entry 14 prefixes the removeProduct error
     * message.
     */
    private static final String[] strings;
    public static final String dbName;
    public static final String tableName;
    public static final String columnName;
    public static final String idColumn;
    private static LoggerInterface logger;

    public static boolean exists(DataProduct product) throws SQLException {
        int newId = insertProduct(product);
        return (newId != -1);
    }

    /**
     * Returns -1 without touching the database when the product's enum values are not set;
     * otherwise returns the generated id of the new main row.
     */
    static int insertProduct(DataProduct product) throws SQLException {
        if (!product.isEnumValuesSet()) {
            return -1;
        }

        PreparedStatement statement = null;

        Connection connection = getConnection();

        try {

            String sql = strings[11];

            // The insert and getLastInsertId run under one lock, so another insert made under this
            // lock cannot land between them and change the id that is read. Java monitors are
            // reentrant, so the nested lock in insertIdentifiers does not block this thread when
            // it is the same object.
            synchronized (DatabaseBase.getLock()) {
                statement = connection.prepareStatement(sql);
                statement.setLong(1, product.aId);
                statement.setLong(2, product.aProductVersionNumber);
                statement.setLong(3, product.aProductLastUpdated);
                statement.setString(4, product.aDisplayName);
                statement.setLong(5, product.aIconId);
                // Parameters 6 and 7 are always stored as null.
                statement.setString(6, null);
                statement.setString(7, null);
                statement.setString(8, product.aProductTypeTag);
                statement.setString(9, product.aFormFactorTag);
                statement.setLong(10, product.aRTLDate);
                statement.setString(11, EnumUtils.enumToString(product.getCommunicationMode()));
                statement.setString(12, EnumUtils.enumToString(product.getFlashModeButton()));
                statement.setString(13, EnumUtils.enumToString(product.getSocketType()));
                statement.setString(14, product.getName());
                statement.setString(15, EnumUtils.enumToString(product.getSocketPlacement()));
                statement.setString(16, EnumUtils.enumToString(product.getFormFactor()));
                statement
                    .setString(17, EnumUtils.enumToString(product.getInstructionType()));
                statement.setString(18, EnumUtils.enumToString(product.getPhysicalLayout()));
                statement.setString(19, Boolean.toString(product.isExchangeUnitRequiredBeforeCustomization()));
                statement.execute();

                // The identifier rows and both linked lists are stored under this id, so it must
                // be read before any of them are written.
                int newId = getLastInsertId();

                insertIdentifiers(newId, product.aModelIdentifiers);
                ProductLinkStore tac8Store = new ProductLinkStore(newId, getConnection());
                tac8Store.saveProducts(product.getTAC8List());

                FormulaProductStore manufCodeStore = new FormulaProductStore(newId, getConnection());
                manufCodeStore.saveProducts(product.getManufCodeList());

                return newId;
            }
        }
        finally {
            DbUtils.closeStatement(statement);
        }
    }

    private static void insertIdentifiers(int productId, DataIdentifier[] identifiers)
        throws SQLException {

        PreparedStatement statement = null;
        String sql = strings[12];

        // A null or empty array stores nothing.
        if (identifiers == null || identifiers.length == 0) {
            return;
        }

        for (int i = 0; i < identifiers.length; i++) {
            // Each identifier gets its own statement, lock and close, so a failure partway keeps
            // the rows already written.
            synchronized (DatabaseBase.getLock()) {
                try {

                    statement = getConnection().prepareStatement(sql);
                    statement.setInt(1, productId);
                    statement.setString(2, identifiers[i].aIdentifierCategory);
                    statement.setString(3, identifiers[i].aIdentifierValue);
                    statement.execute();
                }
                finally {
                    DbUtils.closeStatement(statement);
                }
            }
        }

    }

    private static DataIdentifier[] loadIdentifiers(int productId) throws SQLException {
        PreparedStatement statement = null;
        ResultSet rs = null;
        String sql = strings[13];
        List<DataIdentifier> identifiers = new ArrayList<DataIdentifier>();

        try {
            statement = getConnection().prepareStatement(sql);
            statement.setInt(1, productId);
            rs = statement.executeQuery();
            while (rs.next()) {
                identifiers.add(new DataIdentifier(rs.getString(1), rs.getString(2)));
            }
        }
        finally {
            DbUtils.closeResultSet(rs);
            DbUtils.closeStatement(statement);
        }
        // With no matching rows this returns a zero-length array, never null, so callers can loop
        // over its length without a null check.
        DataIdentifier[] identifierArray = new DataIdentifier[identifiers.size()];
        identifiers.toArray(identifierArray);
        return identifierArray;
    }

    public static boolean existsByKey(long productId, long versionNumber, long updatedUTC)
        throws SQLException {
        return (findIdByKey(productId, versionNumber, updatedUTC) != -1);
    }

    /**
     * @return The database id if found or -1 if not.
     */
    static int findIdByKey(long productId, long versionNumber, long updatedUTC)
        throws SQLException {
        String sql = strings[0];
        PreparedStatement statement = null;
        ResultSet rs = null;
        try {
            statement = getConnection().prepareStatement(sql);
            statement.setLong(1, productId);
            statement.setLong(2, versionNumber);
            statement.setLong(3, updatedUTC);
            rs = statement.executeQuery();
            if (rs.next()) {
                return rs.getInt(1);
            }
        }
        finally {
            DbUtils.closeResultSet(rs);
            DbUtils.closeStatement(statement);
        }
        return -1;
    }

    static void deleteProduct(int id) throws SQLException {
        String sql = strings[10];
        String identifiersSql = strings[9];
        PreparedStatement st = null;

        try {
            // The statement in identifiersSql runs before the one in sql, both bound to the same
            // id. The first statement is closed before the second is prepared, so only one is open
            // at a time.
            synchronized (DatabaseBase.getLock()) {
                st = getConnection().prepareStatement(identifiersSql);
                st.setInt(1, id);
                st.execute();
                DbUtils.closeStatement(st);
                st = getConnection().prepareStatement(sql);
                st.setInt(1, id);
                st.execute();
            }
        }
        finally {
            DbUtils.closeStatement(st);
        }
    }

    /**
     * Each product costs extra queries beyond the main one: its identifiers and its two linked
     * lists are loaded per row. Its result is an array with one entry per row, in the order the
     * query returns the rows.
     */
    public static DataProduct[] getAllProducts() throws SQLException {
        PreparedStatement st = null;
        ResultSet rs = null;
        String sql = strings[7];

        List<DataProduct> productList = new LinkedList<DataProduct>();
        try {
            st = getConnection().prepareStatement(sql);
            rs = st.executeQuery();
            EnumRowReader enumReader;
            while (rs.next()) {
                // Column 1 is the internal database id; it keys the linked-list stores and
                // loadIdentifiers but is not handed to DataProduct itself.
                int productId = rs.getInt(1);

                ProductLinkStore tac8Store = new ProductLinkStore(productId, getConnection());
                List tacList = tac8Store.loadProducts();

                FormulaProductStore manufCodeStore = new FormulaProductStore(productId, getConnection());
                List manufCodeList = manufCodeStore.loadProducts();

                // Columns 12 and 13 are read by position, while the remaining enums are read by
                // column label through EnumRowReader.
                String value = rs.getString(12);
                CommunicationMode cat = (CommunicationMode) EnumUtils.enumFromString(
                    CommunicationMode.class, value);
                value = rs.getString(13);
                FlashModeButton subCat = (FlashModeButton) EnumUtils.enumFromString(
                    FlashModeButton.class, value);
                enumReader = new EnumRowReader(rs);
                SocketType productSrc = enumReader.readEnum(strings[6], SocketType.class);
                // This reassigns value, and this string, not the flash-mode text, is the second
                // argument to DataProduct below.
                value = rs.getString(strings[4]);
                SocketPlacement status = enumReader.readEnum(strings[8], SocketPlacement.class);
                FormFactor prodSpec = enumReader.readEnum(strings[3], FormFactor.class);
                InstructionType detail = enumReader.readEnum(strings[2], InstructionType.class);
                PhysicalLayout extra = enumReader.readEnum(strings[5], PhysicalLayout.class);

                // A missing value counts as true.
                String os = rs.getString(strings[1]);
                // Boolean.valueOf ignores case and returns true only for "true": "TRUE" gives
                // true, "yes" gives false, and a null column keeps true.
                boolean osSet = true;
                if (os != null) {
                    osSet = Boolean.valueOf(os);
                }

                DataProduct product = new DataProduct(rs.getLong(2), value,

                rs.getLong(3),

                rs.getLong(4), rs.getString(5),

                rs.getLong(6), loadIdentifiers(productId), 
                null,
                rs.getString(9), rs.getString(10), rs.getLong(11), tacList, manufCodeList, cat,
                    subCat, productSrc, status, prodSpec, extra, detail, osSet);

                productList.add(product);
            }
        }
        finally {
            DbUtils.closeStatement(st);
        }
        return productList.toArray(new DataProduct[productList.size()]);
    }

    /**
     * A product not found by its key triple is ignored with no error.
     */
    public static void removeProduct(DataProduct product) throws LocalStorageException {
        try {
            int id = ProductDatabase.findIdByKey(product.aId, product.aProductVersionNumber,
                    product.aProductLastUpdated);
            if (id != -1) {
                ProductDatabase.deleteProduct(id);
            }
        }
        catch (SQLException e) {
            // The SQLException is kept as the cause and its message is appended after the prefix
            // text.
            LocalStorageException exp = new LocalStorageException(String.valueOf(strings[14]) + e.getMessage(), e);
            throw exp;
        }
    }

    /**
     * Loads every product and scans them linearly, returning the first whose identifier value
     * equals the argument exactly (case-sensitive). It returns null when none match, which
     * includes a null argument.
     */
    public static DataProduct findByModelIdentifier(String modelIdentifier) throws SQLException {
        DataProduct[] productList = ProductDatabase.getAllProducts();
        for (int i = 0; i < productList.length; i++) {
            for (int j = 0; j < productList[i].aModelIdentifiers.length; j++) {
                if (productList[i].aModelIdentifiers[j].aIdentifierValue.equals(modelIdentifier)) {
                    return productList[i];
                }
            }
        }
        return null;
    }

    // Reverses the XOR masking of a stored string constant.
    private static String decode(String encoded) {
        // The same masking applied again restores the input, since XOR with a fixed value undoes
        // itself.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            char mask;
            // The mask repeats every five characters; for example index 7 gives 7 % 5 = 2, so that
            // character is XORed with 18.
            switch (index % 5) {
                case 0: {
                    mask = 92;
                    break;
                }
                case 1: {
                    mask = 71;
                    break;
                }
                case 2: {
                    mask = 18;
                    break;
                }
                case 3: {
                    mask = 113;
                    break;
                }
                default: {
                    mask = 111;
                    break;
                }
            }
            chars[index] = ((char) (chars[index] ^ mask));
            ++index;
        }
        // intern returns the canonical pooled instance, so equal constants share one String
        // object.
        return new String(chars).intern();
    }

    static {
        dbName = decode("");
        columnName = decode("");
        tableName = decode("");
        idColumn = decode("");

        // The table is filled fully before it is assigned to strings, and this runs once at class
        // load, before any method of the class can run.
        String[] temp = new String[15];
        temp[0] = decode("");
        temp[1] = decode("");
        temp[2] = decode("");
        temp[3] = decode("");
        temp[4] = decode("");
        temp[5] = decode("");
        temp[6] = decode("");
        temp[7] = decode("");
        temp[8] = decode("");
        temp[9] = decode("");
        temp[10] = decode("");
        temp[11] = decode("");
        temp[12] = decode("");
        temp[13] = decode("");
        temp[14] = decode("");
        strings = temp;
        ProductDatabase.logger = LoggingHandler.createLogger();
    }
}
