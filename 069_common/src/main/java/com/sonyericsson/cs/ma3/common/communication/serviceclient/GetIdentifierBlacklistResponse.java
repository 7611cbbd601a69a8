/*
 * Server response describing blacklist changes: arrays of added and deleted identifiers, a new
 * timestamp and a new time between updates. All four are set once in the constructor and read back
 * through getters, with the arrays kept by reference.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;

/**
 * Response to GetIdentifierBlacklistRequest
 *
 */

public class GetIdentifierBlacklistResponse extends ServerResponse_ServiceClient {

    private static final long serialVersionUID = 1L;
    private DataIdentifier[] aDeletedDataIDs;

    private DataIdentifier[] aAddedDataIDs;


    private long aNewTimeStamp;
    private int aNewTimeBetweenUpdates;

    /**
     * Constructor
     * @param added
     * @param deleted
     * @param newTimeStamp
     * @param newTimeBetweenUpdates time between updates
     */
    public GetIdentifierBlacklistResponse(DataIdentifier[] added,
                               DataIdentifier[] deleted, long newTimeStamp, int newTimeBetweenUpdates){

        // The constructor takes added before deleted, so swapping the first two arguments would
        // silently swap the two lists.
        aDeletedDataIDs = deleted;
        aAddedDataIDs = added;

        aNewTimeStamp = newTimeStamp;
        aNewTimeBetweenUpdates = newTimeBetweenUpdates;
    }


    public DataIdentifier[] getDeletedDataIDs() {
        return aDeletedDataIDs;
    }

    public DataIdentifier[] getAddedDataIDs() {
        return aAddedDataIDs;
    }

    public long getNewTimeStamp() {
        return aNewTimeStamp;
    }

    public int getNewTimeBetweenUpdates() {
        return aNewTimeBetweenUpdates;
    }
}
