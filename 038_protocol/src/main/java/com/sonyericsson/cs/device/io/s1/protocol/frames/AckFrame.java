/*
 * Acknowledgement response identified by its type alone; equality and hash code both use only the
 * type, so any two instances of the same type match.
 */
package com.sonyericsson.cs.device.io.s1.protocol.frames;

/**
 * Basic acknowledgement frame.
 */
public class AckFrame extends Response {


    private AckFrame(int newType) {
        super(newType, 2);
    }

    /**
     * The payload argument is ignored; only the type reaches the frame.
     */
    public static AckFrame create(int ackNowledgeType, byte[] payload) {
        return new AckFrame(ackNowledgeType);
    }

        @Override
        public boolean equals(Object o) {
            if (o instanceof AckFrame && ((AckFrame)o).getType() == getType()) { //NOPMD
                return true;
            }
            return false;
        }
        
        @Override
                public int hashCode() {
            return getType();
        }
	
}
