package com.sonyericsson.cs.ma3.serviceclient.core.script;

public class LongValue {
    private long value;
    final ScriptCommand owner;

    public LongValue(ScriptCommand scriptCommand, long initialValue) {
        this.owner = scriptCommand;
        this.value = 0L;
        this.value = initialValue;
    }

    /**
     * Get value.
     * 
     * @return Current value.
     */
    public long getValue() {
        return this.value;
    }

    /**
     * Set the value.
     * 
     * @param newValue
     *            The new value.
     */
    public void setValue(long newValue) {
        this.value = newValue;
    }
}
