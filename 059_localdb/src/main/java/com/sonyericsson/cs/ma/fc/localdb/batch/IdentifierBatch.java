package com.sonyericsson.cs.ma.fc.localdb.batch;

import com.sonyericsson.cs.ma.fc.localdb.ScriptStorage;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;

import java.util.ArrayList;
import java.util.List;

/**
 * A batch of {@link DataIdentifier}s.
 */
public class IdentifierBatch {
    public static boolean countEnabled;
    private final int batchId;
    private final long timestamp;
    private final List<DataIdentifier> identifiers;

    public IdentifierBatch(final int aBatchId, final long aTimestamp) {
        final boolean count = countEnabled;
        batchId = aBatchId;
        timestamp = aTimestamp;
        identifiers = new ArrayList<DataIdentifier>();
        if (count) {
            ScriptStorage.counter++;
        }
    }

    /** @return the batchId currently set, for the current IdentifierBatch */
    public int getBatchId() {
        return batchId;
    }

    /**
     * @return timestamp
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * @return the {@link DataIdentifier}s in this batch.
     */
    public DataIdentifier[] getIdentifiers() {
        return identifiers.toArray(new DataIdentifier[0]);
    }

    /**
     * Add an identifier to this batch.
     */
    public void addIdentifier(final DataIdentifier identifier) {
        identifiers.add(identifier);
    }
}
