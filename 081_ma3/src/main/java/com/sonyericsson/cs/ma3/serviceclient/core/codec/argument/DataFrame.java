/*
 * Frame kind for AbstractFrame. Its first two constructors fix the frame type at 5, which dispatch
 * writes into header byte 1 and passes to CodeTable lookups; getLabel returns LABEL.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.codec.argument;

public class DataFrame extends AbstractFrame {
    
    public static final String LABEL = "";
    
    /**
     * Empty frame that dispatch must fill before use.
     */
    public DataFrame(final int sourceId, final int targetId) {
        super(sourceId, targetId, (byte) 5);
    }
    
    public DataFrame(final int sourceId, final int targetId, final byte[] header, final byte[] payload, final byte[] checksum) {
        super(sourceId, targetId, header, payload, checksum, (byte) 5);
    }
    
    public DataFrame(final int sourceId, final int targetId, final byte[] header) throws ManifestSectionException {
        super(sourceId, targetId, header, (byte) 4);
    }
    
    @Override
    public String getLabel() {
        return LABEL;
    }
}
