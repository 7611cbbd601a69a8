package com.sonyericsson.cs.ma3.serviceclient.core.script.filesync;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIconSynchSecure;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.IconStorage;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.SynchResultBase;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.IconCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Helper class for the ScriptSynchronizer. Keeps the methods that help the synchronizer to/from cache
 * transfer.
 *
 */
public class IconSyncHelper {

    /** Logging object. */
    private static Logger2 log;

    /** Logging prefix. */
    private static final String logPrefix = decode("");

    static {
        log = Log.getLogger();
    }

    /**
     * Decodes an obfuscated string by XOR-ing each character with a rotating key.
     *
     * @param encoded The encoded string.
     * @return The decoded, interned string.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 127;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Stores the icons from the given part of the array in the cache. Icons that are
     * already in the cache are not stored again.
     *
     * @param fIconCommands The array of requests; only IconCommands are processed.
     * @param fStart Start index of the part of the array to process.
     * @param fLimit End index of the part of the array to process.
     * @param fSynched The synchronizer whose counter is increased for each processed icon
     *        when fNew is set.
     * @param fNew True if the counter of fSynched should be increased.
     * @throws ClientException3 if storing an icon fails
     * @throws SQLException if there is something wrong with the cache database interaction
     */
    public static void syncIcons(PendingRequest[] fIconCommands, int fStart,
            int fLimit, ScriptSynchronizer fSynched, boolean fNew)
            throws ClientException3, SQLException {

        boolean seal = ScriptSynchronizer.flagMode != 0;
        for (int current = fStart; current < fLimit; current++) {
            PendingRequest original = fIconCommands[current];
            if (seal || original instanceof IconCommand) {
                // ...otherwise it can be ignored
                DataIcon icon = ((IconCommand)original).getIcon();
                log.logVerbose(logPrefix + icon.aIconName);

                /*
                 * If the local ID is not -1, then we have the data and it can
                 * be skipped.
                 */
                int temp = IconStorage.findIconId(icon.aIconId, icon.aIconLastUpdated);
                boolean fDownloaded = temp != 0;
                if (!seal) {
                    if (temp == -1) {
                        IconStorage.saveIcon(icon);
                    }
                    fDownloaded = fNew;
                }

                if (fDownloaded) {
                    fSynched.incrementCounter();
                }
            }
            if (seal) {
                break;
            }
        }
    }

    /**
     * Collects all icons that may need to be downloaded.
     *
     * @param fIconCache The hashtable containing all SynchResult instances.
     * @return list containing IconCommand instances that all must be collected if we
     * don't already have them.
     */
    public static ArrayList collectIcons(Hashtable fIconCache) {
        boolean seal = ScriptSynchronizer.flagMode != 0;
        ArrayList synched = new ArrayList();

        Enumeration getKeyEnum = fIconCache.keys();

        while (getKeyEnum.hasMoreElements()) {
            Long current = (Long)getKeyEnum.nextElement();
            SynchResultBase temp = ((SynchResultBase) fIconCache.get(current));
            DataIconSynchSecure[] synch = temp.getSecures();

            for (int i = 0; i < synch.length; i++) {
                synched.add(new IconCommand(synch[i].aIconId, synch[i].aIconLastUpdated,
                        synch[i].aSecurePass));
                if (seal) {
                    break;
                }
            }
            if (seal) {
                return synched;
            }
        }
        return synched;
    }
}
