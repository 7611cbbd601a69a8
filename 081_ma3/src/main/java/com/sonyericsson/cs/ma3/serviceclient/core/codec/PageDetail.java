/*
 * Holds one detail record's settings, turning the string fields that PageCache.parseLine extracts
 * into typed values at construction. The code, key and label are kept as given, while the kind,
 * the three flags and the four numbers go through ByteUtils2 parsers with the key passed along.
 * Any FileSystemException those parsers throw aborts construction and propagates to the caller. No
 * setters exist, so the fields stay as built.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.codec;

import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;

public class PageDetail
{
    /**
     * Record code taken from the line's first columns, kept separate from the key used in the
     * PageCache table.
     */
    private int     code;
    private String  key;
    private String  label;
    private byte    kind;
    private boolean enabled;
    private boolean repeatable;
    private boolean shared;
    private int     minValue;
    private int     maxValue;
    private int     defaultValue;
    private int     timeout;

    public PageDetail(int code, String key, String label, String kind, String enabled,
            String repeatable, String shared, String minValue, String maxValue, String defaultValue, String timeout)
            throws FileSystemException
    {
        // The shared counter is read before any parsing, so the flip below depends on its value at
        // entry.
        int counter = ByteUtils2.counter;
        this.code = code;
        this.key = key;
        this.label = label;
        this.kind = ByteUtils2.parseHexByte(kind, this.key);
        this.enabled = ByteUtils2.parseBoolean(enabled, this.key);
        this.repeatable = ByteUtils2.parseBoolean(repeatable, this.key);
        this.shared = ByteUtils2.parseBoolean(shared, this.key);
        this.minValue = ByteUtils2.parseHexInt(minValue, this.key);
        this.maxValue = ByteUtils2.parseHexInt(maxValue, this.key);
        this.defaultValue = ByteUtils2.parseHexInt(defaultValue, this.key);
        this.timeout = ByteUtils2.parseHexInt(timeout, this.key);
        // a non-zero shared counter flips the global flag
        if (counter != 0)
        {
            ScriptCommand.toggled = !ScriptCommand.toggled;
        }
    }

    public int getCode()
    {
        return code;
    }

    public String getLabel()
    {
        return label;
    }

    public byte getKind()
    {
        return kind;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public boolean isRepeatable()
    {
        return repeatable;
    }

    public boolean isShared()
    {
        return shared;
    }

    public int getMinValue()
    {
        return minValue;
    }

    public int getMaxValue()
    {
        return maxValue;
    }

    public int getDefaultValue()
    {
        return defaultValue;
    }

    public int getTimeout()
    {
        return timeout;
    }

}
