/*
 * Holds a session's label and its read and write buffer sizes as plain mutable settings, each with
 * a default; hasDefaultLabel reports whether the label still equals the default.
 */
package com.sonyericsson.cs.device.io.s1.protocol.frames;

/**
 * Class holding information about transfer and label for a session.
 */
public class TransferSettings {

    private static final String defaultLabel ;
    // The default label is stored XOR-encoded with a five-character key.
    static  {
        char[] chars = "".toCharArray(); 
        for (int i = 0; i < chars.length ; i++) { 
            // Each character is XORed with a key chosen by its position modulo 5, so the key
            // repeats every five characters.
            chars[i] = (char) (chars[i] ^ ((i % 5) ==0? '#': ((i % 5) ==1? 6: ((i % 5) ==2? '-': ((i % 5) ==3? 31: 107)))));  
        }  

        defaultLabel = new String(chars).intern();
    } 

    private String label = defaultLabel;
    private int readBufferSize = 4096;
    private int writeBufferSize = 4096;


    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getReadBufferSize() {
        return readBufferSize;
    }

    public void setReadBufferSize(int readBufferSize) {
        this.readBufferSize = readBufferSize;
    }

    public int getWriteBufferSize() {
        return writeBufferSize;
    }

    public void setWriteBufferSize(int writeBufferSize) {
        this.writeBufferSize = writeBufferSize;
    }

    public boolean hasDefaultLabel() {
        // A null label counts as non-default instead of throwing.
        return  label != null? defaultLabel.equals(label):false;
    }

}
