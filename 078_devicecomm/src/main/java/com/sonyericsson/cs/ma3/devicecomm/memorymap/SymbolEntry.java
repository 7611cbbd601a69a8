package com.sonyericsson.cs.ma3.devicecomm.memorymap;

/**
 * A symbol line of the memory map: name, address, size, type and source, the source being the
 * name of the section the symbol lies in.
 */
public class SymbolEntry {

    private String name;

    private int address;

    private int size;

    private String type;

    private String source;

    public String getName() {
        return name;
    }

    public void setName(final String aName) {
        name = aName;
    }

    public int getAddress() {
        return address;
    }

    public void setAddress(final int aAddress) {
        address = aAddress;
    }

    public int getSize() {
        return size;
    }

    public void setSize(final int aSize) {
        size = aSize;
    }

    public String getType() {
        return type;
    }

    public void setType(final String aType) {
        type = aType;
    }

    public void setSource(final String aSource) {
        source = aSource;
    }

    /** Returns the name of the section the symbol lies in. */
    public String getSection() {
        return source;
    }
}
