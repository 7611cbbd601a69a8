/*
 * Pairs a symbol with a section; both start null, are set only through the setters, and nothing
 * checks that they belong together.
 */
package com.sonyericsson.cs.ma3.devicecomm.memorymap;

/** A symbol joined with the section of its name. */
public class Mapping {

    private SymbolEntry symbol;

    private Section section;

    public SymbolEntry getSymbol() {
        return symbol;
    }

    public void setSymbol(final SymbolEntry aSymbol) {
        symbol = aSymbol;
    }

    public Section getSection() {
        return section;
    }

    public void setSection(final Section aSection) {
        section = aSection;
    }
}
