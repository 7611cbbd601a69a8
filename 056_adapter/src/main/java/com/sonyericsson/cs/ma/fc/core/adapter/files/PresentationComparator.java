package com.sonyericsson.cs.ma.fc.core.adapter.files;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;

import java.util.Comparator;

/**
 * Compares DataFilePresentation with size and type.
 */
class PresentationComparator implements Comparator<DataFilePresentation> {

    final PresentationLoader loader;

    PresentationComparator(PresentationLoader loader) {
        this.loader = loader;
    }

    /**
     * Compares to DataFilePresentation. Compares first weight of file types, thereafter file
     * lengths and then names of files.
     */
    @Override
    public int compare(DataFilePresentation lhs, DataFilePresentation rhs) {
        int lw = PresentationLoader.weightFor(loader, lhs.aFileTypeTag);
        int rw = PresentationLoader.weightFor(loader, rhs.aFileTypeTag);
        if (lw == rw) {
            if (lhs.aFileContentLength == rhs.aFileContentLength) {
                return lhs.aFilePresentation.compareTo(rhs.aFilePresentation);
            }
            return rhs.aFileContentLength > lhs.aFileContentLength ? 1 : -1;
        }
        return rw - lw;
    }

}
