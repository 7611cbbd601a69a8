package com.sonyericsson.cs.device.io.image;

/**
 * The next block of a firmware image (firmware/serial/SerialFirmwareTransfer). No image is read here (FirmwareImage
 * refuses, a named gap), so a block is empty and ends the image.
 */
public class DataBlock {

    /**
     * @param image the image the block is read from
     * @param size the size of a block
     */
    public DataBlock(final FirmwareImage image, final int size) {
    }

    /**
     * @return true: the image ends here
     */
    public boolean isEnd() {
        return true;
    }

    /**
     * @return the bytes of the block (none)
     */
    public byte[] getData() {
        return new byte[0];
    }
}
