/*
 * Models a binary record file header as raw byte fields: identifier, version, byte-swap flag,
 * address-block length and the address block itself. The field constructor stores the arrays, then
 * checkHeader compares the first three against the static constants and throws FileFormatException
 * on a match failure. Only after these checks does the address block get split into start/stop
 * pairs held in a Vector. getHeader rebuilds the byte image in the same field order. The flash
 * getters read the first and last four bytes of the address block.
 */
package com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling;

import com.sonyericsson.cs.common.utils.ByteUtils;

import java.util.Vector;

public class BinRecHeader {

    private byte[] aHeaderId = null;
    private byte[] aHeaderVersion = null;
    private byte[] aHeaderBytesSwapped = null;
    private byte[] aHeaderStopStartAddressLength = null;
    private byte[] aHeaderStopStartAddresses = null;
    /**
     * One entry per 8-byte group of the address block, in block order; rebuilt by
     * pairStopStartAddresses.
     */
    private Vector<BinRecHeaderStartStopAddress> aHeaderStopStartAddressPair;
    public static  byte[] HEADER_ID;
    public static  byte[] HEADER_VERSION_1;
    public static  byte[] BYTES_SWAPPED;
    public static  byte[] BYTES_NOT_SWAPPED;
    private static final String[] errorMessages ;

    static {
        // decode the error messages
        String[] encoded = new String[]{"", "", ""};
        // Each message is decoded by XOR-ing character i with one of five key values chosen by i %
        // 5, then interned.
        for (int n = 0; n < encoded.length; n++) {
            char[] encodedArray = encoded[n].toCharArray();
            for (int i = 0; i < encodedArray.length; i++) {
                switch (i % 5) {
                    case 0: encodedArray[i] ^= 0x71; break;
                    case 1: encodedArray[i] ^= 0x32; break;
                    case 2: encodedArray[i] ^= 0x10; break;
                    case 3: encodedArray[i] ^= 0x6e; break;
                    default: encodedArray[i] ^= 0x4; break;
                }
            }
            encoded[n] = new String(encodedArray).intern();
        }
        errorMessages = encoded;
HEADER_ID = new byte[]{
        };
        HEADER_VERSION_1 = new byte[]{
                0x01
        };
        BYTES_SWAPPED = new byte[]{
                0x01
        };
        BYTES_NOT_SWAPPED = new byte[]{
                0x00
        };

    }

    public BinRecHeader(byte[] aHeaderId, byte[] aHeaderVersion, byte[] aHeaderBytesSwapped,
                        byte[] aHeaderStopStartAddrLength, byte[] aHeaderStopStartAddr)
            throws FileFormatException {
        this.aHeaderId = aHeaderId;
        this.aHeaderVersion = aHeaderVersion;
        this.aHeaderBytesSwapped = aHeaderBytesSwapped;
        this.aHeaderStopStartAddressLength = aHeaderStopStartAddrLength;
        this.aHeaderStopStartAddresses = aHeaderStopStartAddr;
        // Must be created before checkHeader runs, because pairing appends into this Vector.
        aHeaderStopStartAddressPair = new Vector<BinRecHeaderStartStopAddress>();

        checkHeader();
    }

    /**
     * Leaves every byte field null, so the setters must fill them before getHeader or the flash
     * getters are used.
     */
    public BinRecHeader() {
        // default - set all null
        aHeaderId = null;
        aHeaderVersion = null;
        aHeaderBytesSwapped = null;
        aHeaderStopStartAddressLength = null;
        aHeaderStopStartAddresses = null;

        aHeaderId = null;
        aHeaderVersion = null;
        aHeaderBytesSwapped = null;
        aHeaderStopStartAddressLength = null;
        aHeaderStopStartAddresses = null;

        aHeaderStopStartAddressPair = new Vector<BinRecHeaderStartStopAddress>();
    }

    /**
     * Checks run in order identifier, version, swap flag, each throwing with its own message;
     * address pairing happens only if none of them throws.
     */
    private void checkHeader() throws FileFormatException {

        if(1 == ByteUtils.compareBytes(HEADER_ID, aHeaderId)) {
            throw new FileFormatException(errorMessages[2]);
        }
        if(1 == ByteUtils.compareBytes(HEADER_VERSION_1, aHeaderVersion)) {
            throw new FileFormatException(errorMessages[1]);
        }
        // The not-swapped comparison is reached only when the swapped comparison returns 1.
        if(1 != ByteUtils.compareBytes(BYTES_SWAPPED, aHeaderBytesSwapped)) {
        } else if(1 == ByteUtils.compareBytes(BYTES_NOT_SWAPPED, aHeaderBytesSwapped)) {
            throw new FileFormatException(errorMessages[0]);
        }

        pairStopStartAddresses();
    }

