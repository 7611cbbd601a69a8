/*
 * Parses fixed-column text lines into three stores and answers lookups on them. Item records go
 * into an ordered Vector, group records into a Hashtable keyed by the line's decimal code, and
 * detail records into a Hashtable keyed by their first extracted field. A caller feeds lines one
 * at a time to parseLine, with a tag naming which record kind to accept, and then reads them back
 * through getDetail, getGroup, getItemsByCode or the collection getters. All field keys, tags and
 * log texts are set once in the static initializer, and every method relies on stringTable, log
 * and logPrefix from there.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.codec;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ConstantsBase;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Class that caches (hashes) page details, groups and items.
 */
public class PageCache
{
    public static final String headerTag;
    public static final String itemTag;
    public static final String groupTag;
    public static final String detailTag;
    public static final String detailFirstKey;
    public static final String detailSecondKey;
    public static final String detailThirdKey;
    public static final String detailFourthKey;
    public static final String detailFifthKey;
    public static final String spareKeyA;
    public static final String spareKeyB;
    public static final String detailSixthKey;
    public static final String detailSeventhKey;
    public static final String groupFirstKey;
    public static final String groupSecondKey;
    public static final String valueKeyA;
    public static final String valueKeyB;
    public static final String groupThirdKey;
    public static final String itemValueKey;
    /**
     * Detail records keyed by their first extracted field; a later line with the same key replaces
     * the earlier record.
     */
    private Hashtable<String, PageDetail> details = new Hashtable<String, PageDetail>();
    /**
     * Group records keyed by Integer.toString(code), so two group lines with code 7 leave only the
     * second under "7".
     */
    private Hashtable<String, PageGroup>  groups  = new Hashtable<String, PageGroup>();
    /**
     * Items kept in arrival order with duplicates allowed; lookups by code scan the whole list.
     */
    private Vector<PageItem>              items   = new Vector<PageItem>();
    private String                        sourceId;
    /**
     * Log texts indexed by slot; each method uses its own fixed slots, filled in the static
     * initializer.
     */
    private static final String[] stringTable;
    private static LoggerInterface log;
    private static String logPrefix;

    public PageCache(String sourceId)
    {
        this.sourceId = sourceId;
    }

    /**
     * Stores a line only when its kind tag matches the requested tag, so one pass with the group
     * tag ignores detail and item lines. Returns true for every line that does not throw; failures
     * surface as FileSystemException from ByteUtils2 or the record constructors.
     */
    public boolean parseLine(String line, String tag) throws FileSystemException
    {
        if (line == null || line.length() == 0)
        {
            return true;
        }

        int code = ConstantsBase.parseCode(line.substring(0, 6));
        // lines with code 99 are skipped
        if (code == 99)
        {
            return true;
        }

        // Columns 0–5 hold the record code and columns 7–16 must match headerTag before any record
        // is read; a non-empty line shorter than 17 characters throws
        // StringIndexOutOfBoundsException at this point or earlier.
        String part = line.substring(7, 17);
        if (part.equalsIgnoreCase(PageCache.headerTag))
        {
            String name;
            // The kind tag starts at column 19 and is compared over three widths (16, 10 and 12
            // characters); substring(19, 35) needs at least 35 characters, so a shorter header
            // line throws here.
            part = line.substring(19, 35);
            if (part.equalsIgnoreCase(PageCache.itemTag) && tag.equalsIgnoreCase(PageCache.itemTag))
            {
                // An item carries only the one extracted value besides its code.
                name = ByteUtils2.extractBetween(line, PageCache.itemValueKey, "", "", sourceId);
                PageItem item = new PageItem(code, sourceId, name);
                items.addElement(item);
            }

            part = line.substring(19, 29);
            if (part.equalsIgnoreCase(PageCache.groupTag) && tag.equalsIgnoreCase(PageCache.groupTag))
            {
                String k = ByteUtils2.extractBetween(line, PageCache.groupFirstKey, "",
                        "", sourceId);
                String g = ByteUtils2.extractBetween(line, PageCache.groupSecondKey, "", "", sourceId);
                String gk = ByteUtils2.extractBetween(line, PageCache.valueKeyA, "", "", sourceId);
                String gt = ByteUtils2.extractBetween(line, PageCache.valueKeyB, "", "", sourceId);
                String v = ByteUtils2.extractBetween(line, PageCache.groupThirdKey, "", "", sourceId);
                PageGroup group = new PageGroup(code, sourceId, k, g, gk, gt, v);
                // Keyed by code alone, unlike details, so getGroup finds it with the bare code.
                groups.put(Integer.toString(code), group);
            }

            part = line.substring(19, 31);
            if (part.equalsIgnoreCase(PageCache.detailTag) && tag.equalsIgnoreCase(PageCache.detailTag))
            {
                String k = ByteUtils2.extractBetween(line, PageCache.detailFirstKey, "",
                        "", sourceId);
                String g = ByteUtils2.extractBetween(line, PageCache.detailSecondKey, "", "", sourceId);
                String gk = ByteUtils2.extractBetween(line, PageCache.detailThirdKey, "", "", sourceId);
                String gt = ByteUtils2.extractBetween(line, PageCache.detailFourthKey, "", "", sourceId);
                String gest = ByteUtils2.extractBetween(line, PageCache.detailFifthKey, "", "", sourceId);
                String v = ByteUtils2.extractBetween(line, PageCache.valueKeyA, "", "", sourceId);
                String vt = ByteUtils2.extractBetween(line, PageCache.valueKeyB, "", "", sourceId);
                String t = ByteUtils2.extractBetween(line, PageCache.detailSixthKey, "", "", sourceId);
                String time = ByteUtils2.extractBetween(line, PageCache.detailSeventhKey, "", "", sourceId);
                PageDetail detail = new PageDetail(code, sourceId, k, g, gk, gt, gest, v, vt, t, time);
                // Stored under k as extracted, with no code prefix added.
                details.put(k, detail);
            }
        }
        return true;
    }

