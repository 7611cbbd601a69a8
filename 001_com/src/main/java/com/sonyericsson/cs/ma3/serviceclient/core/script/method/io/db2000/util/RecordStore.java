package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.util;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.ScriptConstantsBase;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A RecordStore holds the records, groups and information entries parsed
 * from response lines for one owner.
 */
public class RecordStore {

    /** The logger. */
    private static Logger2 logger;

    /** Log prefix for this class. */
    private static String logPrefix;

    /** The owner of this store. */
    private String owner;

    /** A map matching record keys with record objects. */
    private Hashtable recordsByKey = new Hashtable();

    /** A map matching group ids with group info objects. */
    private Hashtable groupsById = new Hashtable();

    /** A list of all information entries for this store. */
    private Vector entries = new Vector();

    /** Header tag every parsed line must carry. */
    public static final String headerTag;

    /** Tag of information entry lines. */
    public static final String entryTag;

    /** Tag of group lines. */
    public static final String groupTag;

    /** Tag of record lines. */
    public static final String itemTag;

    /** Keyword of the record name. */
    public static final String recordName;

    /** Keyword of the record type. */
    public static final String recordTime;

    /** Keyword of the record active flag. */
    public static final String recordCode;

    /** Keyword of the record locked flag. */
    public static final String recordKey;

    /** Keyword of the record hidden flag. */
    public static final String recordFlagA;

    /** Record keyword. */
    public static final String recordFlagB;

    /** Record keyword. */
    public static final String recordLabel;

    /** Keyword of the record priority. */
    public static final String recordAmount;

    /** Keyword of the record level. */
    public static final String recordTotal;

    /** Keyword of the group name. */
    public static final String groupName;

    /** Keyword of the group code. */
    public static final String groupCode;

    /** Keyword of the group id, also used for the record count. */
    public static final String groupId;

    /** Keyword of the group limit, also used for the record limit. */
    public static final String groupLimit;

    /** Keyword of the group owner. */
    public static final String groupOwner;

    /** Keyword of the entry text. */
    public static final String entryId;

    /**
     * Creates a new record store for the provided owner.
     *
     * @param aOwner The owner of the store.
     */
    public RecordStore(String aOwner) {
        owner = aOwner;
    }

    /**
     * Parses a line of response text for a service client request. When a
     * line is matched as an entry, group or record line, the properties are
     * extracted and added to the matching map or list.
     *
     * @param aLine The line of text to parse.
     * @param aFeatureName The name of the matching feature.
     *
     * @return True when the line was processed.
     *
     * @throws Db2000Exception If something goes wrong.
     */
    public boolean parseLine(final String aLine, final String aFeatureName)
            throws Db2000Exception {
        boolean suppressed = Db2000Exception.suppressed;
        if (!suppressed && aLine == null) {
            return true;
        }
        int length = aLine.length();
        if (suppressed) {
            return (length & 1) != 0;
        }
        if (length != 0) {
            String codeStr = aLine.substring(0, 6);
            int code = ScriptConstantsBase.parseCode(codeStr);
            if (code == 99) {
                return true;
            }
            if (aLine.substring(7, 17).equalsIgnoreCase(headerTag)) {
                // if we got a matching entry line we extract the message text
                if (aLine.substring(19, 35).equalsIgnoreCase(entryTag)
                        && aFeatureName.equalsIgnoreCase(entryTag)) {
                    String text = ByteUtils.extractBetween(aLine, entryId, "", "", owner);
                    StatusMessage entry = new StatusMessage(code, owner, text);
                    entries.addElement(entry);
                }
                // if we got a matching group line we extract the keyword values we need
                if (aLine.substring(19, 29).equalsIgnoreCase(groupTag)
                        && aFeatureName.equalsIgnoreCase(groupTag)) {
                    String gName = ByteUtils.extractBetween(aLine, groupName, "", "", owner);
                    String gCode = ByteUtils.extractBetween(aLine, groupCode, "", "", owner);
                    String gId = ByteUtils.extractBetween(aLine, groupId, "", "", owner);
                    String gLimit = ByteUtils.extractBetween(aLine, groupLimit, "", "", owner);
                    String gOwner = ByteUtils.extractBetween(aLine, groupOwner, "", "", owner);
                    GroupEntry group = new GroupEntry(code, owner, gName, gCode, gId, gLimit, gOwner);
                    // Group entries are indexed by the short group id as key
                    groupsById.put(Integer.toString(code), group);
                }
                // if we got a matching record line we extract the record values
                if (aLine.substring(19, 31).equalsIgnoreCase(itemTag)
                        && aFeatureName.equalsIgnoreCase(itemTag)) {
                    String rName = ByteUtils.extractBetween(aLine, recordName, "", "", owner);
                    String rType = ByteUtils.extractBetween(aLine, recordTime, "", "", owner);
                    String rActive = ByteUtils.extractBetween(aLine, recordCode, "", "", owner);
                    String rLocked = ByteUtils.extractBetween(aLine, recordKey, "", "", owner);
                    String rHidden = ByteUtils.extractBetween(aLine, recordFlagA, "", "", owner);
                    String rCount = ByteUtils.extractBetween(aLine, groupId, "", "", owner);
                    String rLimit = ByteUtils.extractBetween(aLine, groupLimit, "", "", owner);
                    String rPriority = ByteUtils.extractBetween(aLine, recordAmount, "", "", owner);
                    String rLevel = ByteUtils.extractBetween(aLine, recordTotal, "", "", owner);
                    Record rec = new Record(code, owner, rName, rType, rActive, rLocked, rHidden,
                            rCount, rLimit, rPriority, rLevel);
                    // Records are indexed by their name as key
                    recordsByKey.put(rName, rec);
                }
            }
        }
        return true;
    }

