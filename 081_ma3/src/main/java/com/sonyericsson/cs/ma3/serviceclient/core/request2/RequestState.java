package com.sonyericsson.cs.ma3.serviceclient.core.request2;

import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;

/**
 * Java class RequestState.
 */
public class RequestState {
    public static boolean flag;

    // Private members
    private Integer requestId;
    private boolean done;
    private int rowCount;
    private int rowIndex;

    /**
     * Constructor of the <code>RequestState</code> class.
     * 
     * @param newRequestId
     *            the request ID to be tracked
     */
    public RequestState(int newRequestId) {
        this.requestId = null;

        this.rowIndex = -1;
        this.rowCount = -1;

        this.requestId = new Integer(newRequestId);

        if (flag) {
            ScriptCommand.flipFlag = !ScriptCommand.flipFlag;
        }
    }

    /**
     * @return the requestId
     */
    public Integer getRequestId() {
        return this.requestId;
    }

    /**
     * @return the rowIndex
     */
    public int getRowIndex() {
        return this.rowIndex;
    }

    /**
     * @return the rowCount
     */
    public int getRowCount() {
        return this.rowCount;
    }

    /**
     * @param rowIndex
     *            the rowIndex to set
     */
    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    /**
     * @param rowCount
     *            the rowCount to set
     */
    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    /**
     * @return the done
     */
    public boolean isDone() {
        return this.done;
    }

    /**
     * @param done
     *            the done to set
     */
    public void setDone(boolean done) {
        this.done = done;
    }
}
