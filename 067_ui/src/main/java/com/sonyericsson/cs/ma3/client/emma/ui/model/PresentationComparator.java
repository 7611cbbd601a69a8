/*
 * Orders file presentations by higher type priority first, then by larger content length, then by
 * presentation name in ascending order.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.model;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;

import java.util.Comparator;

/**
 * Comparator of presentation values.
 * 
 */
class PresentationComparator implements Comparator<DataFilePresentation> {

    final FilePresentationLoader loader;

    PresentationComparator(FilePresentationLoader aLoader) {
        loader = aLoader;
    }

    @SuppressWarnings("boxing")
    @Override
    public int compare(DataFilePresentation aO1, DataFilePresentation aO2) {
        int o1Priority = loader.priorityOf(aO1.aFileTypeTag);
        int o2Priority = loader.priorityOf(aO2.aFileTypeTag);

        if (o1Priority == o2Priority) {
            if (aO1.aFileContentLength == aO2.aFileContentLength) {
                return aO1.aFilePresentation.compareTo(aO2.aFilePresentation);
            } else {
                // The longer content sorts first: if aO2 is longer this returns 1, placing aO1
                // after it.
                return aO2.aFileContentLength > aO1.aFileContentLength ? 1 : -1;
            }
        }
        // Priorities range from 0 to 2, so the difference cannot overflow; aO1 at 2 and aO2 at 1
        // gives -1, putting aO1 first.
        return o2Priority - o1Priority;
    }

}
