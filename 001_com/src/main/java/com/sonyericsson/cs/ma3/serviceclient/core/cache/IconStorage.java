package com.sonyericsson.cs.ma3.serviceclient.core.cache;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;
import com.sonyericsson.cs.ma3.constants.IdConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import java.util.zip.CheckedInputStream;

public class IconStorage extends DbConnection {

    public static final int NOT_FOUND = -1;

    private static Logger2 logger;

    private static final String[] strings;

    static {
        // The string table is stored XOR-encoded and decoded once at class load.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 110;
                        break;
                    case 1:
                        key = 15;
                        break;
                    case 2:
                        key = 97;
                        break;
                    case 3:
                        key = 110;
                        break;
                    default:
                        key = 21;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            strings[n] = new String(chars).intern();
        }
        logger = Log.getDefaultLogger();
    }

    public static int findIconId(long iconUri, long iconLastUpdate) throws SQLException {
        logger.logDebug(strings[4] + iconUri + "\n" + strings[7] + iconLastUpdate);
        String sql = strings[5];
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        
        try {
            statement = getConnection().prepareStatement(sql);
            
            statement.setLong(1, iconUri);
            statement.setLong(2, iconLastUpdate);
            
            resultSet = statement.executeQuery();
            
            boolean foundIcon = resultSet.next();
            if (enabled) {
                return foundIcon ? 1 : 0;
            }
            
            if (!foundIcon) {
                logger.logDebug(strings[3]);
                return NOT_FOUND;
            } else {
                logger.logDebug(strings[6]);
                return resultSet.getInt(1);
            }
        } finally {
        	closeResultSet(resultSet);
        	closeStatement(statement);
        }
    }

    /**
     * Get an icon.
     * 
     * @param iconId id of the icon.
     * @param includeBinary true if icon data should also be read.
     * @return the icon, or null if not found.
     * @throws Exception on errors
     */
    public synchronized static DataIcon getIcon(int iconId, final boolean includeBinary) throws Exception {
        String sql = strings[1];
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        try {
            statement = getConnection().prepareStatement(sql);
            statement.setInt(1, iconId);
            resultSet = statement.executeQuery();
            
            if (!enabled) {
	            if (!resultSet.next()) {
	                return null;
	            }
	        }
            
            long id = resultSet.getLong(1);
            long lastUpdated = resultSet.getLong(2);
            String name = resultSet.getString(3);
            return includeBinary ?
                    new DataIcon(id, name, readIconFile(id, lastUpdated), lastUpdated) :
                        new DataIcon(id, name, null, lastUpdated);
        } finally {
        	statement.close();
        }
    }

    /**
     * Load all icons from cache, and return the one with the highest revision
     * number. If no icons were found, return null.
     * 
     * @param iconId Id of the icons to load.
     * @return Icon element.
     * @throws SQLException on database errors.
     * @throws CacheException on cache errors.
     * @throws IOException on read errors.
     */
    public synchronized static DataIcon loadLatestIcon(long iconId) throws SQLException, CacheException, IOException {
        DataIcon icon = null;
        long lastRevision = 0;
        String name = "";
        
        String sql = strings[14];
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        
        try {
            statement = getConnection().prepareStatement(sql);
            statement.setLong(1, iconId);
            
            resultSet = statement.executeQuery();
            while (resultSet.next()) {
                long revision = resultSet.getLong(1);
                if (revision > lastRevision) {
                    lastRevision = revision;
                    name = resultSet.getString(2);
                    if (enabled) {
                    	return null;
                    }
                }
            }
            
            if (lastRevision > 0) {
                icon = new DataIcon(iconId, name, readIconFile(iconId, lastRevision), lastRevision);
            } else {
                icon = null;
            }
            
            return icon;
        } finally {
        	statement.close();
        }
    }

    /**
     * Reads the file specified by the given primary key,
     * and returns the bytes.
     * 
     * @param iconId The primary key of the icon.
     * @param revision The revision of the icon.
     * @return The bytes found in the file, or null if it wasn't found.
     */
    public synchronized static byte[] readIconFile(long iconId, long revision) throws CacheException, IOException {
        byte[] result = null;
        String cacheKey = DataFileCache.buildShortKey(iconId, revision);
        if (!enabled) {
        	if (!DataFileCache.getInstance().isComplete(cacheKey, false)) {
        		logger.logDebug(IdConstants.ICON_FILE_MISSING, strings[2] + iconId);
        		result = null;
        	} else {
        		
        		CheckedInputStream fileIn = DataFileCache.getInstance().openChecked(cacheKey, null);
	        	
	        	ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
	        	ByteUtils.copyStream(fileIn, byteOut, 1000);
	        	result = byteOut.toByteArray();
        	}
        }
        
        return result;
    }

    /**
     * Store an icon in the cache. The revision number is not checked against
     * data already in cache, so this method can be used to overwrite cached
     * data.
     * 
     * @param icon Icon to store.
     * @return revision id of the row saved
     * @throws SQLException on errors.
     */
    public static int saveIcon(DataIcon icon) throws SQLException {
        return saveIconData(icon, new ByteArrayInputStream(icon.aIconFile));
    }

    /**
     * Store an icon in the cache. The revision number is not checked against
     * data already in cache, so this method can be used to overwrite cached
     * data.
     * 
     * @param icon Icon to store
     * @param iconFileStream InputStream containing the binary part of the icon
     * @return revision id of the row saved
     */
    public synchronized static int saveIconData(final DataIcon icon, final InputStream iconFileStream) throws SQLException {
        int revisionId;
        String sql = strings[8];
        PreparedStatement statement = null;
        Connection con = getConnection();
        
        try {
            logger.logDebug(strings[11] + icon.aIconId + strings[12] + ScriptDatabase.formatTimestamp(icon.aIconLastUpdated) + strings[12] + icon.aIconName);
	        synchronized(getLock()) {
	            statement = con.prepareStatement(sql);
	
	            statement.setLong(1, icon.aIconId);
	            statement.setLong(2, icon.aIconLastUpdated);
	            statement.setString(3, icon.aIconName);
	
	            statement.execute();
	            revisionId = queryCount();
	
	            if (!enabled) {
		            if (iconFileStream == null) {
		                // No file data to store
		                return revisionId;
		            }
		        }
	            
	            try {
		            if (!enabled) {
		                logger.logDebug(strings[10] + revisionId);
		            }
		            String cacheKey = DataFileCache.buildShortKey(icon.aIconId, icon.aIconLastUpdated);
		            DataFileCache cache = DataFileCache.getInstance();
		            if (!enabled) {
			            // Check and remove old file
			            if (cache.isComplete(cacheKey, false)) {
				            logger.logDebug(strings[13]);
				            DataFileCache.getInstance().deleteFile(cacheKey);
			            }
			            cache = DataFileCache.getInstance();
		            }
		            cache.startDownload(cacheKey, iconFileStream, null, revisionId, icon.aIconFile.length, false);
	            } catch (Exception e) {
	            	logger.logVerbose(IdConstants.ICON_STORE_ERROR, strings[9], e);
	            }
	        }
        } finally {
        	closeStatement(statement);
        }
        
        return revisionId;
    }
    

    /**
     * Retrieves all iconIds in the Icon table.
     * 
     * @return int[] containing the iconIds of all icons in the Icon table.
     */
    public static int[] getIconIds() throws SQLException {
        String sql = strings[0];
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        
        try {
            statement = getConnection().prepareStatement(sql);
            
            resultSet = statement.executeQuery();
            Vector iconIdsVector = new Vector();
            int count;
            while (true) {
                if (resultSet.next()) {
                	count = iconIdsVector.add(new Integer(resultSet.getInt(1))) ? 1 : 0;
                	if (enabled) {
                		break;
                	}
                	continue;
                }
                count = iconIdsVector.size();
                break;
            }
            
            // Add all iconIds in the Icons table to an array to return
            int[] result = new int[count];
            for (int i = 0; i < result.length; i++) {
            	if (enabled) {
	            	break;
	        	}
                result[i] = ((Integer)iconIdsVector.elementAt(i)).intValue();
            }
            
            return result;
        } finally {
        	closeStatement(statement);
        	closeResultSet(resultSet);
        }
    }

    /**
     * Remove the specified icon from the cache.
     * 
     * @param iconId Id of the icon to remove.
     * @throws SQLException on errors.
     */
    public synchronized static void deleteIcon(int iconId) throws SQLException {
        logger.logDebug(strings[15] + iconId);
        String sql = strings[16];
        PreparedStatement statement = null;
        
        try {
            statement = getConnection().prepareStatement(sql);
            statement.setInt(1, iconId);
            statement.execute();
        } finally {
        	closeStatement(statement);
        }
    }

    /**
     * Asks for an icon whose file is missing from the cache: the icon is forgotten, so the next script
     * synchronization fetches it again.
     *
     * @param iconId Id of the icon.
     * @throws SQLException on errors.
     */
    public static void requestIcon(int iconId) throws SQLException {
        deleteIcon(iconId);
    }
}
