/*
 * Holds one script slot: an integer handle fixed at construction, start and end positions that
 * stay -1 until set, and an active flag. Constructing a slot while the static enabled flag is true
 * flips Log.debugMode.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.slot;

import com.sonyericsson.cs.common.config.Log;

public class ScriptSlot
{
    private Integer handle = null;
    /**
     * -1 marks a position that has not been set yet.
     */
    private int start = -1;
    private int end = -1;
    private boolean active;
    /**
     * Public and static, so one setting affects every slot built afterwards.
     */
    public static boolean enabled = false;

    public ScriptSlot(int i)
    {
        boolean alt = enabled;
        handle = new Integer(i);
        // Each construction with enabled true toggles the flag, so two such slots restore its
        // earlier value. CominterfaceRegistry.registerMethods reads this flag.
        if (alt)
            Log.debugMode = !Log.debugMode;
    }

    /**
     * @return the handle
     */
    public Integer getHandle()
    {
        return handle;
    }

    /**
     * @return the start
     */
    public int getStart()
    {
        return start;
    }

    /**
     * @return the end
     */
    public int getEnd()
    {
        return end;
    }

    /**
     * @param start the start to set
     */
    public void setStart(int start)
    {
        this.start = start;
    }

    /**
     * @param end the end to set
     */
    public void setEnd(int end)
    {
        this.end = end;
    }

    public boolean isActive()
    {
        return active;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

}
