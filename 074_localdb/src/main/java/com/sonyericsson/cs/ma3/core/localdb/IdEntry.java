package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.ma3.core.localdb.formulacache.IdentificationContext;

/**
 * Id entry class.
 */
class IdEntry {
    /** Priority of the entry. */
    public final int entryId;

    /** Id context. */
    public final IdentificationContext entry;

    /** 
     * Id entry definition.
     * 
     * @param id the priority of the entry
     * @param context id context
     */
    public IdEntry(final int id, final IdentificationContext context) {
        entryId = id;
        entry = context;
    }
}
