/*
 * Rejects a RangeList if any of its entries overlaps a fixed region that starts at address 0,
 * throwing an Exception that names the first offending entry and the region in hexadecimal. The
 * two public checks differ only in the region length they hand to the shared overlap loop. The
 * overlap test itself is left to Range.overlaps.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.channel.address;

import com.sonyericsson.cs.device.io.range.RangeEntry;
import com.sonyericsson.cs.device.io.range.RangeList;
import com.sonyericsson.cs.ma3.devicecomm.memorymap.Range;
import java.util.Vector;

public class RegionChecker {

    public static void checkLowRegion(final RangeList list) throws Exception {
        // Region from 0 with length 131072 (0x20000); the error message shows it as 0 to 1ffff.
        Range item = new Range(0L, 131072L);
        checkRegionOverlap(item, list);
    }

    public static void checkHighRegion(final RangeList list) throws Exception {
        // Same start as checkLowRegion but half the length, 65536; the message shows 0 to ffff.
        Range item = new Range(0L, 65536L);
        checkRegionOverlap(item, list);
    }

    private static void checkRegionOverlap(final Range item, final RangeList list)
            throws Exception {
        // Each element is cast to RangeEntry. An empty list passes without an exception.
        Vector entries = list.getEntries();

        int i = 0;
        while (true) {
            if (i < entries.size()) {
                RangeEntry entry = (RangeEntry) entries.get(i);
                long start = entry.getStart();
                long end = entry.getEnd();

                // Converts the entry's start and end into a start plus a length; start 0x1000 with
                // end 0x2000 becomes Range(0x1000, 0x1000).
                Range entryRegion = new Range(start, end - start);
                if (entryRegion.overlaps(item)) {

                    StringBuilder sb = new StringBuilder();
                    // The entry is printed with its stored end, and the region with its last
                    // address, start plus length minus 1.
                    sb.append(strings[0] + Long.toHexString(start) + strings[1] + Long
                            .toHexString(end) + strings[2] + Long.toHexString(item.getStart())
                            + strings[1]
                            + Long.toHexString((item.getStart() + item.getLength()) - 1L));
                    // The check stops at the first overlapping entry, so any later overlaps are
                    // not reported.
                    throw new Exception(sb.toString());
                }
            } else {
                break;
            }
            i++;
        }
    }

    private static final String[] strings;

    static {
        // Decoded once at class load into the three fragments the overlap message joins together.
        String[] encoded = new String[] { "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    /** Reverses the cyclic XOR applied to the message literals. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 2;
                    break;
                case 1:
                    mask = 21;
                    break;
                case 2:
                    mask = 46;
                    break;
                case 3:
                    mask = 50;
                    break;
                default:
                    mask = 65;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
