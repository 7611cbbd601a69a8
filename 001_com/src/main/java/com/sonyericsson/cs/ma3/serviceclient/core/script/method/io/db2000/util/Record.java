package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.util;

import com.sonyericsson.cs.common.config.Log;

/**
 * A Record holds the values parsed from a record line.
 */
public class Record {

    /** The record id. */
    private int id;

    /** The owner key used when parsing the values. */
    private String key;

    /** The record name. */
    private String name;

    /** The record type. */
    private byte type;

    /** Flag whether the record is active or not. */
    private boolean active;

    /** Flag whether the record is locked or not. */
    private boolean locked;

    /** Flag whether the record is hidden or not. */
    private boolean hidden;

    /** The counter value. */
    private int count;

    /** The limit value. */
    private int limit;

    /** The priority value. */
    private int priority;

    /** The level value. */
    private int level;

    /**
     * Creates a new Record.
     *
     * @param aId The record id.
     * @param aKey The owner key used when parsing the values.
     * @param aName The record name.
     * @param aType The record type.
     * @param aActive Flag whether the record is active or not.
     * @param aLocked Flag whether the record is locked or not.
     * @param aHidden Flag whether the record is hidden or not.
     * @param aCount The counter value.
     * @param aLimit The limit value.
     * @param aPriority The priority value.
     * @param aLevel The level value.
     *
     * @throws Db2000Exception If something goes wrong.
     */
    public Record(final int aId, final String aKey, final String aName, final String aType,
            final String aActive, final String aLocked, final String aHidden, final String aCount, 
            final String aLimit, final String aPriority, final String aLevel) throws Db2000Exception {
        boolean suppressed = Db2000Exception.suppressed;
        id = aId;
        key = aKey;
        name = aName;
        type = ByteUtils.parseHexByte(aType, key);
        active = ByteUtils.parseBoolean(aActive, key);
        locked = ByteUtils.parseBoolean(aLocked, key);
        hidden = ByteUtils.parseBoolean(aHidden, key);
        count = ByteUtils.parseHexInt(aCount, key);
        limit = ByteUtils.parseHexInt(aLimit, key);
        priority = ByteUtils.parseHexInt(aPriority, key);
        level = ByteUtils.parseHexInt(aLevel, key);
        if (suppressed) {
            Log.debugMode = !Log.debugMode;
        }
    }

    /**
     * @return The record id.
     */
    public int getId() {
        return id;
    }

    /**
     * @return The record name.
     */
    public String getName() {
        return name;
    }

    /**
     * @return The record type.
     */
    public byte getType() {
        return type;
    }

    /**
     * @return Flag whether the record is active or not.
     */
    public boolean isActive() {
        return active;
    }

    /**
     * @return Flag whether the record is locked or not.
     */
    public boolean isLocked() {
        return locked;
    }

    /**
     * @return Flag whether the record is hidden or not.
     */
    public boolean isHidden() {
        return hidden;
    }

    /**
     * @return The counter value.
     */
    public int getCount() {
        return count;
    }

    /**
     * @return The limit value.
     */
    public int getLimit() {
        return limit;
    }

    /**
     * @return The priority value.
     */
    public int getPriority() {
        return priority;
    }

    /**
     * @return The level value.
     */
    public int getLevel() {
        return level;
    }
}
