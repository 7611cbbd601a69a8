/*
 * Reads every attribute row stored for one id and assembles the rows into an AttributeContainer.
 * Each row gives a key, a type name, a value literal and a file id. While
 * AttributeSaver.parityFlagAlt is false, a row with a literal becomes an attribute through
 * AttributeConverter, and a row without one is read through FileReader and wrapped as a file
 * attribute. The connection comes from DatabaseAccess, and parityFlagAlt is read once at entry, so
 * a change during the call does not affect the loop.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension.db.statements;

import com.sonyericsson.cs.ma.fc.localdb.extension.db.DbUtils;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.base.DatabaseAccess;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.file.FileReader;
import com.sonyericsson.cs.ma.fc.localdb.extension.model.AttributeContainer;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataConfigurationAttribute;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileAttribute;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads attributes
 *
 */
public class AttributeLoader extends DatabaseAccess {

    private static final String[] strings;

    static {
        /**
         * encoded strings
         */
        strings = new String[]{decode(""), decode("")};
    }

    /**
     * XORs each character with a key that repeats every five characters.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 121;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 67;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Loads all attributes associated
     *
     * @param id the id the attributes are loaded for
     *
     * @return the attribute container
     *
     * @throws SQLException if something goes wrong with reading the database
     */
    public AttributeContainer loadAttributes(long id) throws SQLException {
        final boolean altFlag = AttributeSaver.parityFlagAlt;
        logger.debug(strings[1] + id + "");
        AttributeContainer container = new AttributeContainer();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = getConnection().prepareStatement(strings[0]);
            // The long id is cast to int, so ids outside the int range wrap: 4294967297 is bound
            // as 1.
            stmt.setInt(1, (int) id);
            rs = stmt.executeQuery();
            // Keys are unique in the map, so if two rows share a key the later row replaces the
            // earlier one.
            final Map<String, DataConfigurationAttribute> attributeMap =
                    new HashMap<String, DataConfigurationAttribute>();
            // fetchNext switches the loop between two steps: true advances the cursor, false reads
            // the current row.
            boolean fetchNext;
            if (altFlag) {
                parityFlag = !parityFlag;
                fetchNext = false;
            } else {
                fetchNext = true;
            }
            while (true) {
                if (fetchNext) {
                    // With no rows left, the map collected so far becomes the container's
                    // attributes, and the method returns only when the flag read at entry is
                    // false.
                    if (!rs.next()) {
                        container.setAttributes(attributeMap);
                        if (!altFlag) {
                            return container;
                        }
                    } else {
                        fetchNext = false;
                    }
                } else {
                    final String key = rs.getString(1);
                    final String type = rs.getString(2);
                    final String valueLiteral = rs.getString(3);
                    // JDBC getLong returns 0 when the column is SQL NULL.
                    final long fileId = rs.getLong(4);
                    if (valueLiteral != null) {
                        final AttributeType attributeType = AttributeConverter.parseType(type);
                        final DataConfigurationAttribute attribute =
                                AttributeConverter.createAttribute(attributeType,
                                        valueLiteral);
                        attributeMap.put(key, attribute);
                        if (!altFlag) {
                            fetchNext = true;
                            continue;
                        }
                    }
                    // A row with a null literal is a file reference: its file id is loaded and
                    // wrapped in a synch and a file attribute.
                    FileReader fileReader = new FileReader();
                    DataFileSynch dataFileSynch = new DataFileSynch(fileReader.load(fileId));
                    attributeMap.put(key, new DataFileAttribute(dataFileSynch));
                    fetchNext = true;
                }
            }
        } finally {
            // The statement is closed before its result set.
            DbUtils.close(stmt);
            DbUtils.close(rs);
        }
    }
}
