package com.sonyericsson.cs.ma3.common.util;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Utility class for various static methods that
 * uses {@link DataIdentifier} objects.
 */
public class DataIdentifierUtil {

    private static final String REVISION_IDENTIFIER = "RevisionIdentifier";
    private static final String REVISION_PROPERTIES = "RevisionProperties";
    private static final String SPLIT_VALUE = ",";
    private static final String MISSING = "missing";

    private DataIdentifierUtil() {
    }

    /**
     * Determines if the provided array contains an identifier with the
     * provided category and value.
     *
     * @param category the category to look for
     * @param value the value to look for
     * @param identifiers the identifiers to iterate
     *
     * @return {@code true} if the provided array contains an identifier with the
     *         provided category and value
     */
    public static boolean containsIdentifier(final String category, final String value, final DataIdentifier[] identifiers) {
        // Every identifier, and its category and value, must be non-null. Matching is
        // case-sensitive here, unlike the category match in UpdateOptionCalculator.
        for (DataIdentifier tempIdentifier : identifiers) {
            if (tempIdentifier.getCategory().equals(category)) {
                if (tempIdentifier.getValue().equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Extract the revision identifiers from the provided files.
     *
     * @param files the files to extract the properties from
     *
     * @return Revision identifiers from the provided files.
     */
    public static Collection<DataIdentifier> extractRevisionIdentifiers(final Collection<DataFile> files) {
        final Collection<DataIdentifier> revisionIdentifiers = new ArrayList<DataIdentifier>();

        for (DataFile file : files) {
            final DataFileProperty[] properties = file.getFileProperties();
            for (DataFileProperty property : properties) {
                final String name = property.getFilePropertyCategoryName();
                // One file can add both a RevisionIdentifier entry and several RevisionProperties
                // entries. Entries are appended in property order, with no removal of duplicates.
                if (REVISION_IDENTIFIER.equals(name)) {
                    revisionIdentifiers.add(new DataIdentifier(property.getFilePropertyValue(), file.getFileVersionName()));
                } else if (REVISION_PROPERTIES.equals(name)) {
                    revisionIdentifiers.addAll(createRevisionIdentifiers(property.getFilePropertyValue(), properties));
                }
            }
        }
        return revisionIdentifiers;
    }

    /**
     * Iterates the revision properties property and its value to create proper revision identifiers.
     *
     * @param revisionpropertiesValue the value of the RevisionProperties property
     * @param properties the DataFilePropteries array to iterate to get the revision identifiers.
     *
     * @return a Collection of revision identifiers
     */
    public static Collection<DataIdentifier> createRevisionIdentifiers(final String revisionpropertiesValue,
            final DataFileProperty[] properties) {
        final Collection<DataIdentifier> revisionIdentifiers = new ArrayList<DataIdentifier>();
        // Names are split on commas and trimmed, so "A, B" yields "A" and "B".
        final String[] propertyNames = revisionpropertiesValue.split(SPLIT_VALUE);
        for (int i = 0; i < propertyNames.length; i++) {
            final String propertyName = propertyNames[i].trim();
            // If no property has the listed name, "missing" is used. When several properties share
            // the name, the first one wins.
            String category = MISSING;
            for (DataFileProperty property : properties) {
                if (propertyName.equals(property.getFilePropertyCategoryName())) {
                    category = property.getFilePropertyValue();
                    break;
                }
            }
            revisionIdentifiers.add(new DataIdentifier(propertyName, category));
        }
        return revisionIdentifiers;
    }
}
