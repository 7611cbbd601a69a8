/*
 * Holds a vid and pid pair, compares two keys by both numbers and formats a pair as text: each id
 * becomes zero-padded four-digit hex, placed between fixed texts. The texts are decoded once at
 * class load with the same XOR scheme as the tree manager, using a key of its own.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device;

import com.sonyericsson.cs.common.xml.runtimeconfig.VidPidData;

public class VidPidKey {

    private int vid;
    private int pid;
    /**
     * Source of leading zeros; its length of four sets the hex width.
     */
    private static final char[] zeroPad = {'0', '0', '0', '0'};

    /** Flag the device manager's threads read. */
    public static boolean enabled;

    /** Message texts, decoded from their encoded form when the class is loaded. */
    private static final String[] TEXTS;

    static {
        String[] encoded = {"", ""};
        String[] texts = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            texts[n] = decode(encoded[n]);
        }
        TEXTS = texts;
    }

    public VidPidKey(int vid, int pid) {
        this.vid = vid;
        this.pid = pid;
    }

    // Each character is XORed with a five-value key repeated over the text
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int n = 0;
        while (n < chars.length) {
            chars[n] ^= keyAt(n);
            n++;
        }
        return new String(chars).intern();
    }

    /**
     * The key repeats every five positions: index 6 gives 6 % 5 = 1, so key 77.
     */
    private static int keyAt(int index) {
        switch (index % 5) {
            case 0:
                return 61;
            case 1:
                return 77;
            case 2:
                return 77;
            case 3:
                return 27;
            default:
                return 119;
        }
    }

    public int getVid() {
        return vid;
    }

    public int getPid() {
        return pid;
    }

    @Override
    public boolean equals(Object rhs) {
        // The argument must be a VidPidKey; any other type makes the cast throw, and null makes
        // the getVid call throw.
        return (vid == ((VidPidKey)rhs).getVid()) && (pid == ((VidPidKey)rhs).getPid());
    }

    @Override
    public String toString() {
        return formatVidPid(vid, pid);
    }

    public static String format(VidPidKey bt) {

        return formatVidPid(bt.getVid(), bt.getPid());
    }

    public static String format(VidPidData bt) {

        return formatVidPid(bt.getVid(), bt.getPid());
    }

    private static String formatVidPid(int vid, int pid) {
        // If either id is zero, the result is empty and nothing else is built.
        if (vid == 0 || pid == 0) {
            return "";
        }
        String sdata;
        sdata = TEXTS[1];
        // The text is the fixed prefix, the vid in hex, a fixed separator, then the pid in hex.
        sdata += formatHex(vid) + TEXTS[0];
        sdata += formatHex(pid);
        return sdata;
    }

    private static String formatHex(int val) {
        String sdata;
        sdata = Integer.toHexString(val);
        // Left-pads to four digits, for example 1256 gives "4e8", so one zero is added to make
        // "04e8". Longer hex such as "12345" gets no padding, because max keeps the count at zero
        // or more.
        return String.copyValueOf(zeroPad, 0, Math.max(0, zeroPad.length - sdata.length())) + sdata;
    }

};
