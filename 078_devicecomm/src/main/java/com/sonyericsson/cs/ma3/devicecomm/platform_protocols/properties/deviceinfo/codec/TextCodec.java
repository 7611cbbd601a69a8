package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.properties.deviceinfo.codec;

/** Converts a text property of the device: its escaped line breaks become line breaks. */
public final class TextCodec {

    private TextCodec() {
    }

    /**
     * @param text the text as reported
     * @return the text with \\n turned into line breaks
     */
    public static String convert(final String text) {
        return text.replace("\\n", "\n");
    }
}