    /**
     * Walks the address block in 8-byte steps up to the length decoded from
     * aHeaderStopStartAddressLength. For example, a length of 16 yields two pairs, read at offsets
     * 0 and 8. The block must hold at least that many bytes rounded up to a multiple of 8, or
     * indexing past its end throws.
     */
    private void pairStopStartAddresses() {

        // Pair Stop Start address combinations
        int z = 0;
        // The length is decoded again on every pass, so it must not change during pairing.
        while(z < (ByteUtils.bytesToInt(aHeaderStopStartAddressLength, false))) {
            // The first four bytes of each group are the start address and the next four are the
            // stop address; each is copied into a fresh array.
            byte[] adr_start = new byte[4];
            adr_start[0] = aHeaderStopStartAddresses[z + 0];
            adr_start[1] = aHeaderStopStartAddresses[z + 1];
            adr_start[2] = aHeaderStopStartAddresses[z + 2];
            adr_start[3] = aHeaderStopStartAddresses[z + 3];

            byte[] adr_stop = new byte[4];
            adr_stop[0] = aHeaderStopStartAddresses[z + 4];
            adr_stop[1] = aHeaderStopStartAddresses[z + 5];
            adr_stop[2] = aHeaderStopStartAddresses[z + 6];
            adr_stop[3] = aHeaderStopStartAddresses[z + 7];

            BinRecHeaderStartStopAddress binRecHeaderStartStopAddressPair =
                    new BinRecHeaderStartStopAddress(adr_start, adr_stop);
            aHeaderStopStartAddressPair.add(binRecHeaderStartStopAddressPair);
            z = z + 8;
        }
    }

    /**
     * Returns a copy of bytes 0..3 of the address block, which is the start address of the first
     * pair. When bytesSwapped is true, their order is reversed.
     */
    public byte[] getFlashMemoryStartAddress(boolean bytesSwapped) {
        byte[] flash_mem_adr = new byte[4];
        System.arraycopy(this.aHeaderStopStartAddresses, 0, flash_mem_adr, 0, flash_mem_adr.length);
        if(bytesSwapped) {
            byte[] flash_mem_adr_swapped = swapBytes(flash_mem_adr);
            return flash_mem_adr_swapped;
        }
        return flash_mem_adr;
}

    /**
     * Takes the last four bytes of the address block. For a 16-byte block these are bytes 12..15,
     * the stop address of the final pair.
     */
    public byte[] getFlashMemoryStopAddress(boolean bytesSwapped) {
        byte[] flash_mem_adr = new byte[4];
        System.arraycopy(this.aHeaderStopStartAddresses, this.aHeaderStopStartAddresses.length - 4, flash_mem_adr,
                0, flash_mem_adr.length);
        if(bytesSwapped) {
            byte[] flash_mem_adr_swapped = swapBytes(flash_mem_adr);
            return flash_mem_adr_swapped;
        }
        return flash_mem_adr;
}

    /**
     * Concatenates the fields in constructor parameter order, so a header read apart by field can
     * be written back unchanged.
     */
    public byte[] getHeader() {
        byte[] header = new byte[]{
        };
        header = ByteUtils.concat(header, aHeaderId);
        header = ByteUtils.concat(header, aHeaderVersion);
        header = ByteUtils.concat(header, aHeaderBytesSwapped);
        header = ByteUtils.concat(header, aHeaderStopStartAddressLength);
        header = ByteUtils.concat(header, aHeaderStopStartAddresses);
        return header;
    }

//=================================================================================
//                               GETTERS AND SETTERS
//=================================================================================

    public void setHeaderId(byte[] aHeaderId) {
        this.aHeaderId = aHeaderId;
    }

    public byte[] getHeaderId() {
        return aHeaderId;
    }

    public void setHeaderVersion(byte[] aHeaderVersion) {
        this.aHeaderVersion = aHeaderVersion;
    }

    /**
     * Must be set before setHeaderStopStartAddresses, because that setter pairs addresses using
     * this length.
     */
    public void setHeaderStopStartAddressLength(byte[] aHeaderStopStartAddrLength) {
        this.aHeaderStopStartAddressLength = aHeaderStopStartAddrLength;
    }

    public void setHeaderBytesSwapped(byte[] aHeaderBytesSwapped) {
        this.aHeaderBytesSwapped = aHeaderBytesSwapped;
    }

    /**
     * Discards the old pairs and re-pairs immediately from the new block with the current length.
     */
    public void setHeaderStopStartAddresses(byte[] aHeaderStopStartAddr) {
        this.aHeaderStopStartAddresses = aHeaderStopStartAddr;
        this.aHeaderStopStartAddressPair = new Vector<BinRecHeaderStartStopAddress>();
        pairStopStartAddresses();
    }

    /**
     * Returns the internal Vector itself, so changes by the caller alter this header's pairs.
     */
    public Vector getHeaderStopStartAddressPair() {
        return this.aHeaderStopStartAddressPair;
    }

//=================================================================================
//                                    HELP METHODS
//=================================================================================

    public byte[] swapBytes(byte[] bytes) {
        // Reverses the array into a new one, so {1,2,3,4} becomes {4,3,2,1}; the input is left
        // unchanged.
        byte[] swapped_bytes = new byte[bytes.length];
        int j = 0;
        for(int i = 0; i < bytes.length; i++) {
            swapped_bytes[j] = bytes[bytes.length - i - 1];
            j++;
        }
        return swapped_bytes;
    }
}
