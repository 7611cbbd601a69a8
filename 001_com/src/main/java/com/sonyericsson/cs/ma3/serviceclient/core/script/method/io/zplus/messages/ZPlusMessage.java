/*
 * Base of every typed message: it holds one type byte and a MessagePayload. serialize emits the
 * type byte followed by the payload's encoded fields. Each subclass passes its payload up, then
 * overwrites type with its MessageRegistry code. The static checkFlag is shared with
 * MessageRegistry and MessagePayload and alters their behavior.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.zplus.messages;

import com.sonyericsson.cs.generic.bytes.ByteArrayBuilder;

/**
 * ZPlusMessage is a base class for all zplus messages.
 */
public abstract class ZPlusMessage {
    /**
     * Stays 0 until a subclass constructor assigns its code.
     */
    byte type;

    MessagePayload payload;

    ZPlusMessage(MessagePayload aPayload) {
        this.payload = aPayload;
    }

    /**
     * Leaves payload null, and serialize needs a non-null payload.
     */
    ZPlusMessage() {
    }

    /**
     * Example: new MessageTypeW(new MessagePayload()) gives the single byte 0x57, because all
     * seven payload fields are null and skipped.
     */
    public byte[] serialize() {
        ByteArrayBuilder stream = new ByteArrayBuilder();
        stream.append(type);
        stream.addAll(payload.toByteArray());

        byte[] array = stream.toByteArray();
        return array;
    }

    @Override
    public String toString() {
        // The type byte is concatenated as a signed decimal number, not as a character.
        return getClass().getName() + '\n' + texts[1] + type + texts[0] + payload;
    }

    public static boolean checkFlag;

    private static final String[] texts;

    static {
        String[] strings = new String[2];
        String[] encoded = { "", "" };
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 124;
                        break;
                    case 1:
                        key = 35;
                        break;
                    case 2:
                        key = 33;
                        break;
                    case 3:
                        key = 123;
                        break;
                    default:
                        key = 112;
                        break;
                }
                chars[i] ^= key;
            }
            strings[n] = new String(chars).intern();
        }
        texts = strings;
    }
}
