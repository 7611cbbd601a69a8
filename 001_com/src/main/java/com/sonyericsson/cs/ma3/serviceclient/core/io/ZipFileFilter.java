/*
 * Accepts files by extension, selecting ZipExtractor's archive.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.io;

import java.io.File;
import java.io.FilenameFilter;

final class ZipFileFilter implements FilenameFilter {
    final ZipExtractor extractor;

    ZipFileFilter(ZipExtractor extractor) {
        this.extractor = extractor;
    }

    /**
     * A name without '.' gives index -1, so the whole name is compared; case is ignored.
     */
    @Override
    public boolean accept(File dir, String name) {
        // compare the file extension after the last '.'
        if (name.substring(name.lastIndexOf(46) + 1).equalsIgnoreCase(strings[0]))
            return true;
        return false;
    }
    private static final String strings[] = {
        ""};
}
