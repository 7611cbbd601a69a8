package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common;

import com.sonyericsson.cs.ma3.common.config.memory.calypsoarima.Sector;
import com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling.BinRecHeader;
import com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling.BinRecHeaderStartStopAddress;

import java.util.Vector;

/**
 * Utility class that checks that the address ranges of a BinRecHeader do not overlap a reserved memory range.
 */
public class BinRecOverlapValidator {

    /** Text constants used within this class, stored encoded. */
    private static final String[] strings = new String[] {
        /* 0 */ decode(""),
        /* 1 */ decode(""),
        /* 2 */ decode(""),
    };

    /**
     * Decode an encoded text constant by XOR-ing each character with a repeating five value key.
     *
     * @param value encoded text
     * @return decoded text
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 74;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 58;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Validates that bin records do not use the memory range 0 - 128 KiB.
     * @param binRecHeader header to check
     * @throws Exception if a range overlaps
     */
    public static void validateLargeSector(BinRecHeader binRecHeader) throws Exception {
        Sector sector = new Sector(0L, 128 * 1024L); // Abuse Sector class to check address range overlapping header memory
        checkOverlap(sector, binRecHeader);
    }
    
    /**
     * Validates that bin records do not use the memory range 0 - 64 KiB.
     * @param binRecHeader header to check
     * @throws Exception if a range overlaps
     */
    public static void validateSmallSector(BinRecHeader binRecHeader) throws Exception {
        Sector sector = new Sector(0L, 64 * 1024L); // Abuse Sector class to check address range overlapping header memory
        checkOverlap(sector, binRecHeader);
    }

    /**
     * Compares the given sector with each BinRecHeaderStartStopAddress of the header.
     * @param sector reserved range
     * @param binRecHeader header to check
     * @throws Exception if sector overlap
     */
    private static void checkOverlap(Sector sector, BinRecHeader binRecHeader) throws Exception {
        Vector headerStopStartAddressPair = binRecHeader.getHeaderStopStartAddressPair();
        for (int i = 0; i < headerStopStartAddressPair.size(); i++) {
        	BinRecHeaderStartStopAddress startStopAddress = (BinRecHeaderStartStopAddress) headerStopStartAddressPair
        			.get(i);
    
        	long startAddress = startStopAddress.getHeaderStartAddressAsLong();
        	long stopAddress = startStopAddress.getHeaderStopAddressAsLong();
        	Sector headerSector = new Sector(startAddress, stopAddress - startAddress);
        	if (headerSector.overlaps(sector)) {
                throw new Exception(strings[0]
                                  + Long.toHexString(startAddress) 
                                  + strings[2]
                          		  + Long.toHexString(stopAddress)
                                  + strings[1] 
                                  + Long.toHexString(sector.getAddress())
                                  + strings[2]
                                  + Long.toHexString(sector.getAddress() + sector.getLength() - 1L));
        	}
        }
    }
}