    public PageDetail getDetailFromBytes(byte[] bArr, int length)
    {
        String str = logPrefix + stringTable[12];
        PageDetail detail = null;
        try
        {
            // Reads an unsigned value from the whole array starting at offset 0 and turns it into
            // the string key via readInt with width 4; the length argument then serves as the
            // numeric code prefix in getDetail.
            String key = ByteUtils2.readInt(ByteUtils2.readUnsignedInt(bArr, 0, bArr.length, false, sourceId), 4);
            detail = getDetail(key, length);
        }
        catch (FileSystemException exception)
        {
            // A read failure is logged and null is returned, the same result a missing key gives.
            log.warn(ErrorCodes2.EC_07_0CC, str + stringTable[13], exception);
        }
        return detail;
    }

    public PageDetail getDetail(String key, int code)
    {
        String str = logPrefix + stringTable[6];
        // The lookup key is the decimal code followed by the given key, e.g. code 5 and key "12"
        // give "512".
        key = Integer.toString(code) + key;
        PageDetail detail = details.get(key);
        if (detail == null)
        {
            // A miss is logged at info level but still reaches the trace line below, and null is
            // returned.
            log.info(str + stringTable[7] + key);
        }
        log.trace(str + stringTable[4] + key + stringTable[5]);
        return detail;
    }

    /**
     * Returns the live table itself, so changes made by the caller alter the cache.
     */
    public Hashtable<String, PageDetail> getDetails()
    {
        return details;
    }

    public PageGroup getGroup(int code)
    {
        String str = logPrefix + stringTable[0];
        String key = Integer.toString(code);
        PageGroup pageGroup = groups.get(key);
        if (pageGroup == null)
        {
            log.info(str + stringTable[1] + key);
        }
        return pageGroup;
    }

    public Hashtable<String, PageGroup> getGroups()
    {
        return groups;
    }

    public Vector<PageItem> getItems()
    {
        return items;
    }

    /**
     * Always returns a new Vector, never null; an empty result is logged and returned as is.
     */
    public Vector<PageItem> getItemsByCode(int code)
    {
        String str = logPrefix + stringTable[2];
        Vector<PageItem> vect = new Vector<PageItem>();
        Enumeration<PageItem> enumeration = items.elements();
        while (enumeration.hasMoreElements())
        {
            PageItem item = enumeration.nextElement();
            if (item.getCode() == code)
            {
                vect.addElement(item);
            }
        }

        if (vect.isEmpty())
        {
            log.info(str + stringTable[3] + code);
        }

        return vect;
    }

