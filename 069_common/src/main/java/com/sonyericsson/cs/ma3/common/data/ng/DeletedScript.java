package com.sonyericsson.cs.ma3.common.data.ng;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Class representing a deleted script.
 * This is used when distributing deleted scripts.
 *
 */
@XStreamAlias("DeletedScript")
public class DeletedScript implements Binarifiable {

    private static final long serialVersionUID = 1L;
    private long[] aScriptIds;
    private long aLastUpdated;

    /**
     * Constructor.
     * 
     * @param aScriptIds
     *            , array of deleted script ids
     * @param aLastUpdated
     *            , the last time this information was updated
     */
    public DeletedScript(long[] aScriptIds, long aLastUpdated) {
        this.aScriptIds = aScriptIds;
        this.aLastUpdated = aLastUpdated;
    }

    /**
     * Getter for script ids.
     * 
     * @return the deleted script ids
     */
    public long[] getScriptIds() {
        return aScriptIds;
    }

    /**
     * Getter for last updated.
     * 
     * @return the last updated time
     */
    public long getLastUpdated() {
        return aLastUpdated;
    }

}
