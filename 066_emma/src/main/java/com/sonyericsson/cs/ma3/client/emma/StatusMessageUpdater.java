/*
 * Runnable queued by DeviceStatusListener to run on the display thread. It writes one message to
 * the listener's status line and, when the message is not null, logs it at info level with fixed
 * text around it. That fixed text comes from a three-slot string table built once in the static
 * block.
 */
package com.sonyericsson.cs.ma3.client.emma;

/**
 * Sets a message on the status line and logs it
 * 
 */

class StatusMessageUpdater implements Runnable {

    /**
     * The listener whose status line and logger are used. Both are reached through its static
     * accessors, since its fields are private.
     */
    final DeviceStatusListener listener;
    private final String message;
    private static final String[] strings;

    static {
        String[] strings_0 = new String[3];
        int slot = 0;
        String string_0 = "";
        int step = -1;
        label: while (true) {
            char[] charArray = string_0.toCharArray();
            int length = charArray.length;
            int index = 0;
            boolean decodeFirst = false;
            // Each character is XOR-ed with a key chosen by its index modulo 5. For example, index
            // 7 uses the key of the case-2 branch.
            while (decodeFirst || index < length) {
                decodeFirst = false;
                char key;
                switch (index % 5) {
                    case 0: {
                        key = '\u0015';
                        break;
                    }

                    case 1: {
                        key = '\'';
                        break;
                    }

                    case 2: {
                        key = 'N';
                        break;
                    }

                    case 3: {
                        key = 'x';
                        break;
                    }

                    default: {
                        key = '\b';
                        break;
                    }
                }
                charArray[index] = (char) (charArray[index] ^ key);
                index++;
            }
            String value = new String(charArray).intern();
            // Trace of the fill order: step -1 takes the default branch and writes slot 0, step 0
            // writes slot 1, and step 1 writes slot 2 and ends the loop. That is three passes in
            // all.
            switch (step) {
                case 0: {
                    strings_0[slot] = value;
                    slot = 2;
                    string_0 = "";
                    step = 1;
                    continue;
                }

                case 1: {
                    strings_0[slot] = value;
                    break label;
                }

                default: {
                    strings_0[slot] = value;
                    slot = 1;
                    string_0 = "";
                    step = 0;
                    continue;
                }
            }
        }

        strings = strings_0;
    }

    StatusMessageUpdater(DeviceStatusListener listener, String message) {
        this.listener = listener;
        this.message = message;

    }

    @Override
    public void run() {
        // setMessage is called even for null, so a null message clears the line. Only non-null
        // messages are logged.
        DeviceStatusListener.getStatusLine(listener).setMessage(message);
        if (message != null) {
            // The log line is built as strings[2], the message, strings[1], then strings[0], which
            // is the reverse of the order the slots were filled.
            DeviceStatusListener.getLogger().info(strings[2] + message + strings[1] + strings[0]);
        }
    }
}
