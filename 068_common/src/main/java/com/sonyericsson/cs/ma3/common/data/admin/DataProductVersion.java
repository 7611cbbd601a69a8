/*
 * Carries one version of a product as a serializable value object on top of DataObject: a product
 * id, a display name, an icon, model and instruction identifier values, an aRTLDate value and a
 * released flag. Both constructors store every argument as given and differ only in how much
 * inherited audit data they pass to the superclass.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

public class DataProductVersion extends DataObject implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Refers to its product by a plain long id while DataProduct holds versions as object
     * references, so these fields form no object cycle between the two.
     */
    public long aProductId;

    public String aDisplayName;

    public DataIcon aIcon;

    /**
     * Stored as the caller's array reference, not a copy.
     */
    public DataIdentifierValue [] aModelIdentifiers;

    public DataIdentifierValue aInstructionIdentifier;

    private long [] aConnectionTypeIds;

    /**
     * Both constructors copy the parameter spelled aRTLdate into this field.
     */
    public long aRTLDate;

    public boolean aIsReleased;

    /**
     * Object for product version record.
     */
    public DataProductVersion(final long aId,
                              final long aProductId,
                              final String aDisplayName,
                              final DataIcon aIcon,
                              final DataIdentifierValue [] aModelIdentifiers,
                              final DataIdentifierValue aInstructionIdentifier,
                              final long aRTLdate,
                              final boolean aIsReleased) {
        // Passes only the id up, so the inherited audit fields keep whatever the single-argument
        // DataObject constructor gives them.
        super(aId);

        this.aProductId = aProductId;
        this.aDisplayName = aDisplayName;
        this.aIcon = aIcon;
        this.aModelIdentifiers = aModelIdentifiers;
        this.aInstructionIdentifier = aInstructionIdentifier;
        this.aRTLDate = aRTLdate;
        this.aIsReleased = aIsReleased;
    }

    /**
     * Object for product version record.
     */
    public DataProductVersion(final long aId,
                              final long aCreatedById, // INHERITED FROM DataObject
                              final long aUpdatedById, // INHERITED FROM DataObject
                              final long aCreationDate, // INHERITED FROM DataObject
                              final String aCreatedByString, // INHERITED FROM DataObject
                              final long aProductId,
                              final String aDisplayName,
                              final DataIcon aIcon,
                              final DataIdentifierValue [] aModelIdentifiers,
                              final DataIdentifierValue aInstructionIdentifier,
                              final long aRTLdate,
                              final boolean aIsReleased) {

        // Passes creator, updater, creation time and creator string but no last-update time,
        // unlike DataProduct's long constructor, which also passes aLastUpdate.
        super(aId, aCreatedById, aUpdatedById,
          aCreationDate, aCreatedByString);

        this.aProductId = aProductId;
        this.aDisplayName = aDisplayName;
        this.aIcon = aIcon;
        this.aModelIdentifiers = aModelIdentifiers;
        this.aInstructionIdentifier = aInstructionIdentifier;
        this.aRTLDate = aRTLdate;
        this.aIsReleased = aIsReleased;
    }

}
