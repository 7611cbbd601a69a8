/*
 * Holds search criteria over records as a serializable, cloneable value object: an id, record
 * status ids, creation and last-update time bounds, creator and updater ids, a visible-in domain
 * id, an aCoShared value and shared-to domain groups. Both constructors set the last three fields
 * to 0, 1 and null, and each setter replaces a single field.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

public class DataSearch
    implements Serializable, Cloneable, InterfaceDataTreeLeafContainable {

    private static final long serialVersionUID = 1L;

    public long aId;
    public long [] aRecordStatusIds;
    public long aLastUpdatedAfter;
    public long aLastUpdatedBefore;
    public long aCreatedAfter;
    public long aCreatedBefore;
    public long [] aUpdatedByIds;
    public long [] aCreatedByIds;
    public long aVisibleInDomainId;
    /**
     * Starts at 1 in both constructors, while every other scalar in the no-argument form starts at
     * 0.
     */
    public int aCoShared;
    public long [] aSharedToDomainGroups;

    public DataSearch(final long aId,
                      final long [] aRecordStatusIds,
                      final long aLastUpdatedAfter,
                      final long aLastUpdatedBefore,
                      final long aCreatedAfter,
                      final long aCreatedBefore,
                      final long [] aUpdatedByIds,
                      final long [] aCreatedByIds) {

        super();
        this.aId = aId;
        this.aRecordStatusIds = aRecordStatusIds;
        this.aLastUpdatedAfter = aLastUpdatedAfter;
        this.aLastUpdatedBefore = aLastUpdatedBefore;
        this.aCreatedAfter = aCreatedAfter;
        this.aCreatedBefore = aCreatedBefore;
        this.aUpdatedByIds = aUpdatedByIds;
        this.aCreatedByIds = aCreatedByIds;
        // The full constructor takes no domain or sharing arguments, so these three fields start
        // as in the no-argument form and change only through their setters or direct assignment.
        this.aVisibleInDomainId = 0;
        this.aCoShared = 1;
        this.aSharedToDomainGroups = null;
    }

    /**
     * Starts with every bound and id at 0 and every array null, ready to be filled one field at a
     * time through the setters.
     */
    public DataSearch() {

        super();
        this.aId = 0;
        this.aRecordStatusIds = null;
        this.aLastUpdatedAfter = 0;
        this.aLastUpdatedBefore = 0;
        this.aCreatedAfter = 0;
        this.aCreatedBefore = 0;
        this.aUpdatedByIds = null;
        this.aCreatedByIds = null;
        this.aVisibleInDomainId = 0;
        this.aCoShared = 1;
        this.aSharedToDomainGroups = null;
    }

    public void setId(final long aId) {
        this.aId = aId;
    }

    /**
     * Stores the caller's array as is, so later changes to that array alter this search.
     */
    public void setRecordStatusIds(final long [] aRecordStatusIds) {
        this.aRecordStatusIds = aRecordStatusIds;
    }

    public void setLastUpdatedAfter(final long aLastUpdatedAfter) {
        this.aLastUpdatedAfter = aLastUpdatedAfter;
    }

    public void setLastUpdatedBefore(final long aLastUpdatedBefore) {
        this.aLastUpdatedBefore = aLastUpdatedBefore;
    }

    public void setCreatedAfter(final long aCreatedAfter) {
        this.aCreatedAfter = aCreatedAfter;
    }

    public void setCreatedBefore(final long aCreatedBefore) {
        this.aCreatedBefore = aCreatedBefore;
    }

    public void setUpdatedByIds(final long [] aUpdatedByIds) {
        this.aUpdatedByIds = aUpdatedByIds;
    }

    public void setCreatedByIds(final long [] aCreatedByIds) {
        this.aCreatedByIds = aCreatedByIds;
    }

    public void setVisibleInDomainId(final long aVisibleInDomainId) {
        this.aVisibleInDomainId = aVisibleInDomainId;
    }

    public void setCoShared(final int aCoShared) {
        this.aCoShared = aCoShared;
    }

    public void setSharedToDomainGroups(final long [] aSharedToDomainGroups) {
        this.aSharedToDomainGroups = aSharedToDomainGroups;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The superclass is Object, and implementing Cloneable lets Object.clone run without
        // throwing; the copy is shallow, so its id arrays are the very same array objects as the
        // original's.
        return super.clone();
    }
}
