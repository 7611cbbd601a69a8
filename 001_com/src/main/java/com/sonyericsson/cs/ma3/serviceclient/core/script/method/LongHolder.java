package com.sonyericsson.cs.ma3.serviceclient.core.script.method;

/**
 * A long wrapper
 */
public class LongHolder {


    private long value = 0;

    /* package private */ final ScriptMethod owner;

    /**
     *
     * @param owner an owner & caller
     * @param value initial value for this instance
     */
    public LongHolder(ScriptMethod owner, long value) {
        this.owner = owner;
        this.value = value;
    }

    /**
     *
     * @return the value
     */
    public long getValue() {
        return value;
    }

    /**
     *
     * @param value to store
     */
    public void setValue(long value) {
        this.value = value;
    }
}
