/*
 * Fetches a service's file presentations through the connection handler and keeps those whose
 * result code is 1. It orders them by type priority and size, then downloads each one's text into
 * a TimedValues together with the summed content length. The priority table built in the
 * constructor is read by PresentationComparator through priorityOf, so the sort order depends on
 * the loader that created the comparator.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.model;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.client.emma.ui.ErrorCode;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;
import com.sonyericsson.cs.ma3.serviceclient.api.ServiceException;
import com.sonyericsson.cs.ma3.serviceclient.api.ServiceInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.ConnectionHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loader for file presentations.
 * 
 */
public class FilePresentationLoader {

    private static final Logger logger;
    private static final String[] strings;
    /**
     * Maps a file type tag to its sort priority; priorityOf ranks tags missing from the map as 0.
     */
    private Map<String, Integer> priorities;
    private ConnectionHandler service;

    /**
     * Decodes the string table; at least the first character of each entry is always decoded.
     */
    static {
        String[] encoded = { "", "", "", "" };
        int[] key = { 111, 45, 82, 70, 90 };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            while (index < chars.length) {
                chars[index] = (char) (chars[index] ^ key[index % 5]);
                index++;
            }
            strings[n] = new String(chars).intern();
        }
        logger = LoggerFactory.getLogger();
    }

    /**
     * New loader.
     * 
     * @param aService the service
     */
    public FilePresentationLoader(ConnectionHandler aService) {
        service = aService;
        priorities = new HashMap<String, Integer>();
        // One tag gets priority 2 and two tags get priority 1, so files of the first tag sort
        // ahead of the others and any unlisted tag falls to the end.
        priorities.put(strings[3], 2);
        priorities.put(strings[2], 1);
        priorities.put(strings[1], 1);
    }

    /**
     * Load all file presentation files for the service.
     * 
     * @param aInfo the info to load the files
     * @return the loaded files
     */
    public TimedValues loadFiles(ServiceInfo aInfo) {
        try {
            // A ServiceException thrown here or by getPresentation aborts the whole load and is
            // caught below.
            DataFilePresentation[] filePresentations = service.getFilePresentations(aInfo);
    
            ArrayList<String> files = new ArrayList<String>();
            List<DataFilePresentation> available = filterAvailable(filePresentations);
            // Sorting comes before the fetch loop so the returned array keeps the priority order.
            sortByType(available);

            long totalLength = 0;
            for (DataFilePresentation nextPresentaion : available) {
                // Entries with an empty presentation name are not fetched, yet their length still
                // counts below.
                if (!nextPresentaion.aFilePresentation.equals("")) { //$NON-NLS-1$
                    String presentation = service.getPresentation(nextPresentaion);
                    if (presentation != null && presentation.length() > 0) {
                        files.add(presentation);
                    }
                }
                // The total adds the content length of every available entry, including skipped
                // ones and ones whose fetched text was null or empty; lengths 100 and 50 give 150
                // even if only one text was added.
                totalLength += nextPresentaion.aFileContentLength;
            }
            return new TimedValues(files.toArray(new String[files.size()]), totalLength);
        } catch (ServiceException se) {
            // After logging, control falls through to return null, so callers must handle a null
            // result.
            logger.error(ErrorCode.EC_B1_013, new StringBuilder(strings[0]).append(se.getMessage()).toString(), se);
        }
        return null;
    }

    /**
     * Filter out the unavailable presentations.
     * 
     * @param aFilePresentations the presentations to filter
     * @return the available presentations
     */
    @SuppressWarnings("boxing")
    protected List<DataFilePresentation> filterAvailable(DataFilePresentation[] aFilePresentations) {
        List<DataFilePresentation> available = new ArrayList<DataFilePresentation>(aFilePresentations.length);
        for (DataFilePresentation next : aFilePresentations) {
            // Only result code 1 counts as available; the kept entries stay in input order.
            if (next.aResultCode == 1) {
                available.add(next);
            }
        }
        return available;
    }

    /**
     * Sort the presentation by type importance.
     * 
     * @param aPresentations the files
     */
    protected void sortByType(List<DataFilePresentation> aPresentations) {
        Collections.sort(aPresentations, new PresentationComparator(this));
    }

    /**
     * Called by PresentationComparator for each compared tag; a tag with no entry, null included,
     * yields 0.
     */
    int priorityOf(String aType) {
        Integer priority = priorities.get(aType);
        return priority != null ? priority : 0;
    }

}
