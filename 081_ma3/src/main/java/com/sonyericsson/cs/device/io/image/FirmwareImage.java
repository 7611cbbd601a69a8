package com.sonyericsson.cs.device.io.image;

import com.sonyericsson.cs.device.io.range.RangeList;

import java.io.InputStream;

/**
 * A firmware image read from a stream, with the address ranges it fills (firmware/serial/SerialFirmwareTransfer). The
 * image format is named nowhere in this repository (a named gap): the image refuses to be read, so the transfer fails
 * before it writes the image to the device.
 */
public class FirmwareImage {

    /**
     * @param in the image's content
     * @param first a read option of the image (named nowhere)
     * @param second a read option of the image (named nowhere)
     * @param fill a fill byte of the image (named nowhere)
     * @param third a read option of the image (named nowhere)
     * @throws FirmwareFormatException always: the image format is not in this repository
     */
    public FirmwareImage(final InputStream in, final boolean first, final boolean second, final byte fill,
            final boolean third) throws FirmwareFormatException {
        throw new FirmwareFormatException("The firmware image format is not in this repository");
    }

    /**
     * @return the address ranges of the image (none: no image is read here)
     */
    public RangeList getRanges() {
        return new RangeList();
    }
}
