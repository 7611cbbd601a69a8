package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;
import com.sonyericsson.cs.ma3.common.data.serviceclient.ServiceKeyBuilder;
import com.sonyericsson.cs.ma3.common.filedownload.LocalFileProvider;
import com.sonyericsson.cs.ma3.core.localdb.internal.ErrorCodes;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Class for handling the icons in the local database.
 */
public class IconDatabase extends LocalDbBase {

    /** Logger. */
    private static Logger logger;

    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        String[] strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            // Unmask the obfuscated string
            char[] chars = encoded[index].toCharArray();
            int i = 0;
            while (i < chars.length) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 10;
                        break;
                    case 1:
                        key = 126;
                        break;
                    case 2:
                        key = 111;
                        break;
                    case 3:
                        key = 5;
                        break;
                    default:
                        key = 43;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            }
            strings[index] = new String(chars).intern();
        }
        STRINGS = strings;
        logger = LoggerFactory.getLogger();
    }

    /** Checks if given icon versions exists in the database.
     * @param iconId iconId of the icon to check
     * @param lastUpdated last changed time for the icon to check, only this icon version is taken into account
     * if there are many.
     * @return true if the icon has been found
     * @throws SQLException when things go wrong */
    public static boolean exists(final long iconId, final long lastUpdated) throws SQLException {
        return findId(iconId, lastUpdated) != NONE;
    }

    /**
     * Adds the given icon to database.
     * 
     * @param icon the icon descriped
     * @return the result of {@link #countRows()} after save
     */
    public static synchronized int saveIcon(final DataIcon icon) throws SQLException {
        Connection conn = getConnection();
        PreparedStatement stmt = null;
        try {
            logger.info(STRINGS[7] + icon.aIconId + STRINGS[8] + ScriptDatabase.formatDate(icon.aIconLastUpdated)
                    + STRINGS[8] + icon.aIconName);
            synchronized (getLock()) {
                stmt = conn.prepareStatement(STRINGS[6]);
                stmt.setLong(1, icon.aIconId);
                stmt.setLong(2, icon.aIconLastUpdated);
                stmt.setString(3, icon.aIconName);
                stmt.execute();
                return countRows();
            }
        } finally {
            DbUtils.closeStatement(stmt);
        }
    }

    /**
     * Finds the database id of the icon with the given iconId and changed time if it exists in database.
     * 
     * @param iconId the id of the icon to look for
     * @param lastUpdated the changed time of the icon to look for
     * @return the id of the icon or NONE
     * @throws SQLException when things go wrong
     */
    private static int findId(final long iconId, final long lastUpdated) throws SQLException {
        logger.debug(STRINGS[2] + iconId + STRINGS[3] + lastUpdated);
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = getConnection().prepareStatement(STRINGS[4]);
            stmt.setLong(1, iconId);
            stmt.setLong(2, lastUpdated);
            rs = stmt.executeQuery();
            if (rs.next()) {
                return rs.getInt(1);
            }
            return NONE;
        } finally {
            DbUtils.closeResultSet(rs);
            DbUtils.closeStatement(stmt);
        }
    }

    /**
     * Loads the icon for the provided iconId with the latest changed date.
     * 
     * @param iconId the id of the icon to be loaded
     * @return a class representing the icon
     * @throws IOException when things go wrong
     * @throws SQLException when things go wrong
     */
    public static synchronized DataIcon loadIcon(final long iconId) throws SQLException, IOException {

        // Find out which is the latest icon
        IconRecord rec = findRecord(iconId);

        if (rec != null) {
            // Read the bytes of the most recent icon version
            byte[] icon = readIconBytes(iconId, rec.getLastUpdated());
            return new DataIcon(iconId, rec.getName(), icon, rec.getLastUpdated());
        }

        return null;
    }

    private static IconRecord findRecord(final long iconId) throws SQLException {
        IconRecord rec = null;
        long tmpTime = 0;
        String tmpName = "";
        String query = STRINGS[5];
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = getConnection().prepareStatement(query);
            stmt.setLong(1, iconId);

            rs = stmt.executeQuery();
            while (rs.next()) {
                long time = rs.getLong(1);
                if (time > tmpTime) {
                    tmpTime = time;
                    tmpName = rs.getString(2);
                }
            }

            if (tmpTime > 0) {
                rec = new IconRecord(tmpTime, tmpName);
            }
        } finally {
            DbUtils.closeStatement(stmt);
        }

        return rec;
    }

    private static synchronized byte[] readIconBytes(final long iconId, final long lastUpdated) throws IOException {
        String fileName = ServiceKeyBuilder.buildKey(iconId, lastUpdated);
        LocalFileProvider localFileProvider = LocalFileProviderHolder.getLocalFileProvider();
        if (localFileProvider.hasLocalFile(fileName)) {
            BufferedInputStream in = localFileProvider.getBlobAsStream(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            StreamUtils.inputToOutput(in, out, 1000, true, null);
            return out.toByteArray();
        }
        logger.error(ErrorCodes.EC_B4_028, STRINGS[9] + iconId);
        return null;
    }

    /**
     * List all icons with their file names.
     * 
     * @return List of FileEntry
     */
    public static List<FileEntry> listAll() throws SQLException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        List<FileEntry> result = new ArrayList<FileEntry>();

        try {
            stmt = getConnection().prepareStatement(STRINGS[10]);
            rs = stmt.executeQuery();

            while (rs.next()) {
                int id = rs.getInt(1);
                long iconId = rs.getLong(2);
                long lastUpdated = rs.getLong(3);
                String name = ServiceKeyBuilder.buildKey(iconId, lastUpdated);
                result.add(new FileEntry(name, id));
            }
        } finally {
            DbUtils.closeStatement(stmt);
            DbUtils.closeResultSet(rs);
        }
        return result;
    }

    /**
     * Delete an icon from the database.
     * 
     * @param id the id of the icon to be deleted
     */
    public static synchronized void deleteIcon(final int id) throws SQLException {

        logger.info(STRINGS[1] + id);

        String query = STRINGS[0];
        PreparedStatement stmt = null;
        try {
            stmt = getConnection().prepareStatement(query);

            stmt.setInt(1, id);
            stmt.execute();
        } finally {
            DbUtils.closeStatement(stmt);
        }
    }

    /**
     * Returns a local file with the given icon.
     * 
     * @param iconId the iconId used to find the icon
     * @return a local file with the icon, might be null
     * @throws SQLException when things go wrong
     */
    public static File getIconFile(final long iconId) throws SQLException {

        // Find out which is the latest icon
        IconRecord rec = findRecord(iconId);
        if (rec != null) {
            // Get hold of local file
            String fileName = ServiceKeyBuilder.buildKey(iconId, rec.getLastUpdated());
            LocalFileProvider localFileProvider = LocalFileProviderHolder.getLocalFileProvider();
            return localFileProvider.getBlobAsFile(fileName);
        }

        return null;
    }
}
