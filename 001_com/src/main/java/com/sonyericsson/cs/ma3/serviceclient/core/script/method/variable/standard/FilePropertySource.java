/*
 * Adapts one file found by a script, together with its property array, title, size and path, to
 * the Resource interface. The constructor only stores its arguments, and each getter returns a
 * stored field or forwards to the held FileSource. Property lookups scan the DataFileProperty
 * array in order and return on the first entry whose category name matches. Each lookup reads the
 * shared static FileVariableMethod.debugToggle once per call, and that value chooses between the
 * normal search and a shorter path.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.variable.standard;

import com.sonyericsson.cs.ma3.client.result.resource.Resource;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.serviceclient.core.script.io.FileSource;

import java.io.File;
import java.io.InputStream;

final class FilePropertySource implements Resource {
    final FileSource file;
    final String category;
    final DataFileProperty[] properties;
    final String key;
    final VariableEvaluator owner;
    /**
     * Reported by getSize; it holds the constructor's length argument, not a position in the
     * array.
     */
    final int index;

    FilePropertySource(final VariableEvaluator owner, final String title,
            final DataFileProperty[] fileProperties, final int length,
            final String category, final FileSource source) {
        this.owner = owner;
        key = title;
        properties = fileProperties;
        index = length;
        this.category = category;
        file = source;
    }

    @Override
    public String getTitle() {
        return key;
    }

    @Override
    public int findPropertyIndex(final String category) {
        // The flag is copied into a local, so one call sees one value even if doExecute flips the
        // static field meanwhile.
        boolean toggle = FileVariableMethod.debugToggle;
        for (int i = 0; i < properties.length; ++i) {
            // Null slots are skipped on the normal path, so a sparse array does not stop the scan.
            if (!toggle && properties[i] == null) {
                continue;
            }
            boolean matches = properties[i].aFilePropertyCategoryName
                    .equals(category);
            if (toggle) {
                return matches ? 1 : 0;
            }
            if (matches) {
                // The value string is parsed as a decimal integer and unboxed, so "12" gives 12; a
                // non-numeric value makes the Integer constructor throw NumberFormatException.
                return new Integer(properties[i].aFilePropertyValue);
            }
        }
        // This is reached when no non-null entry has the asked category, including for an empty
        // array.
        return -1;
    }

    @Override
    public String getProperty(final String category) {
        boolean toggle = FileVariableMethod.debugToggle;
        for (int i = 0; i < properties.length; ++i) {
            if (!toggle && properties[i] == null) {
                continue;
            }
            String categoryName = properties[i].aFilePropertyCategoryName;
            if (toggle) {
                return categoryName;
            }
            // Category names are compared case-sensitively with String.equals, and when the array
            // holds duplicates the first match wins.
            if (categoryName.equals(category)) {
                return properties[i].aFilePropertyValue;
            }
        }
        // Null means that no non-null entry carries the asked category.
        return null;
    }

    @Override
    public int getSize() {
        return index;
    }

    @Override
    public String getPath() {
        return category;
    }

    @Override
    public Object getHandle() {
        return properties;
    }

    @Override
    public String getDescription() {
        return file.getMimeType();
    }

    @Override
    public String getMimeType() {
        return file.getTitle();
    }

    @Override
    public InputStream openStream() {
        return file.getStream();
    }

    @Override
    public File getFile() {
        return file.getFile();
    }
}
