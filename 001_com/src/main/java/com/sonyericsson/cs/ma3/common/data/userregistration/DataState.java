package com.sonyericsson.cs.ma3.common.data.userregistration;

import java.io.Serializable;

/**
 * Class to hold a (sub)state, a state belonging to a country.
 */
public class DataState implements Serializable {
    /**
     * Variable for serialization of this class.
     */
    private static final long serialVersionUID = 1L;
     /**
     * State id.
     */
    public long aStateId;
    /**
     * State name.
     */
    public String aName;

    /**
    * Constructor for a new DataState.
    * @param aStateId StateId value.
    * @param aName Name
    */
    public DataState(long aStateId, String aName) {
        this.aStateId = aStateId;
        this.aName = aName;
    }
}
