package com.sonyericsson.cs.ma.fc.localdb.extension.db.statements;

import com.sonyericsson.cs.ma.fc.localdb.extension.db.DbUtils;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.base.DatabaseAccess;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Runs a statement for a single id
 */
public class IdStatementRunner extends DatabaseAccess {

    /**
     * encoded strings
     */
    private static final String sql = decode("");

    /**
     * XORs each character with a key that repeats every five characters.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 113;
                    break;
                default:
                    key = 80;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Runs the encoded statement with the specified id appended.
     *
     * @param id the id appended to the statement
     */
    public void run(final long id)
            throws SQLException {
        final boolean altFlag = AttributeSaver.parityFlagAlt;
        PreparedStatement stmt = null;
        Statement stmt2 = null;
        ResultSet rs2 = null;
        try {
            stmt = getConnection().prepareStatement(sql + id);
            stmt.execute();
        } finally {
            DbUtils.close(stmt);
            DbUtils.close(stmt2);
            DbUtils.close(rs2);
        }
        if (parityFlag) {
            AttributeSaver.parityFlagAlt = !altFlag;
        }
    }
}