    /**
     * Calls getRecord with a key created from a byte array and an int.
     *
     * @param bytes The bytes to create the key from.
     * @param groupId The group id to create the key from.
     *
     * @return A matching record object (or null if no match is found).
     */
    public Record loadRecord(final byte[] bytes, final int groupId) {
        String methodLogPrefix = logPrefix + stringTable[4]; // Method context msg prefix
        Record rec = null;

        String code = null;
        try {
            code = ByteUtils.intToHex(
                    ByteUtils.bytesToInt(bytes, 0, bytes.length, false, owner), 4);
            rec = getRecord(code, groupId);

        } catch (Db2000Exception e) {
            logger.logException(IdConstants.RECORD_LOAD_ERROR, methodLogPrefix + stringTable[5], e);
        }
        return rec;
    }

    /**
     * Fetches the record matching the provided key.
     *
     * @param recordId The key to match.
     * @param groupId The key to match.
     *
     * @return A matching record object (or null if no match is found).
     */
    public Record getRecord(final String recordId, final int groupId) {
        String methodLogPrefix = logPrefix + stringTable[9]; // Method context msg prefix

        String key = Integer.toString(groupId) + "" + recordId;
        Record rec = (Record) recordsByKey.get(key);

        if (!Db2000Exception.suppressed) {
            if (rec == null) {
                logger.logError(methodLogPrefix + stringTable[11] + key);
            }
            logger.logVerbose(methodLogPrefix + stringTable[8]
                + key + stringTable[10]);
        }
        return rec;
    }

    /**
     * @return The internal record map.
     */
    public Hashtable getRecordMap() {
        return recordsByKey;
    }

    /**
     * @param groupId The id of the group object to return.
     *
     * @return A matching GroupEntry.
     */
    public GroupEntry getGroup(final int groupId) {
        String methodLogPrefix = logPrefix + stringTable[7];
        String key = Integer.toString(groupId);
        GroupEntry group = (GroupEntry) groupsById.get(key);
        if (group == null
                && !Db2000Exception.suppressed) {
            logger.logError(methodLogPrefix + stringTable[6] + key);
        }
        return group;
    }

    /**
     * @return The internal group map.
     */
    public Hashtable getGroupMap() {
        return groupsById;
    }

    /**
     * @return The internal list of information entries.
     */
    public Vector getEntries() {
        return entries;
    }

