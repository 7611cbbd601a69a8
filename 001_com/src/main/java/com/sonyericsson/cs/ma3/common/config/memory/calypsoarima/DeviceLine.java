/*
 * Mutable holder for one memory device description: two integer codes, a device identifier, a map
 * identifier and a manufacturer name, all filled through setters. toString renders it using field
 * labels that are decoded once at class load into a shared array and picked by index to interleave
 * with the field values.
 */
package com.sonyericsson.cs.ma3.common.config.memory.calypsoarima;

/**
 * One device line of a memory device map.
 */
public class DeviceLine
{

    /**
     * MemoryDeviceMapList.getMemoryMap compares this with its device argument; a map matches only
     * when this and the manufacturer code both equal the arguments.
     */
    private int aDeviceCode;
    private String aDeviceId;
    private String aManufacturer;
    private int aManufacturerCode;
    private String aMapId;

    /**
     * toString uses these in the order 1, 3, 2, 0, 4 rather than by index, so each label's
     * position is tied to the field it precedes there.
     */
    private static final String[] labels = { decode(""), decode(""), decode(""), decode(""), decode("") };

    // Strings are kept XOR-masked in the class file and unmasked on load.
    private static String decode(final String masked)
    {
        final char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            final int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 33;
                    break;
                case 1:
                    mask = 51;
                    break;
                case 2:
                    mask = 104;
                    break;
                case 3:
                    mask = 113;
                    break;
                default:
                    mask = 63;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    // =========== GETTERS AND SETTERS ==========================================

    public int getDeviceCode() {
        return aDeviceCode;
    }

    public void setDeviceCode(final int aDeviceCode) {
        this.aDeviceCode = aDeviceCode;
    }

    public String getDeviceId() {
        return aDeviceId;
    }

    public void setDeviceId(final String aDeviceId) {
        this.aDeviceId = aDeviceId;
    }

    public String getManufacturer() {
        return aManufacturer;
    }

    public void setManufacturer(final String aManufacturer) {
        this.aManufacturer = aManufacturer;
    }

    public int getManufacturerCode() {
        return aManufacturerCode;
    }

    public void setManufacturerCode(final int aManufacturerCode) {
        this.aManufacturerCode = aManufacturerCode;
    }

    public String getMapId() {
        return aMapId;
    }

    public void setMapId(final String aMapId) {
        this.aMapId = aMapId;
    }

    // ============== COMMON METHODS =================================

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();

        // Codes print as lowercase hex without prefix or padding: a manufacturer code of 137
        // prints as 89, and a negative code such as -1 prints as ffffffff. Null strings print as
        // null.
        builder.append(labels[1]);
        builder.append(aDeviceId);
        builder.append(labels[3]);
        builder.append(Integer.toHexString(aManufacturerCode));
        builder.append(labels[2]);
        builder.append(Integer.toHexString(aDeviceCode));
        builder.append(labels[0]);
        builder.append(aManufacturer);
        builder.append(labels[4]);
        builder.append(aMapId);

        return builder.toString();
        
    }
}
