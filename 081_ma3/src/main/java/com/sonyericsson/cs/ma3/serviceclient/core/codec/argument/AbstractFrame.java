/*
 * Builds and reads frames made of a header, an opcode-prefixed payload and a one-byte checksum,
 * and turns them into log text. dispatch fills all three parts. It first asks CodeTable to map the
 * opcode for the frame's source, target and frame type, then sums the header and the payload into
 * the checksum. buildRequest, buildResponse and buildNotification expose the header, the payload
 * after its opcode byte, and the checksum. getTitle, getSummary, getDetails, verify and readStatus
 * are built on those three methods, so they need dispatch or a constructor that supplies the parts
 * first. The static block fills the STRINGS message table and the logger before any instance
 * exists.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.codec.argument;

import com.sonyericsson.cs.generic.format.NumberFormatter;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;

public abstract class AbstractFrame extends Packet {
    
    /**
     * Shared by every frame; created in the static block once STRINGS is filled.
     */
    private static LoggerInterface logger;
    /**
     * Put in front of the per-method fragment from STRINGS to tag each log message and exception
     * text.
     */
    private static String logPrefix;
    
    /**
     * Written into header byte 1 by dispatch and passed to every CodeTable.lookupValue call; every
     * constructor overwrites the -1 default.
     */
    private byte frameType = -1;
    
    /**
     * Message fragments used by index below, for example 0 and 1 for the buildResponse errors and
     * 7 for an opcode mismatch; set once at class load.
     */
    private static final String[] STRINGS;
    static {
        // 21 entries; the highest index read anywhere in the class is 20.
        final String[] strings = new String[21];
        for (int offset = 0; offset < strings.length; offset++) {
            // Every entry is decoded from the same source text, through decodeChars and then
            // decodeString.
            strings[offset] = decodeString(decodeChars(""));
        }
        STRINGS = strings;
        logger = LoggingHandler.createLogger();
        logPrefix = decodeString(decodeChars(""));
    }
    
    /**
     * Empty frame of the given type; dispatch must run before the header, payload or checksum are
     * read.
     */
    public AbstractFrame(final int sourceId, final int targetId, final byte frameType) {
        super(sourceId, targetId);
        this.frameType = frameType;
    }

    /**
     * Wraps parts that already exist; this constructor itself computes no checksum.
     */
    public AbstractFrame(final int sourceId, final int targetId, final byte[] header,
                         final byte[] payload, final byte[] checksum, final byte frameType) {
        super(sourceId, targetId, header, payload, checksum);
        this.frameType = frameType;
    }

    public AbstractFrame(final int sourceId, final int targetId, final byte[] header, final byte frameType)
                                                                                                throws ManifestSectionException {
        super(sourceId, targetId, header);
        this.frameType = frameType;
    }

    @Override
    public byte[] buildRequest() {
        return super.getHeader();
    }
    
    @Override
    public byte[] buildResponse() {
        final String tag = logPrefix + STRINGS[2];
        // A null payload and an empty payload both log and return Packet.EMPTY_BYTES instead of
        // throwing, so callers get a zero-length array.
        if (super.getPayload() == null) {
            AbstractFrame.logger.error(ErrorCodes2.EC_03_0BD, tag + STRINGS[0]);
            return Packet.EMPTY_BYTES;
        }
        if (super.getPayload().length < 1) {
            AbstractFrame.logger.error(ErrorCodes2.EC_03_0BE, tag + STRINGS[1]);
            return Packet.EMPTY_BYTES;
        }
        // The first payload byte is the opcode; the rest is the response body.
        final byte[] response = new byte[super.getPayload().length - 1];
        System.arraycopy(super.getPayload(), 1, response, 0, super.getPayload().length - 1);
        return response;
    }
    
    @Override
    public byte[] buildNotification() {
        // dispatch allocates this checksum as a single byte.
        return super.getChecksum();
    }
    
    /**
     * Each shown subclass returns its own LABEL constant.
     */
    public abstract String getLabel();

    @Override
    public String getTitle() {
        final StringBuffer buffer = new StringBuffer();
        // Header byte 0 is printed in hex and as 8 binary digits, byte 1 in hex.
        buffer.append(STRINGS[13] + NumberFormatter.byteToHex(buildRequest()[0], 2) + " "
                + NumberFormatter.byteToBinary(buildRequest()[0], 8) + "\n");
        buffer.append(STRINGS[11] + NumberFormatter.byteToHex(buildRequest()[1], 2) + "\n");
        // Header bytes 2 and 3 form a little-endian 16-bit value.
        buffer.append(STRINGS[12]
                + NumberFormatter.intToHex(((buildRequest()[3] << 8) + (buildRequest()[2] & 0xFF)) & 0xFFFF, 4) + "\n");
        return buffer.toString();
    }
    
    @Override
    public String getSummary() {
        final int newInd = ArgumentCodec.mode;
        // No body at all, from a null payload or one of zero or one byte, gives the fixed text
        // STRINGS[16].
        if (buildResponse().length < 1) {
            return STRINGS[16];
        }
        final StringBuffer buffer = new StringBuffer();
        // Prints the status byte first, then the count of the bytes after it; a 5-byte response
        // reports 4.
        buffer.append(STRINGS[19] + NumberFormatter.byteToHex(buildResponse()[0], 2) + "\n");
        buffer.append(STRINGS[18] + (buildResponse().length - 1) + STRINGS[17]);
        // Payloads shorter than 33 bytes are listed byte by byte.
        if (buildResponse().length < 33) {
            // In mode 0 the skip flag checks the bound before each append, so bytes 1 to length-1
            // are printed in hex with a trailing space and the method returns. Example: {0x00,
            // 0xAB} adds "AB ".
            int i = 1;
            boolean skip = newInd == 0;
            while (true) {
                if (skip) {
                    if (i < buildResponse().length) {
                        skip = false;
                        continue;
                    }
                    if (newInd == 0) {
                        return buffer.toString();
                    }
                } else {
                    buffer.append(NumberFormatter.byteToHex(buildResponse()[i], 2) + " ");
                }
                ++i;
                skip = true;
            }
        }
        // Reached when the response has 33 bytes or more; those bytes are not listed.
        buffer.append(STRINGS[15]);
        return buffer.toString();
    }
    
    @Override
    public String getDetails() {
        // In mode 0 each checksum byte goes on its own line with its index, and an empty checksum
        // yields an empty string.
        final int newInd = ArgumentCodec.mode;
        final StringBuffer buffer = new StringBuffer();
        int i = 0;
        boolean skip = newInd == 0;
        while (true) {
            if (skip) {
                if (i < buildNotification().length) {
                    skip = false;
                    continue;
                }
                if (newInd == 0) {
                    return buffer.toString();
                }
            } else {
                buffer.append(STRINGS[20] + i + STRINGS[17] + NumberFormatter.byteToHex(buildNotification()[i], 2) + "\n");
            }
            ++i;
            skip = true;
        }
    }
    
    @Override
    public void dispatch(final int opcode, final byte[] responseArgs, final boolean headerFlag, final int type, final int priority)
                                                                                                            throws ManifestSectionException {
        final int mode = ArgumentCodec.mode;
        // Byte 0 is set to -128, which is 0x80 as an unsigned byte.
        super.allocateHeader(4);
        super.getHeader()[0] = -128;
        int tmpOpcode;
        // A non-negative opcode always goes through CodeTable. In mode 0 a negative opcode is only
        // negated, so -7 is stored as 7.
        if (opcode < 0) {
            // A negative opcode carries the raw code value.
            tmpOpcode = opcode * (-1);
            if (mode != 0) {
                tmpOpcode = CodeTable.lookupValue(opcode, super.getSourceId(), super.getTargetId(), frameType);
            }
        } else {
            tmpOpcode = CodeTable.lookupValue(opcode, super.getSourceId(), super.getTargetId(), frameType);
        }
        super.getHeader()[1] = frameType;
        byte[] payload;
        // In mode 0, missing or empty arguments give a payload holding only the opcode byte.
        if (responseArgs == null || responseArgs.length == 0) {
            payload = new byte[1];
            payload[0] = (byte) tmpOpcode;
            if (mode != 0) {
                payload = new byte[responseArgs.length + 1];
                payload[0] = (byte) tmpOpcode;
                System.arraycopy(responseArgs, 0, payload, 1, responseArgs.length);
            }
        } else {
            // The opcode is followed by the arguments; opcode 0x21 with {1, 2} gives {0x21, 1, 2}.
            // The cast keeps the low 8 bits, so 300 is stored as 44.
            payload = new byte[responseArgs.length + 1];
            payload[0] = (byte) tmpOpcode;
            System.arraycopy(responseArgs, 0, payload, 1, responseArgs.length);
        }
        super.setPayload(payload);
        super.setHeaderFlag(headerFlag);
        // The length counts the opcode byte, so it is always the argument count plus one.
        super.setPayloadLength(payload.length);
        super.setType(type);
        super.setPriority(priority);
        // The checksum is reset, summed over the header and then the payload, and sealed. It must
        // come last: a header or payload changed after this step is not reflected in it.
        super.allocateChecksum(1);
        super.resetChecksum();
        super.computeChecksum(super.getHeader());
        super.computeChecksum(super.getPayload());
        super.sealChecksum();
    }
    
    @Override
    public int getOpcode() {
        // The mask gives 0 to 255, so a 0xFF byte reads as 255 and can equal the int that
        // lookupValue returns; the payload must not be empty.
        return super.getPayload()[0] & 0xFF;
    }
    
    /**
     * Returns true only when the opcode equals the mapping of 255 and the status is 0. A non-zero
     * status is logged together with prepareArgument and thrown. Any ManifestSectionException
     * raised inside the try, lookupValue's included, is logged again with STRINGS[3] and rethrown.
     */
    public boolean verify(final String prepareArgument) throws ManifestSectionException {
        final String tag = AbstractFrame.logPrefix + STRINGS[4];
        try {
            if (this.getOpcode() == CodeTable.lookupValue(255, super.getSourceId(), super.getTargetId(), frameType)) {
                // Response byte 0 is the status byte; 0 means success.
                final byte receivedStatus = this.buildResponse()[0];
                if (receivedStatus == 0) {
                    return true;
                }
                AbstractFrame.logger.warn(ErrorCodes2.EC_03_0BE, tag + STRINGS[5] + receivedStatus + STRINGS[6] + prepareArgument);
                throw new ManifestSectionException(tag + STRINGS[5] + receivedStatus);
            }
        } catch (ManifestSectionException ex) {
            AbstractFrame.logger.warn(ErrorCodes2.EC_03_0BF, tag + STRINGS[3], ex);
            throw ex;
        }
        // Reached only when the opcode does not match the mapped 255.
        AbstractFrame.logger.warn(ErrorCodes2.EC_03_0DD, tag + STRINGS[7]);
        throw new ManifestSectionException(tag + STRINGS[7]);
    }
    
    /**
     * Makes the same opcode check as verify, but returns the status byte as a signed value from
     * -128 to 127 without judging it.
     */
    public int readStatus() throws ManifestSectionException {
        final String tag = AbstractFrame.logPrefix + STRINGS[14];
        try {
            final int tmpOpcode = CodeTable.lookupValue(255, super.getSourceId(), super.getTargetId(), frameType);
            if (this.getOpcode() != tmpOpcode) {
                AbstractFrame.logger.warn(ErrorCodes2.EC_03_0DE, tag + STRINGS[7]);
                throw new ManifestSectionException(tag + STRINGS[7]);
            }
            return this.buildResponse()[0];
        } catch (ManifestSectionException ex) {
            throw ex;
        }
    }
    
    /**
     * Checks a raw message before returning its byte 1 as a signed value: null and anything
     * shorter than 5 bytes throw.
     */
    public static int parseSubtype(final byte[] message) throws ManifestSectionException {
        final String tag = AbstractFrame.logPrefix + STRINGS[10];
        if (message == null) {
            AbstractFrame.logger.warn(ErrorCodes2.EC_03_0DB, tag + STRINGS[9]);
            throw new ManifestSectionException(tag + STRINGS[9]);
        }
        if (message.length < 5) {
            AbstractFrame.logger.warn(ErrorCodes2.EC_03_0DC, tag + STRINGS[8]);
            throw new ManifestSectionException(tag + STRINGS[8]);
        }
        return message[1];
    }
    
    private static char[] decodeChars(final String stringValue) {
        // Arrays whose length is not 1, empty ones included, are returned unchanged; the loop body
        // runs once and either returns or falls through.
        final char[] charArray = stringValue.toCharArray();
        int length;
        do {
            length = charArray.length;
            if (length != 1) {
                return charArray;
            }
        } while (length == 0);
        // A single character is masked with its own key.
        charArray[0] ^= 'z';
        return charArray;
    }
    
    // Each character is XORed with a five-character rolling key.
    private static String decodeString(final char[] buf) {
        // Rewrites buf in place and interns the result, so equal outputs share one instance; an
        // empty array returns at once.
        final int length = buf.length;
        int bufStart = 0;
        boolean skip = true;
        while (true) {
            if (skip) {
                if (length <= bufStart) {
                    return new String(buf).intern();
                }
                skip = false;
                continue;
            }
            char c = buf[bufStart];
            // The key is chosen by index mod 5, so index 7 uses 'X' and index 5 reuses the key of
            // index 0.
            switch (bufStart % 5) {
            case 0: {
                c ^= 0x21;
                break;
            }
            case 1: {
                c ^= '\b';
                break;
            }
            case 2: {
                c ^= 'X';
                break;
            }
            case 3: {
                c ^= '_';
                break;
            }
            default: {
                c ^= 'z';
                break;
            }
            }
            buf[bufStart] = c;
            ++bufStart;
            skip = true;
        }
    }
}
