/*
 * Ordered collection of memory device maps that callers fill with addMap and search by
 * manufacturer and device code. Lookup walks the list front to back and returns the first map
 * whose device line matches both codes, so when two maps share codes the earlier one wins.
 * toString joins all maps, putting a separator decoded at class load before each one.
 */
package com.sonyericsson.cs.ma3.common.config.memory.calypsoarima;

import java.util.Vector;

public class MemoryDeviceMapList
{


    private Vector<MemoryDeviceMap> aMapList;
    private final static String separator = decode("");

    public MemoryDeviceMapList()
    {
        this.aMapList = new Vector<MemoryDeviceMap>();
    }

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
                    mask = 27;
                    break;
                case 1:
                    mask = 43;
                    break;
                case 2:
                    mask = 46;
                    break;
                case 3:
                    mask = 58;
                    break;
                default:
                    mask = 60;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public void addMap(final MemoryDeviceMap map)
    {
        this.aMapList.add(map);
    }

    public int getMapCount()
    {
        return this.aMapList.size();
    }

    public MemoryDeviceMap getMemoryMap(final int pMid, final int pDid)
    {

        for (int i = 0; i < this.aMapList.size(); i++)
        {

            Object lElement = this.aMapList.get(i);

            // instanceof is false for null, so this test also skips any null entry added through
            // addMap.
            if (lElement instanceof MemoryDeviceMap)
            {
                MemoryDeviceMap lTempMap = (MemoryDeviceMap) lElement;
                if (lTempMap.getMemoryDeviceLine().getManufacturerCode() == pMid
                        && lTempMap.getMemoryDeviceLine().getDeviceCode() == pDid)
                {
                    return lTempMap;
                }

            }

        }
        // Null means no map matched, including when the list is empty.
        return null;
    }

    @Override
    public String toString()
    {

        String lString = "";

        for (int i = 0; i < this.aMapList.size(); i++)
        {

            MemoryDeviceMap lTempMap = this.aMapList.get(i);
            // The separator goes before every map rather than between them, so an empty list gives
            // an empty string and a single map still starts with it.
            lString += separator;
            lString += lTempMap.toString();
        }

        return lString;

    }


}
