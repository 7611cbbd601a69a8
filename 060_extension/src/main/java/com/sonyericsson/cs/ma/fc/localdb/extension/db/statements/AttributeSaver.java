/*
 * Writes the attributes and file synchs of an AttributeContainer as rows for one id, all while
 * holding the shared database lock from DatabaseAccess. Each plain attribute becomes a row holding
 * the id, key, type name and value text, with a null file-version column. Each file synch becomes
 * a row holding type File, a null value and the file version id found by FileVersionFinder. The
 * same insert text, built once by decode, serves both kinds. After writing, the method calls
 * queryIntResult while still holding the lock and returns its value.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension.db.statements;

import com.sonyericsson.cs.ma.fc.localdb.extension.db.DbUtils;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.base.DatabaseAccess;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.file.FileVersionFinder;
import com.sonyericsson.cs.ma.fc.localdb.extension.model.AttributeContainer;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataConfigurationAttribute;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;

/**
 * Saves all attributes
 *
 */
public class AttributeSaver extends DatabaseAccess {

    /**
     * Shared, mutable switch read by AttributeConverter.parseType, AttributeLoader and this class,
     * and flipped by IdStatementRunner when DatabaseAccess.parityFlag is set. Each method copies
     * it at entry and uses that copy throughout.
     */
    public static boolean parityFlagAlt;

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
                    key = 81;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 73;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Saves the attributes
     *
     * @param id         attribute
     * @param attributes to save
     *
     * @return the value read by queryIntResult() after saving
     *
     * @throws java.sql.SQLException if something goes wrong with writing to the database
     */
    public long saveAttributes(final long id, final AttributeContainer attributes) throws SQLException {
        final boolean altFlag = parityFlagAlt;
        PreparedStatement stmt = null;
        try {
            // Holding this lock keeps all inserts and the final query of one call together, and it
            // lets the holdsLock check in queryIntResult pass.
            synchronized (getLock()) {
                if (attributes.getAttributes() != null) {
                    for (String key : attributes.getAttributes().keySet()) {
                        DataConfigurationAttribute attr = attributes.getAttributes().get(key);
                        AttributeType type = AttributeConverter.typeOf(attr);
                        // While the flag is false, File-typed attributes are skipped here, because
                        // file references are written from the file synchs below.
                        if (type == AttributeType.File && !altFlag) {
                            continue;
                        }
                        // A fresh statement is prepared for each attribute, with parameters in the
                        // order id, key, type, value and file version.
                        stmt = getConnection().prepareStatement(sql);
                        stmt.setLong(1, id);
                        stmt.setString(2, key);
                        // An attribute of a class typeOf does not recognise gives a null type, and
                        // this call then throws NullPointerException.
                        stmt.setString(3, type.name());
                        // The Object cast selects String.valueOf(Object), so a null value is
                        // stored as the text "null" rather than throwing.
                        stmt.setString(4, String.valueOf((Object) attr.getAttributeValue()));
                        // Type code 0 is java.sql.Types.NULL, which leaves the file-version column
                        // empty for plain attributes.
                        stmt.setNull(5, 0);
                        stmt.execute();
                    }
                }
                if (attributes.getFileSynchs() != null) {
                    Iterator<Map.Entry<String, DataFileSynch>> iterator =
                            attributes.getFileSynchs().entrySet().iterator();
                    // checkNext switches the loop between asking the iterator for another entry
                    // and writing the current one.
                    boolean checkNext = !altFlag;
                    while (true) {
                        if (checkNext) {
                            if (!iterator.hasNext()) {
                                break;
                            }
                            checkNext = false;
                        } else {
                            Map.Entry<String, DataFileSynch> entry = iterator.next();
                            DataFileSynch dataFileSynch = entry.getValue();
                            FileVersionFinder fileVersionFinder = new FileVersionFinder();
                            // The synch's file id, version id and last-updated value are resolved
                            // to the stored version id that the row points to.
                            long fileVersionId = fileVersionFinder.findFileVersionId(dataFileSynch.aFileId, dataFileSynch.aFileVersionId,
                                    dataFileSynch.aFileLastUpdated);
                            stmt = getConnection().prepareStatement(sql);
                            stmt.setLong(1, id);
                            stmt.setString(2, entry.getKey());
                            stmt.setString(3, AttributeType.File.name());
                            // File rows reverse the plain layout: the value column is null and the
                            // version column is set.
                            stmt.setNull(4, 0);
                            stmt.setLong(5, fileVersionId);
                            stmt.execute();
                            checkNext = true;
                        }
                    }
                }
                // queryIntResult runs while the lock is still held; its int result, -1 when the
                // query returns no row, is widened to long.
                return queryIntResult();
            }
        } finally {
            // This runs after the synchronized block has exited, so closing happens outside the
            // lock and also after an exception.
            DbUtils.close(stmt);
        }
    }
}
