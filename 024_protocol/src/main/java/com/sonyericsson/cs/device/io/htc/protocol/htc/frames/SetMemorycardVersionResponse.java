package com.sonyericsson.cs.device.io.htc.protocol.htc.frames;

/**
 * The device's reply that confirms a setting; its text is read and not used.
 */
public class SetMemorycardVersionResponse extends TextResponse {
}
