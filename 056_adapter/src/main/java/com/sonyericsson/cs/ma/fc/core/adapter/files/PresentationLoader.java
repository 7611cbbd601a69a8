/*
 * Produces a PresentationResult from a local database session. FileResolver supplies the raw
 * presentations, and load keeps only those with result code 1, sorts them with
 * PresentationComparator, formats selected items into lines and adds up the content lengths. The
 * comparator calls back into weightFor, which reads the typeWeights table filled in the
 * constructor, so that table is complete before any sort runs. A FileResolverException is logged
 * and turned into a null result.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.files;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants;
import com.sonyericsson.cs.ma.fc.core.api.PresentationResult;
import com.sonyericsson.cs.ma.fc.localdb.DbSession;
import com.sonyericsson.cs.ma.fc.localdb.extension.DbExtensions;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;
import com.sonyericsson.cs.ma3.serviceclient.core.format.PresentationFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads data from local db.
 */
class PresentationLoader {

    /**
     * Restored once when the class loads. Entries 1 to 3 are the keys of typeWeights, and entry 0
     * prefixes the log message written when loading fails.
     */
    private static final String[] strings = {
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    private final FileResolver resolver;
    private Map<String, Integer> typeWeights;
    /**
     * One logger shared by every loader, created when the class is initialised.
     */
    private static LoggerInterface logger;
    static {
        logger = LoggingHandler.createLogger();
    }

    /**
     * Creates PresentationLoader.
     */
    public PresentationLoader() {
        resolver = new FileResolver(DbExtensions.getInstance());
        typeWeights = new HashMap<String, Integer>();
        // The first tag weighs 2 and the next two weigh 1. weightOf gives every other tag 0, and
        // the comparator puts higher weights first.
        typeWeights.put(strings[3], 2);
        typeWeights.put(strings[1], 1);
        typeWeights.put(strings[2], 1);
    }

    /**
     * Loads data from localdb.
     * 
     * @param session DbSession.
     * @return PresentationResult.
     */
    PresentationResult load(DbSession session) {
        try {
            DataFilePresentation[] list = resolver.loadPresentations(session);
            ArrayList<String> data = new ArrayList<String>();
            long length = 0;
            // Filtering before sorting keeps items with any other result code out of both the
            // output lines and the total length.
            List<DataFilePresentation> filtered = filter(list);
            sort(filtered);
            for (DataFilePresentation info : filtered) {
                if (!info.aFilePresentation.equals("")) {
                    String line = PresentationFormatter.format(info);
                    // A null or empty formatted line is dropped, but the item's length is still
                    // added below.
                    if (line != null && line.length() > 0) {
                        data.add(line);
                    }
                }
                // The total covers every filtered item, including those that produced no line; for
                // example, kept items of 100 and 250 bytes give a length of 350.
                length += info.aFileContentLength;
            }
            return new PresentationResult(data.toArray(new String[data.size()]), length);
        } catch (FileResolverException e) {
            // The exception message is appended to the prefix, and the exception is passed on for
            // its stack trace. The caller gets null, which CachedPresentationProvider does not
            // cache, so a later request tries the load again.
            logger.error(AdapterConstants.EC_B5_00B, strings[0] + e.getMessage(),
                    e);
            return null;
        }
    }

    /**
     * Filters data for good records.
     * 
     * @param options All options.
     * @return List with only good records (resultCode 1).
     */
    protected List<DataFilePresentation> filter(DataFilePresentation[] options) {
        // The list is presized to the input length, which is its upper bound.
        ArrayList<DataFilePresentation> filtered = new ArrayList<DataFilePresentation>(
                options.length);
        for (DataFilePresentation option : options) {
            if (option.aResultCode == 1) {
                filtered.add(option);
            }
        }
        return filtered;
    }

    /**
     * Sorts list of data by file type weight.
     * 
     * @param list The list of data.
     */
    protected void sort(List<DataFilePresentation> list) {
        Comparator<DataFilePresentation> comparator = new PresentationComparator(this);
        // Collections.sort is stable, so items the comparator ranks equal keep the order the
        // resolver gave them.
        Collections.sort(list, comparator);
    }

    private int weightOf(String typeTag) {
        Integer weight = typeWeights.get(typeTag);
        // Unknown tags, and a null tag, weigh 0, the lowest weight.
        return weight != null ? weight.intValue() : 0;
    }

    /**
     * Static bridge that lets PresentationComparator reach the private weight lookup of the given
     * loader.
     */
    static int weightFor(PresentationLoader loader, String typeTag) {
        return loader.weightOf(typeTag);
    }

    /**
     * Restores a string stored in masked form.
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five masks chosen by its index modulo 5, and the
        // result is interned, so equal restored strings share one instance.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 118;
                    break;
                case 1:
                    mask = 100;
                    break;
                case 2:
                    mask = 120;
                    break;
                case 3:
                    mask = 121;
                    break;
                default:
                    mask = 46;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

}
