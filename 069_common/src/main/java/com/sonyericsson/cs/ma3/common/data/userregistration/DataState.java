/*
 * Serializable pair of a numeric state id and its name. A country record holds these in its array
 * of states.
 */
package com.sonyericsson.cs.ma3.common.data.userregistration;

import java.io.Serializable;

public class DataState implements Serializable {

    private static final long serialVersionUID = 1L;

    public long aStateId;

    public String aName;

    public DataState(final long aStateId, final String aName) {
        this.aStateId = aStateId;
        this.aName = aName;
    }
}
