package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataPermission;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Permissions table bean class.
 */
public class PermissionTable extends LocalDbBase {

    // SQL statements and log messages, decoded at class load.
    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    private static Logger logger = LoggerFactory.getLogger();

    /**
     * XORs each character with a repeating five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 7;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Gets all permission in local database.
     *
     * @return permissions
     *
     * @throws SQLException If an SQL operation fails.
     */
    public static DataPermission[] getPermissions() throws SQLException {
        String sql = STRINGS[4];

        PreparedStatement statement = null;
        ResultSet resultSet = null;
        Vector permissions = new Vector();

        try {
            statement = getConnection().prepareStatement(sql);
            resultSet = statement.executeQuery();


            while (resultSet.next()) {
                DataPermission per = new DataPermission(resultSet.getString(1),
                        resultSet.getString(2));

                permissions.add(per);
            }

            DataPermission[] perm = new DataPermission[permissions.size()];
            permissions.copyInto(perm);
            return perm;
        } finally {
            DbUtils.close(statement);
            DbUtils.close(resultSet);
        }
    }

    /**
     * Inserts permission list to the local database.
     *
     * @param permissions Permissions.
     *
     * @throws SQLException If an SQL operation fails.
     */
    public static void insertPermissions(DataPermission[] permissions) throws SQLException {
        logger.info(STRINGS[2] + permissions.length + STRINGS[1]);
        for (int i = 0; i < permissions.length; i++) {
            insertPermission(permissions[i]);
        }
        logger.info(STRINGS[0]);
    }

    /**
     * Inserts permission to the local database.
     *
     * @param perm Permission.
     *
     * @throws SQLException If an SQL operation fails.
     */
    public static void insertPermission(DataPermission perm) throws SQLException {

        String sqlStatement = STRINGS[6];

        PreparedStatement statement = null;

        try {
            logger.debug(STRINGS[5] + perm.getElementTag() + STRINGS[7] +
                    perm.getActionTag());
            synchronized (getLock()) {
                statement = getConnection().prepareStatement(sqlStatement);

                statement.setString(1, perm.getElementTag());
                statement.setString(2, perm.getActionTag());

                statement.execute();
            }
        } finally {
            DbUtils.close(statement);
        }
    }

    /**
     * Deletes all permissions in the table.
     *
     * @throws SQLException If an SQL operation fails.
     */
    public static void deletePermissions() throws SQLException {

        String sqlStatement = STRINGS[3];

        PreparedStatement statement = null;

        try {
            synchronized (getLock()) {
                statement = getConnection().prepareStatement(sqlStatement);
                statement.execute();
            }
        } finally {
            DbUtils.close(statement);
        }
    }
}
