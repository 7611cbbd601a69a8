package com.sonyericsson.cs.ma3.serviceclient.core.script;

public class BooleanValue {
    private boolean enabled;
    final ScriptCommand owner;

    public BooleanValue(ScriptCommand scriptCommand, boolean enabled) {
        this.owner = scriptCommand;
        this.enabled = false;
        this.enabled = enabled;
    }

    /**
     * Is boolean value enabled.
     * 
     * @return true, if enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Set boolean value enabled.
     * 
     * @param enabled
     *            , true if enabled.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