    public void logStatistics()
    {
        int counter = ByteUtils2.counter;
        String str = logPrefix + stringTable[8];
        // The group count can be lower than the number of group lines parsed, because equal codes
        // overwrite each other.
        log.info(str + stringTable[9] + details.size());
        log.info(str + stringTable[10] + groups.size());
        log.info(str + stringTable[11] + items.size());
        if (ScriptCommand.toggled)
        {
            counter++;
            ByteUtils2.counter = counter;
        }
    }

    // decodes the string constants and log texts
    static
    {
        // All tags and keys are static final, so they must be assigned exactly once here;
        // parseLine compares input columns against them.
        groupTag = fromXorChars( toXorChars("") );
        groupThirdKey = fromXorChars( toXorChars("") );
        detailTag = fromXorChars( toXorChars("") );
        detailFourthKey = fromXorChars( toXorChars("") );
        itemTag = fromXorChars( toXorChars("") );
        detailThirdKey = fromXorChars( toXorChars("") );
        spareKeyB = fromXorChars( toXorChars("") );
        groupSecondKey = fromXorChars( toXorChars("") );
        detailSeventhKey = fromXorChars( toXorChars("") );
        detailSixthKey = fromXorChars( toXorChars("") );
        valueKeyA = fromXorChars( toXorChars("") );
        itemValueKey = fromXorChars( toXorChars("") );
        detailFifthKey = fromXorChars( toXorChars("") );
        spareKeyA = fromXorChars( toXorChars("") );
        headerTag = fromXorChars( toXorChars("") );
        valueKeyB = fromXorChars( toXorChars("") );
        detailFirstKey = fromXorChars( toXorChars("") );
        groupFirstKey = fromXorChars( toXorChars("") );
        detailSecondKey = fromXorChars( toXorChars("") );
        // Slots 0–1 serve getGroup, 2–3 getItemsByCode, 4–7 getDetail, 8–11 logStatistics and
        // 12–13 getDetailFromBytes.
        String[] argArr = new String[14];
        argArr[0] = fromXorChars( toXorChars("") );
        argArr[1] = fromXorChars( toXorChars("") );
        argArr[2] = fromXorChars( toXorChars("") );
        argArr[3] = fromXorChars( toXorChars("") );
        argArr[4] = fromXorChars( toXorChars("") );
        argArr[5] = fromXorChars( toXorChars("") );
        argArr[6] = fromXorChars( toXorChars("") );
        argArr[7] = fromXorChars( toXorChars("") );
        argArr[8] = fromXorChars( toXorChars("") );
        argArr[9] = fromXorChars( toXorChars("") );
        argArr[10] = fromXorChars( toXorChars("") );
        argArr[11] = fromXorChars( toXorChars("") );
        argArr[12] = fromXorChars( toXorChars("") );
        argArr[13] = fromXorChars( toXorChars("") );
        stringTable = argArr;
        // The logger is created during class initialization, before any instance method can log.
        log = LoggingHandler.createLogger();
        logPrefix = fromXorChars(toXorChars(""));
    }

    // single-character strings get an extra XOR with 76; longer ones pass unchanged
    private static char[] toXorChars(String str)
    {
		char[] charArr = str.toCharArray();
		if (charArr.length == 1) {
			charArr[0] ^= 76;
		}
		return charArr;
    }

    /**
     * XORs each character in place with one of five fixed values chosen by its position modulo 5,
     * so positions 0, 5 and 10 share a value; the array passed in is modified. Applying the same
     * pass twice restores the input. The result is interned, so equal strings share one instance.
     */
    private static String fromXorChars(char[] charArr)
    {
        for(int i=0; i<charArr.length; i++) {
	        switch (i % 5) {
	        	case 0:
		        	charArr[i] ^= 43;
		            break;
		        case 1:
		        	charArr[i] ^= 69;
		            break;
		        case 2:
		        	charArr[i] ^= 21;
		            break;
		        case 3:
		        	charArr[i] ^= 53;
		            break;
		        default:
		        	charArr[i] ^= 76;
	        }
        }
		return (new String(charArr)).intern();
    }

}
