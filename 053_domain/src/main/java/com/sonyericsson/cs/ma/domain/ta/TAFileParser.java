package com.sonyericsson.cs.ma.domain.ta;

import com.sonyericsson.cs.generic.obfuscation.Keep;

import java.io.IOException;

/**
 * Public interface Ta file parser.
 */

@Keep
public interface TAFileParser {

    /**
     * Get the partition of the TA file.
     * @return the partition number
     */
    int getPartition();

    /**
     * Get the next unit.
     * @throws TAFileException An error occurred
     * @throws IOException Error reading file
     * @return the next unit number (-1 if no more data)
     */
    long getNextUnit() throws TAFileException, IOException;

    /**
     * Get the data of the current unit from the TA file.
     * @throws TAFileException An error occurred
     * @throws IOException Error reading file
     * @return the unit data
     */
    byte[] getUnitData() throws TAFileException, IOException;
}
