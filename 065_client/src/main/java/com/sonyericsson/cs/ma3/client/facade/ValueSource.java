package com.sonyericsson.cs.ma3.client.facade;

/** Administrates attribute value for the ValueContext */
public interface ValueSource {

    /** Returns the enabled flag */
    public boolean isEnabled();

    /** Returns a locale string */
    public String getLocale();

    /** Returns plain bytes at the given key name */
    public byte[] getBytes(String name);

    /** Returns bytes at the given key name */
    public byte[] getBytesFor(String name);

    /** Returns the default bytes */
    public byte[] getDefaultBytes();

    /** Returns the date text set */
    public String getDateText();

    /** Returns the time text set */
    public String getTimeText();

    /** Returns the hour */
    public abstract int getHour();

    /** Returns the minute */
    public abstract int getMinute();

    /** Returns the device text set */
    public String getDeviceText();

    /** Returns the count value */
    public abstract int getCount();

    /** Returns the total value */
    public abstract int getTotal();

}
