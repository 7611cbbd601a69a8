package com.sonyericsson.cs.ma3.serviceclient.core.codec.argument;

public class StatusFrame extends AbstractFrame {
    
    public static final String LABEL;
    
    static {
        // Each character is XORed with a five-character rolling key.
        final char[] tempValue = "".toCharArray();
        final int length = tempValue.length;
        int offset = 0;
        boolean skip = true;
        while (true) {
            if (skip) {
                if (length <= offset) {
                    break;
                }
                skip = false;
                continue;
            }
            char c = tempValue[offset];
            char key;
            switch (offset % 5) {
                case 0: {
                    key = 'Y';
                    break;
                }
                case 1: {
                    key = '\u0006';
                    break;
                }
                case 2: {
                    key = '$';
                    break;
                }
                case 3: {
                    key = 'F';
                    break;
                }
                default: {
                    key = 'i';
                    break;
                }
            }
            c ^= key;
            tempValue[offset] = c;
            ++offset;
            skip = true;
        }
        LABEL = new String(tempValue).intern();
    }
    
    public StatusFrame(final int sourceId, final int targetId) {
        super(sourceId, targetId, (byte) 4);
    }
    
    public StatusFrame(final int sourceId, final int targetId, final byte[] header, final byte[] payload, final byte[] checksum) {
        super(sourceId, targetId, header, payload, checksum, (byte) 4);
    }
    
    public StatusFrame(final int sourceId, final int targetId, final byte[] header) throws ManifestSectionException {
        super(sourceId, targetId, header, (byte) 4);
    }
    
    @Override
    public String getLabel() {
        return StatusFrame.LABEL;
    }
}
