package com.sonyericsson.cs.ma.icon;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.localdb.IconStore;
import com.sonyericsson.cs.ma.fc.localdb.IconSynchRecord;
import com.sonyericsson.cs.ma3.base.exception.ServerException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIconSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.util.DataIdentifiers;
import com.sonyericsson.cs.ma3.serviceclient.core.exception.ClientException;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

/**
 * Synchronizes icons from the server into the local database.
 * 
 */
public class IconSync {

    private static LoggerInterface logger = LoggingHandler.createLogger();

    /** Texts for log and exception messages, decoded when the class is loaded. */
    private static final String[] MESSAGES;

    static {
        String[] encoded = { "", "" };
        MESSAGES = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 37;
                        break;
                    case 1:
                        key = 34;
                        break;
                    case 2:
                        key = 107;
                        break;
                    case 3:
                        key = 73;
                        break;
                    default:
                        key = 53;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            MESSAGES[index] = new String(chars).intern();
        }
    }

    /**
     * Fetches and stores icons from server.
     * 
     * @param tasks
     *            List of icons to fetch
     * @throws SQLException
     *             if failed to read local icon data from database
     * @throws ServerException
     *             if the server fails to complete the operation
     * @throws ClientException
     *             if client fails to complete the operation
     */
    public static void syncIcons(List<IconTask> tasks)
        throws ServerException, SQLException, ClientException {
        for (IconTask task : tasks) {
            // Is task to add or remove icon
            DataIcon icon = task.getIcon();
            if (icon != null) {
                logger.trace(MESSAGES[1] + icon.aIconName);
                if (!IconStore.isIconUpToDate(icon.aIconId, icon.aIconLastUpdated)) {
                    try {
                        IconStore.storeIcon(icon);
                    } catch (IOException e) {
                        throw new ClientException(MESSAGES[0]
                                + e.getMessage(), DataIdentifiers.of(icon));
                    }
                }
            }
        }
    }

    /**
     * Collects icon tasks from script synchs
     * 
     * @param aSynchRecordMap
     *            Map of script domain ID's and their synch records
     * @return List of icon tasks
     */
    public static List<IconTask> collectIconTasks(Hashtable<Long, IconSynchRecord> aSynchRecordMap) {
        Set<IconTask> tasks = new HashSet<IconTask>();
        Enumeration<Long> domainEnumeration = aSynchRecordMap.keys();
        while (domainEnumeration.hasMoreElements()) {
            IconSynchRecord record = aSynchRecordMap.get(domainEnumeration.nextElement());

            DataIconSynchSecure[] icons = record.getIcons();

            for (DataIconSynchSecure icon : icons) {
                tasks.add(new IconTask(icon.aIconId, icon.aIconLastUpdated, icon.aSecurePass));
            }
        }
        List<IconTask> result = new ArrayList<IconTask>();

        result.addAll(tasks);
        return result;
    }

}
