package com.sonyericsson.cs.device.io.htc.protocol.htc.frames;

import com.sonyericsson.cs.device.io.htc.protocol.htc.framing.FrameReader;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A reply of an HTC device to a command: one line of text ending in CR.
 */
abstract class TextResponse extends ResponseReader {

    private byte[] frame;

    @Override
    public void receive(final GenericCommunicationChannel channel) throws IOException {
        frame = FrameReader.readUntilMatch(channel, new byte[] { FrameReader.CR });
    }

    @Override
    public byte[] getFrame() {
        return frame;
    }

    @Override
    public boolean isComplete() {
        return frame != null;
    }

    /**
     * @return the text of the reply, without the CR, trimmed
     */
    protected String getText() {
        return new String(frame, 0, frame.length - 1, StandardCharsets.ISO_8859_1).trim();
    }

    /**
     * @return the index-th of the reply's words (separated by spaces), empty if it has fewer
     */
    protected String getWord(final int index) {
        String[] words = getText().split("\\s+");
        return index < words.length ? words[index] : "";
    }
}