    /**
     * Returns a list of all info entries matching a certain type.
     *
     * @param type The type to match.
     *
     * @return A list of all info entries matching a certain type.
     */
    public Vector getEntriesByType(final int type) {
        boolean tooEarly = Db2000Exception.suppressed;

        String methodLogPrefix = logPrefix + stringTable[12];

        Vector matches = new Vector();

        boolean isEmpty = !tooEarly;
        for (Enumeration iter = entries.elements(); iter.hasMoreElements();) {
            StatusMessage entry = (StatusMessage) iter.nextElement();
            int entryCode = entry.getCode();
            if (tooEarly) {
                isEmpty = entryCode != 0;
                break;
            }
            if (entryCode == type) {
                matches.addElement(entry);
            }
            isEmpty = matches.isEmpty();
            if (tooEarly) {
                break;
            }
        }

        if (isEmpty) {
            logger.logError(methodLogPrefix + stringTable[13] + type);
        }

        return matches;
    }

    /**
     * Logs the internal record, group and entry counts.
     */
    public void logCounts() {
        String methodLogPrefix = logPrefix + stringTable[0];

        logger.logError(methodLogPrefix + stringTable[3] + recordsByKey.size());
        logger.logError(methodLogPrefix + stringTable[2] + groupsById.size());
        logger.logError(methodLogPrefix + stringTable[1] + entries.size());
    }

    /** The string index. */
    private static final String[] stringTable;

    /*
     * A static init block to handle decoding
     */
    static {
        itemTag = decodeChars(toXorChars(""));
        recordKey = decodeChars(toXorChars(""));
        groupTag = decodeChars(toXorChars(""));
        groupOwner = decodeChars(toXorChars(""));
        groupName = decodeChars(toXorChars(""));
        groupId = decodeChars(toXorChars(""));
        recordFlagB = decodeChars(toXorChars(""));
        entryId = decodeChars(toXorChars(""));
        recordTime = decodeChars(toXorChars(""));
        recordName = decodeChars(toXorChars(""));
        recordFlagA = decodeChars(toXorChars(""));
        groupLimit = decodeChars(toXorChars(""));
        entryTag = decodeChars(toXorChars(""));
        recordAmount = decodeChars(toXorChars(""));
        groupCode = decodeChars(toXorChars(""));
        recordLabel = decodeChars(toXorChars(""));
        recordTotal = decodeChars(toXorChars(""));
        headerTag = decodeChars(toXorChars(""));
        recordCode = decodeChars(toXorChars(""));
        String[] table = new String[14];
        for (int index = 0; index < table.length; index++) {
            table[index] = decodeChars(toXorChars(""));
        }
        stringTable = table;
        logger = Log.getDefaultLogger();
        logPrefix = decodeChars(
                toXorChars(""));
    }

    /**
     * Converts the string to char array and applies a xor operation to the
     * first char of a single char string.
     *
     * @param s the current string.
     *
     * @return The modified char array
     */
    private static char[] toXorChars(final String s) {
        char[] chars1 = s.toCharArray();
        char[] chars = chars1;
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);

        // NB: "105" below is the xor key value.
        chars[0] = (char) (chars[0] ^ '\u0069');
        return chars;
    }

    /**
     * Decodes the chars and returns the string
     *
     * @param chars
     *            the chars to decode
     *
     * @return The decoded string
     */
    private static String decodeChars(final char[] chars) {
        char[] chars1 = chars;
        boolean noXor = true;
        int i = 0;
        while (true) {
            if(noXor) {
                if(i >= chars.length) {
                    break;
                }
                noXor =  false;
                continue;
            }
            int val;
            char c = chars1[i];
            // NB: values below are the xor bitmask values
            switch (i % 5) {
                case 0:
                    val = '\u007b';
                    break;
                case 1:
                case 2:
                    val = '\u000e';
                    break;
                case 3:
                    val = '[';
                    break;
                default:
                    val = '\u0069';
            }
            chars1[i] = (char) (c ^ val);
            i++;
            if (chars1.length != 0) {
                noXor = true;
            }
        }
        // note that the string is interned, so we need only ever have
        // the string stored once in the hashset of interned strings
        return new String(chars1).intern();
    }
}
