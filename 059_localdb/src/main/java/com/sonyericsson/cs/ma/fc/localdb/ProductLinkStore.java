package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.ma.domain.product.TAC8;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

/**
 * Store and load products associated with some specific id.
 */
public final class ProductLinkStore {

    private final int ownerId;
    private final Connection connection;

    private static final String[] strings;

    static {
        char[][] encoded = new char[2][];
        encoded[0] = "".toCharArray();
        encoded[1] = "".toCharArray();
        strings = ss(encoded);
    }

    private static String[] ss(char[][] chars) {
        String[] ret = new String[chars.length];
        for (int i = 0; i < ret.length; ++i) {
            char[] data = chars[i];
            ret[i] = decodeChars(data);
        }
        return ret;
    }

    private static String decodeChars(char[] chars) {
        final char[] data = chars;
        final int len = data.length;
        for (int i = 0; i < len; ++i) {
            final char val = data[i];
            final char cid2;
            switch (i % 5) {
            case 0:
                cid2 = 0x0b;
                break;
            case 1:
                cid2 = 0x56;
                break;
            case 2:
                cid2 = 0x6b;
                break;
            case 3:
                cid2 = 0x1c;
                break;
            default:
                cid2 = 0x30;
            }
            data[i] = (char) (val ^ cid2);
            if (len <= 1) {
                break;
            }
        }
        return new String(data).intern();
    }

    /**
     * Constructor.
     * 
     * @param backReferenceId the id to link for
     * @param connection the db connection
     */
    ProductLinkStore(final int backReferenceId, final Connection connection) {
        this.ownerId = backReferenceId;
        this.connection = connection;
    }

    /**
     * Load entries for associated backref id.
     * <p>
     * Pre condition:
     * <ul>
     * <li>DB connection must be valid.</li>
     * </ul>
     * Post condition:
     * <ul>
     * <li>no state change to local db</li>
     * </ul>
     * 
     * @return entries for associated backref id.
     * 
     * @throws SQLException if there was an error when communicating with db.
     */
    List<TAC8> loadProducts() throws SQLException {

        PreparedStatement statement =
                connection
                        .prepareStatement(strings[1]);

        final List<TAC8> links =
                new LinkedList<TAC8>();

        try {
            statement.setInt(1, ownerId);
            final ResultSet rset =
                    statement.executeQuery();
            while (rset.next()) {
                final String data = rset
                        .getString(1);

                final TAC8 p =
                        new TAC8(data);

                links.add(p);
            }
        } finally {
            DbUtils.closeStatement(statement);
        }

        return links;
    }

    /**
     * Store entries that should be a link to associated backref id.
     * Does nothing if products is null.
     * <p>
     * Pre condition:
     * <ul>
     * <li>DB connection must be valid.</li>
     * </ul>
     * 
     * @param products the products to link
     * 
     * @throws SQLException if there was an error when communicating with db.
     */
    void saveProducts(final List<TAC8> products) throws SQLException {
        if (products == null) {
            return;
        }

        for (final TAC8 product : products) {

            PreparedStatement statement = null;

            try {
                statement = connection
                        .prepareStatement(strings[0]);

                statement.setInt(1,
                        ownerId);
                statement.setString(2,
                        product.toString());

                statement.execute();
            } finally {
                DbUtils
                        .closeStatement(statement);
            }
        }
    }

}
