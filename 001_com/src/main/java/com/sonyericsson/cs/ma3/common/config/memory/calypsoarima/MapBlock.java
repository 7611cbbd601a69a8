/*
 * Holds the sector layout for one map identifier and turns it into programmable sectors sliced to
 * a device page size. Sectors accumulate through setSectorList or addSectors. getSectorList sorts
 * the stored array in place before returning it, and getProgrammableSectorList builds on that
 * sorted view, so its output follows Sector ordering.
 */
package com.sonyericsson.cs.ma3.common.config.memory.calypsoarima;

import java.util.Arrays;

public class MapBlock
{

    private String aMapId;

    /**
     * Starts as an empty array so addSectors, toString and sorting work before any sectors are
     * set.
     */
    private Sector[] aSectorList =
        new Sector[] {};

    private static final String[] labels = { decode(""), decode(""), decode(""), decode("") };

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
                    mask = 68;
                    break;
                case 1:
                    mask = 127;
                    break;
                case 2:
                    mask = 94;
                    break;
                case 3:
                    mask = 104;
                    break;
                default:
                    mask = 89;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public String getMapId() {
        return aMapId;
    }

    public void setMapId(final String aMapId) {
        this.aMapId = aMapId;
    }

    public Sector[] getSectorList() {
        // Arrays.sort reorders the field itself by Sector's natural ordering and the same array is
        // returned, so a later toString also sees the sorted order.
        Arrays.sort(aSectorList);
        return aSectorList;
    }

    public ProgrammableSector[] getProgrammableSectorList(final int pDevicePageSize)
        throws CalypsoArimaException
    {
        final Sector[] lSectorList = this.getSectorList();
        final ProgrammableSector[] lProgrammembleSectorList =
            new ProgrammableSector[lSectorList.length];
        
        for (int i = 0; i < lSectorList.length; i++)
        {

            lProgrammembleSectorList[i] =
                new ProgrammableSector(lSectorList[i].getAddress(), lSectorList[i].getLength());

            // Slicing uses the caller's page size; a CalypsoArimaException from it propagates and
            // no partial list is returned.
            lProgrammembleSectorList[i].createSectorSlices(pDevicePageSize);
        }
        
        return lProgrammembleSectorList;
        
    }
    public void setSectorList(final Sector[] pSectorList) {
        this.aSectorList = pSectorList;
    }

    public void addSectors(final Sector[] pSectorList) {
        // Existing sectors stay first and new ones are appended without removing duplicates: 3
        // existing and 2 new give a 5-element array with the new ones at indices 3 and 4.
        Sector[] lSectorList = new Sector[this.aSectorList.length + pSectorList.length];
        System.arraycopy(this.aSectorList, 0, lSectorList, 0, this.aSectorList.length);
        System.arraycopy(pSectorList, 0, lSectorList, this.aSectorList.length,
                pSectorList.length);
        this.aSectorList = lSectorList;
    }
    
    @Override
    public String toString() {

        final StringBuilder builder = new StringBuilder();
        builder.append(labels[1]);

        for (int i = 0; i < aSectorList.length; i++)
        {
        	builder.append(labels[3]);
            builder.append(Long.toHexString(aSectorList[i].getAddress()));
            builder.append(labels[0]);
            // Length is shown in units of 1024 by integer division, so 65536 prints as 64 and
            // anything under 1024 prints as 0.
            builder.append(aSectorList[i].getLength() / 1024L);
            builder.append(labels[2]);
            // A line break follows entries 4, 8, 12 and so on, so the first line holds five
            // sectors and later lines four each.
            if (i != 0 && i % 4 == 0) {
                builder.append("\n");
            }
        }

        return builder.toString();
    }
}
