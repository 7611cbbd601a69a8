package com.sonyericsson.cs.ma3.serviceclient.core.script.method;

/**
 * A boolean wrapper
 */
public class EnabledFlag {

    private boolean enabled = false;

    /* package private */ final ScriptMethod owner;

    /**
     * Constructor
     * @param owner an owner - caller
     * @param enabled initial value for flag
     */
    public EnabledFlag(ScriptMethod owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    /**
     *
     * @return enabled flag
     */
    public boolean getEnabled() {
        return enabled;
    }

    /**
     * set a value
     * @param enabled to set
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
